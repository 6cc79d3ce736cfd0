/*
 * Shows a pop-up telling the student that a week's learning result has not been uploaded yet, and
 * offers a close icon and an upload button. The companion factory stores the task model in the
 * fragment's arguments, and onCreate reads it back before the views are bound. The upload button
 * opens the upload screen through the router and then closes the dialog. Every close path runs the
 * optional cancel callback passed to the constructor. onStart narrows the window after the dialog
 * exists.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.UnUploadTaskModel
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

class UnUploadDialog @SuppressLint("ValidFragment") constructor(private var cancelCallBack: (() -> Unit)? = null) :
    BaseDialogFragment() {

    private var unUploadModel: UnUploadTaskModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PopupAdDialogStyle)
        // The key must match the one written in create, or unUploadModel stays null and the title
        // and week id fall back to defaults.
        unUploadModel = arguments?.getParcelable("unUpload")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val unUploadTaskView = inflater.inflate(R.layout.dialog_un_upload_task, container, false)
        return unUploadTaskView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.unUploadImageClose)
            .setOnClickListener {
                    val aspectJp = View.OnClickListener { view: View ->
                        dismiss()
                    }
                    aspectJp.onClick(it)
            }
        val titleStr = getString(R.string.get_un_upload_tips)
        // The string resource is used as a format template and filled with the week name, or with
        // an empty string when the model or its name is null or empty.
        requireView().findViewById<TextView>(R.id.tvUploadTitle).text = titleStr.format(
            if (unUploadModel?.weekFullName.isNullOrEmpty()) "" else unUploadModel?.weekFullName
        )

        // Navigation runs only when a context is attached, but the dialog is dismissed either way,
        // so the callback still fires.
        requireView().findViewById<TextView>(R.id.tvUpload).setOnClickListener {
            val aspectJp = View.OnClickListener { view: View ->
                if (context != null)
                    DaDaRouter.build(
                        "/app/uploadLearningResult"
                    ) {
                        // A missing model sends week id 0 to the upload screen.
                        withInt("week_id", unUploadModel?.weekId ?: 0)
                        withString("entrance", "完成学习弹窗-立即上传")
                        navigation(this@UnUploadDialog.context)
                    }

                this@UnUploadDialog.dismiss()
            }
            aspectJp.onClick(it)
        }
    }

    /**
     * Explicit closes go through here and a back key or outside touch goes through onCancel, so the
     * callback fires once per close, before the fragment is removed.
     */
    override fun dismiss() {
        cancelCallBack?.invoke()
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        cancelCallBack?.invoke()
        super.onCancel(dialog)
    }

    /**
     * The width is set here rather than in onCreateView because the dialog's window layout is
     * applied once the dialog is started.
     */
    override fun onStart() {
        super.onStart()
        if (isAdded) {
            // Dialog takes three quarters of the screen width
            val dm = DisplayMetrics()
            // If activity is null the metrics are never filled in. On a 1080-pixel-wide display
            // the width is 1080 * 0.75 = 810, and toInt drops any fraction.
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            dialog?.window?.setLayout(
                (dm.widthPixels * 0.75).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )

        }
    }

    companion object {
        /**
         * The callback goes to the constructor and the model goes into the arguments Bundle under
         * "unUpload", which onCreate reads back.
         */
        fun create(unUploadTaskModel: UnUploadTaskModel, cancelCallBack: (() -> Unit)?) =
            UnUploadDialog(cancelCallBack).apply {
                arguments = Bundle().apply {
                    putParcelable("unUpload", unUploadTaskModel)
                }
            }
    }
}
