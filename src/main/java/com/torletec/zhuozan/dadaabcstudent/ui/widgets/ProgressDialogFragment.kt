/*
 * Shows a wait dialog whose body is either a horizontal or a circular progress layout, picked from
 * progressStyle when the dialog is built. setProgressStyle must run before onCreateDialog to have
 * any effect. onStart then looks up the bar and the two text views, and setProgress writes to
 * them. Until onStart has run, setProgress reaches no views, because the references are still null
 * and every write goes through a safe call.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment
import java.text.NumberFormat

class ProgressDialogFragment : BaseDialogFragment() {

    companion object

    private var isShown = false
    private var progressStyle = 0L
    private var progressBar: ProgressBar? = null
    private var percentText: TextView? = null
    private var numberText: TextView? = null

    /**
     * Takes the done count and the fixed total of 100, so a progress of 5 gives "5/100".
     */
    private val numberFormat = "%1d/%2d"
    private val percentFormat: NumberFormat = NumberFormat.getPercentInstance()

    fun setProgressStyle(style: Long) {
        this.progressStyle = style
    }

    fun setProgress(progress: Int) {
        progressBar?.isIndeterminate = false
        progressBar?.progress = progress
        numberText?.text = String.format(numberFormat, progress, 100)
        val maxProgress = 100
        // Progress is measured against a fixed maximum of 100, so 45 becomes 0.45, which the
        // percent formatter renders as "45%" in the default locale.
        val percent = progress.toDouble() / maxProgress.toDouble()
        val tempString = percentFormat.format(percent)
        val sp = SpannableString(tempString)
        sp.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            sp.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        percentText?.text = sp
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        // A style of 0 picks the horizontal layout, and any other value picks the circle layout.
        val layoutId = if (progressStyle == 0L) {
            R.layout.dialog_horizontal_progress
        } else {
            R.layout.dialog_circle_progress
        }
        val dialog = builder.setView(layoutId)
            .create()
        dialog.setTitle(R.string.dada_wait)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        isShown = false
        progressBar = dialog?.findViewById(R.id.progressDialogProgressBar)
        percentText = dialog?.findViewById(R.id.progressDialogPercentText)
        numberText = dialog?.findViewById(R.id.progressDialogNumberText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
