/*
 * Shows a dialog with the decoded supplemental-agreement text of a ContentOutline and an enter
 * button that opens the outline's jumpUrl as an H5 page. Callers build it through create, which
 * puts the outline into the fragment arguments and keeps the optional callback in a plain field.
 * onCreate reads the outline back before the view is bound. Both dismiss and cancel run the
 * callback.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.ContentOutline
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

class OutlineDialogFragment : BaseDialogFragment() {

    private var outline: ContentOutline? = null

    private var callBack: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when no arguments were set; the text view then shows nothing and the enter
        // button does nothing.
        outline = arguments?.getParcelable(OUTLINE_EXTRA) as ContentOutline?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_outline_fragment, container, false)
        // Clears the default window background so that only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatTextView>(R.id.contentView).text = outline?.decodeSupplementalAgreement()

        requireView().findViewById<AppCompatTextView>(R.id.enterView).setOnClickListener {
            // Navigation and dismissal happen only when both a context and a jumpUrl exist;
            // otherwise the click is ignored and the dialog stays open.
            context?.let { ctx ->
                outline?.jumpUrl?.let {
                    DaDaRouter.navigationToH5(ctx, it)
                    dismiss()
                }
            }
        }
    }

    override fun dismiss() {
        // The callback runs before the dialog closes, and the enter button also comes through
        // here, so opening the page fires it too.
        callBack?.invoke()
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel does not pass through the dismiss override, so the callback is also invoked
        // here.
        callBack?.invoke()
        super.onCancel(dialog)
    }

    companion object {
        private const val OUTLINE_EXTRA = "outline_extra"

        /**
         * callBack runs when the dialog is dismissed.
         */
        fun create(outline: ContentOutline, callBack: (() -> Unit)? = null): OutlineDialogFragment {
            val fragment = OutlineDialogFragment()
            Bundle().run {
                putParcelable(OUTLINE_EXTRA, outline)
                fragment.arguments = this
            }
            fragment.callBack = callBack

            return fragment
        }
    }
}
