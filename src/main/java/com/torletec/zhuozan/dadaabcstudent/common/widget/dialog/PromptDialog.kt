/*
 * Builds a confirm-or-cancel prompt with a title, an optional subtitle and an icon. create puts
 * the texts and the drawable id into the arguments bundle and keeps the confirm action in a plain
 * field. onCreate reads the bundle back into fields, and onViewCreated binds those fields to the
 * views. Confirm runs the action and then dismisses, while cancel only dismisses.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.DrawableRes
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.framwork.util.isVisible
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.common_layout_prompt_fragment.*

class PromptDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_SUB_TITLE = "key_sub_title"
        private const val KEY_ICON = "key_icon"

        /**
         * subTitle may be null; it is stored as given and later decides whether the subtitle view
         * is shown.
         */
        fun create(title: String, subTitle: String?, @DrawableRes mainIcon: Int, callback: () -> Unit) =
            PromptDialog().apply {
                this.callback = callback
                arguments = Bundle().apply {
                    putInt(KEY_ICON, mainIcon)
                    putString(KEY_TITLE, title)
                    putString(KEY_SUB_TITLE, subTitle)
                }
            }
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private var callback: (() -> Unit)? = null

    private var title: String? = null

    private var subTitle: String? = null

    // This stays 0 when there are no arguments or no icon key, since getInt falls back to 0.
    @DrawableRes
    private var mainIcon: Int = 0

    ///////////////////////////////////////////////////////////////////////////
    // LifeCycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(KEY_TITLE)
            subTitle = it.getString(KEY_SUB_TITLE)
            mainIcon = it.getInt(KEY_ICON)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature has to be requested before any content is added, so it comes ahead
        // of inflation. The transparent window background leaves only the inflated layout visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.let { it.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        return inflater.inflate(R.layout.common_layout_prompt_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = title

        // The view is hidden for both null and empty text, so an empty string passed to create
        // shows no subtitle line.
        subTitleView.isVisible = !subTitle.isNullOrEmpty()
        subTitleView.text = subTitle

        mainIconView.setImageResource(mainIcon)

        // Cancel closes the dialog without running the callback.
        cancleView.setOnClickListener {
            dismiss()
        }

        confirmView.setOnClickListener {
            callback?.invoke()
            dismiss()
        }
    }
}
