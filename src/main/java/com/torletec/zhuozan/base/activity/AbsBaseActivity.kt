/*
 * Base activity that caches view lookups by id in a lazily created map, so repeat lookups skip the
 * view tree.
 */
package com.torletec.zhuozan.base.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torletec.zhuozan.base.mvp.BaseView

abstract class AbsBaseActivity : AppCompatActivity(), BaseView {
    private var viewCache: HashMap<Int, View?>? = null

    fun getViewById(id: Int): View? {
        val viewCache = viewCache ?: HashMap<Int, View?>().apply { viewCache = this }
        var view = viewCache[id]
        // A stored null counts as a miss, so ids with no view are searched again on every call.
        if (null == view) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
