/*
 * Shows a full-screen dialog that announces a new app Version and reports an APK download's
 * progress on its update button. create stores the Version in the arguments. onCreate reads it
 * back and makes the dialog non-cancelable when the update is mandatory. onViewCreated fills the
 * views from the Version and registers for download broadcasts. The update action itself is left
 * to updateClickListener, which receives the dialog and the clicked view.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.format.PATTERN_NUMBER
import com.torletec.zhuozan.dadaabcstudent.common.format.extract
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.Version
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.dialog_version_update.*

class VersionUpdateDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_VERSION = "key_version"

        fun create(version: Version): VersionUpdateDialog {
            val versionUpdateDialog = VersionUpdateDialog()
            val bundle = Bundle()
            bundle.putParcelable(KEY_VERSION, version)
            versionUpdateDialog.arguments = bundle
            return versionUpdateDialog
        }
    }

    // Set by the caller; if it is not set, tapping update only records the click for tracking.
    var updateClickListener: ((VersionUpdateDialog, View) -> Unit)? = null
    private var version: Version? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing or is not a Version, version stays null, so the dialog
        // remains cancelable and onViewCreated skips all view setup.
        version = arguments?.getParcelable<Parcelable>(KEY_VERSION) as? Version
        version?.let {
            isCancelable = !it.isNeedMustUpdate
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_version_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val version = version ?: return

        //close button
        imageClose.apply {
            // Hides the close button for a mandatory update, matching the non-cancelable state set
            // in onCreate, so the user has no way to dismiss the dialog.
            ViewUtils.setVisible(this, !version.isNeedMustUpdate)
            setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        //versionName
        tvVersionName.apply {
            ViewUtils.setVisible(this, true)

            val versionName = "V${version.version}"
            // Matches of PATTERN_NUMBER in the name get the click span; if nothing matches, the
            // plain name is shown instead.
            val versionNums = PATTERN_NUMBER.extract(versionName)
            if (versionNums.isNullOrEmpty()) {
                text = versionName
            } else {
                SpannableStringTransaction(this)
                    .appendText(versionName)
                    .setTextSpans(versionNums, SpannableStringTransaction.createClickSpan())
                    .commit()
            }
        }

        //message
        tvMessage.apply {
            movementMethod = ScrollingMovementMethod.getInstance()
            // Turns literal backslash-n sequences in the version text into real line breaks; a
            // null text leaves the view empty.
            text = version.text?.replace("\\n", "\n")
        }

        //update button
        tvUpdate.setOnClickListener {
            updateClickListener?.invoke(this, it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Listens for the error, progress and success download broadcasts. A callback that arrives
        // after the fragment is no longer added is dropped before it touches tvUpdate.
        DadaEventHelper.register(
            this,
            *arrayOf(
                "action_on_down_load_apk_error",
                "action_on_down_load_apk_progress",
                "action_on_down_load_apk_success"
            )
        ) { intent ->
            if (!isAdded) return@register
            tvUpdate.apply {
                when (intent.action) {
                    "action_on_down_load_apk_progress" -> {
                        // Shows the reported percentage, so a key_progress of 42 gives "42%"; if
                        // the extra is missing, it shows "0%".
                        text = "${intent.getIntExtra("key_progress", 0)}%"
                    }
                    else -> {
                        // An error and a success are handled the same way: both restore the update
                        // label and re-enable the button.
                        text = getString(R.string.update_version)
                        isEnabled = true
                    }
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        if (!isAdded) return
        dialog?.apply {
            // Stretches the window to fill the screen in both directions; the background behind
            // the layout is the transparent drawable set in onCreateView.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
