/*
 * Shows a tip pop-up for a course category, built from a parcelable model stored in the fragment
 * arguments. onCreate reads the model, and onViewCreated fills the category name and text into the
 * layout and wires the buttons. The confirm button opens the model's jump URL as a web page
 * through the router. The close icon only dismisses the dialog.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.WondersProTip
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

class WondersTipDialogFragment : BaseDialogFragment() {

    private var wondersProTip: WondersProTip? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PopupAdDialogStyle)
        // The arguments must hold the model under "popup_wonders_tip", or the texts are set to
        // null and the confirm button does nothing.
        wondersProTip = arguments?.getParcelable("popup_wonders_tip")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val tipView = inflater.inflate(R.layout.layout_wonders_tip_fragment, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return tipView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatTextView>(R.id.wondersTextView).text =
            wondersProTip?.courseCategoryName
        requireView().findViewById<AppCompatTextView>(R.id.contentTextView).text =
            wondersProTip?.text
        requireView().findViewById<AppCompatTextView>(R.id.confirmView).setOnClickListener {
            val aspectJp = View.OnClickListener { view: View ->
                context?.also { ctx ->
                    wondersProTip?.jumpUrl?.also {
                        DaDaRouter.navigationToH5(ctx, it)
                        dismiss()
                    }
                }
            }
            aspectJp.onClick(it)

        }
        // Closing here skips navigation entirely.
        requireView().findViewById<AppCompatImageView>(R.id.closeImageView).setOnClickListener {
            val aspectJp = View.OnClickListener { view: View ->
                dismiss()
            }
            aspectJp.onClick(it)
        }
    }


}
