/*
 * An Activity that forwards startActivityForResult calls to a Fragment, so code that needs an
 * Activity can launch screens whose results return to that fragment. Each call passes through an
 * internal Fragment wrapper, bound at construction, that holds the target fragment and rebuilds
 * the Intent before the fragment starts it. getPackageName comes from the wrapper's host activity
 * when it has one, otherwise from CommonHelper.context.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import com.torletec.zhuozan.framwork.helper.CommonHelper

class FragmentContextDelegate(fragment: Fragment) : Activity() {

    /**
     * Binding here means calls made through this delegate never reach the wrapper's null-fragment
     * check.
     */
    private val wrapper = FragmentWrapper().also {
        it.bindInstance(fragment)
    }

    internal class FragmentWrapper : Fragment() {
        private var fragment: Fragment? = null

        fun bindInstance(fragment: Fragment) {
            this.fragment = fragment
        }

        /**
         * Throws NullPointerException if bindInstance was never called; a null intent is passed on
         * as null.
         */
        override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
            if (fragment == null) {
                throw NullPointerException("your must call bindInstance(fragment).")
            }
            fragment?.startActivityForResult(convertIntent(intent), requestCode, options)
        }

        /**
         * The new Intent keeps only the component class name, so the original's extras, action and
         * flags are not carried over.
         */
        private fun convertIntent(intent: Intent?): Intent? {
            return intent?.let {
                if (intent.component == null) {
                    throw IllegalArgumentException("Intent component not null !!!")
                }
                val activity = fragment?.activity
                val className = intent.component.className
                // Class.forName throws ClassNotFoundException if the component name cannot be
                // loaded.
                val clazz = Class.forName(className)
                return Intent(activity, clazz)
            }
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        wrapper.startActivityForResult(intent, requestCode, options)
    }

    override fun getPackageName(): String {
        return if (wrapper.activity == null) {
            CommonHelper.context.packageName
        } else {
            wrapper.activity.packageName
        }
    }
}
