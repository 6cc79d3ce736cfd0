/*
 * Shows a centred, untitled dialog that displays an English name; Cancel dismisses it and Submit
 * passes the name to a callback supplied by the caller. Callers build it through create, which
 * stores the name in the arguments and in the field. They show it through showWithCallback, which
 * sets the callback before showing. Submit does not dismiss the dialog, so closing it after submit
 * is left to the callback.
 */
package com.torletec.zhuozan.dadaabcstudent.account.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

class SetUpEnNameDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_ENGLISH_NAME = "key_english_name"

        fun create(englishName: String): SetUpEnNameDialog{
            return SetUpEnNameDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_ENGLISH_NAME, englishName)
                }
                // The field is set directly too, but onCreate overwrites it from the arguments, so
                // the arguments are what survive recreation.
                this.englishName = englishName
            }
        }
    }

    private var englishName: String = ""
    /**
     * Starts as a no-op and is held only in this instance, not in the arguments.
     */
    private var submitClickCallback: (String)->Unit = {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        englishName = arguments?.getString(KEY_ENGLISH_NAME) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setGravity(Gravity.CENTER)
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        return inflater.inflate(
            R.layout.account_layout_set_up_account_english_name_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvEnglishName = view.findViewById<AppCompatTextView>(R.id.tvEnglishName)
        tvEnglishName.text = englishName
        view.findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.tvSubmit).setOnClickListener {
            submitClickCallback(englishName)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isAdded) return
        // The width is fixed at 270 dp, converted to pixels for this context, and the height wraps
        // the content.
        dialog?.let {
            it.window?.setLayout(
                DensityUtils.dp2px(it.context, 270),
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun showWithCallback(manager: FragmentManager, submitClick:(String)->Unit){
        // The callback is stored before showing, so the Submit listener set in onViewCreated
        // already has it.
        submitClickCallback = submitClick
        super.show(manager)
    }
}
