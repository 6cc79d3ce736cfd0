/*
 * Passes a shortcut item's click to the owning layout's callback with that item's model, then
 * reports the click to the Sensors Data tracker.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.view.View

import com.torletec.zhuozan.dadaabcstudent.model.ShortcutModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ShortcutClickListener(private val model: ShortcutModel, private val layout: HomeShortcutLayout)
    : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // When no callback is set, nothing is invoked, but the click is still tracked below.
        val callback = layout.homeShortcutClickCallback
        callback?.invoke(model)

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
