/*
 * Sets up Dagger Android injection for the app: it injects the application, then injects each
 * newly created activity that carries one of three marker interfaces. For each FragmentActivity it
 * registers a fragment lifecycle callback that injects Injectable fragments when they attach.
 * Those callbacks are stored in a map keyed by activity so onActivityDestroyed can unregister and
 * remove them. init must run before activities are created, because only activity creations after
 * registration are handled.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.base.listener.SimpleActivityLifecycleCallbacks
import com.torletec.zhuozan.dadaabcstudent.common.CommonApplication
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.HasFragmentInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

object CommonInjector {

  internal fun init(component: AndroidInjector<in CommonApplication>,
      application: CommonApplication) {
    component.inject(application)
    application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {

      override fun onActivityDestroyed(activity: Activity) {
        // Only activities added in handleActivityCreated are in the map; the elvis return exits if
        // no callback is stored for this activity.
        if (activity is FragmentActivity && fragmentLifecycle.keys.contains(activity)){
          activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycle[activity]?:return)
          fragmentLifecycle.remove(activity)
        }
      }
      override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        handleActivityCreated(activity)
      }
    })
  }


  // fragment callbacks registered per activity, unregistered when it is destroyed
  private val fragmentLifecycle = HashMap<Activity,FragmentManager.FragmentLifecycleCallbacks>()
  private fun handleActivityCreated(activity: Activity) {
    if ((activity is HasSupportFragmentInjector|| activity is HasFragmentInjector|| activity is Injectable)) {
      AndroidInjection.inject(activity)
    }
    if (activity is FragmentActivity){
      val tempCallbacks = InjectingFragmentCallbacks()
      // Storing the callback is what lets onActivityDestroyed unregister this exact instance
      // later.
      fragmentLifecycle.put(activity,tempCallbacks)
      activity.supportFragmentManager
        .registerFragmentLifecycleCallbacks(
            tempCallbacks, true)
    }
  }

  private class InjectingFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(
        fm: FragmentManager,
        f: Fragment,
        context: Context
    ) {
      super.onFragmentAttached(fm, f, context)
      // Injection runs on attach, which is before the fragment's onCreate, so injected fields are
      // already set there.
      if (f is Injectable) {
        AndroidSupportInjection.inject(f)
      }
    }
  }
}
