/*
 * Builds a bare FragmentActivity under the plain Application, shows ConfirmDialogFragment with a
 * title and message, and clicks its ensure button to check that the listener runs.
 * CommonHelper.context is set first. The AppCompat theme goes on the activity before setup()
 * creates it, so the dialog's views inflate with AppCompat attributes.
 */
package com.torletec.zhuozan.framwork

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.R
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The confirm dialog shows its texts, and its ensure button runs the callback and closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfirmDialogTest {

    @Test
    fun confirmDialogShowsTextsAndConfirms() {
        CommonHelper.context = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        var confirmed = false
        val dialog = ConfirmDialogFragment().setTitle("退出登录").setMessage("确定要退出吗？")
        dialog.confirmClickListener = { confirmed = true }
        dialog.show(activity.supportFragmentManager)
        // Idling commits the show transaction, so dialog is non-null below.
        shadowOf(Looper.getMainLooper()).idle()

        val shown = dialog.dialog!!
        assertEquals("退出登录", shown.findViewById<TextView>(R.id.confirmDialogTitleTextView)!!.text.toString())
        assertEquals("确定要退出吗？", shown.findViewById<TextView>(R.id.confirmDialogContentTextView)!!.text.toString())
        shown.findViewById<TextView>(R.id.confirmDialogEnsureTextView)!!.performClick()
        // The click's effect is idled through before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)
    }
}
