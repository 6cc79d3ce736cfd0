/*
 * Shows a privacy-policy prompt that cannot be cancelled and whose intro text holds a tappable
 * link routed to "/app/privacy". Agreeing calls agreeAndDismiss and then the optional callback.
 * Declining opens a second confirm dialog, so this prompt stays up until the user agrees or exits.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.content.ContextCompat

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

import kotlinx.android.synthetic.main.dialog_privacy_policy.*

class PrivacyPolicyDialog(private val callBack: (() -> Unit)? = null) : BaseDialogFragment() {

    // This is built on first use with context!!, so it must first be read while the fragment is
    // attached, or the assertion throws.
    private val preference by lazy {
        PropertyPreference(context!!)
    }

    companion object {
        /**
         * Unlike the constructor, this factory takes a callback that cannot be null.
         */
        fun create(callBack: () -> Unit) = PrivacyPolicyDialog(callBack)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog's content is set, which is why this
        // runs here and not in onViewCreated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_privacy_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Three strings are joined in order. Only the middle one gets a click span and the primary
        // color, while the other two use the dark text color.
        SpannableStringTransaction(privacyIntroView)
                .appendText(getString(R.string.privacy_policy_second), SpannableStringTransaction.createColorSpan(ContextCompat.getColor(context!!, R.color.dada_black_1)))
                .appendText(getString(R.string.privacy_policy_four), SpannableStringTransaction.createClickSpan {
                    privacyIntroView.highlightColor = ContextCompat.getColor(context!!, R.color.transparent)
                    DaDaRouter.navigation("/app/privacy", activity).subscribe()
                }, SpannableStringTransaction.createColorSpan(ContextCompat.getColor(context!!, R.color.colorPrimary)))
                .appendText(getString(R.string.privacy_policy_third), SpannableStringTransaction.createColorSpan(ContextCompat.getColor(context!!, R.color.dada_black_1)))
                .commit()

        // Without a link movement method, the TextView does not pass taps to the click span.
        privacyIntroView.movementMethod = LinkMovementMethod.getInstance()

        // Declining asks once more: one choice returns here, the other closes the host activity.
        disagreeView.setOnClickListener {
            val promptDialog = CommonDialogHelper.showConfirmDialog(getString(R.string.disagress_title), getString(R.string.disagress_desc))
                    .setConfirmText(getString(R.string.agress_use))
                    .setCancelText(getString(R.string.exit_app))
            promptDialog.confirmClickListener = { promptDialog.dismiss() }
            promptDialog.cancelClickListener = {
                promptDialog.dismiss()
                activity?.finish()
            }
            // Back presses cannot skip the exit-or-stay choice.
            promptDialog.isCancelable = false
            promptDialog.show(fragmentManager!!)
        }

        agreeView.setOnClickListener {
            agreeAndDismiss()
            // The callback runs after dismiss has been requested.
            callBack?.invoke()
        }

        // Back presses and outside touches are ignored, so the two buttons are the only ways out.
        isCancelable = false
    }

    private fun agreeAndDismiss() {
        preference.markPrivacyAgreed()
        dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
