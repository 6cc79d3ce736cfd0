/*
 * Shows a centered, untitled dialog on a transparent window that offers a level-test link. Tapping
 * the test text opens its URL as an H5 page through DaDaRouter, and tapping cancel only closes the
 * dialog. The URL is passed in the fragment arguments by create and read back in onCreate, so it
 * is still there when the fragment is rebuilt without create.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

class LevelTestDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_LEVEL_TEST_URL = "key_level_test_url"
        fun create(testUrl: String): LevelTestDialog {
            val dialog = LevelTestDialog()
            val bundle = Bundle()
            bundle.putString(KEY_LEVEL_TEST_URL, testUrl)
            dialog.arguments = bundle
            dialog.testUrl = testUrl
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Remove the title bar and clear the window background so only the inflated layout shows,
        // centered.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_level_test, container, false)
    }

    private var testUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This overwrites the value that create assigned directly. A missing key yields an empty
        // string.
        testUrl = arguments?.getString(KEY_LEVEL_TEST_URL) ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.levelTestTv).setOnClickListener {
            // A detached fragment or a blank URL (for example "" or "  ") opens no page, but the
            // dialog is still dismissed below.
            activity?.let { context ->
                testUrl.ifBlank { null }?.let { url ->
                    DaDaRouter.navigationToH5(context, url)
                }
            }
            dismiss()
        }
    }
}
