/*
 * Shows a date picker dialog that holds a TimerView, sits at the bottom of the screen at full
 * width, and reports the chosen date to a ClickListener. The year, month and day fields start at
 * today. initTime can replace them and push them to the TimerView once the view exists, and
 * setupView pushes them again after the layout is inflated. The ensure button sends the
 * TimerView's current date to onClickListener and then dismisses, while cancel only dismisses.
 * show adds the fragment under a fixed tag after dismissing an earlier fragment with that tag, and
 * isShowing blocks duplicate adds.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.widget.AppCompatTextView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.R
import java.util.Calendar
import java.util.HashMap

class DatePickerDialogFragment : DialogFragment() {
    private var year = Calendar.getInstance().get(Calendar.YEAR)
    // Stored 1-based, as initTime stores it
    private var month = Calendar.getInstance().get(Calendar.MONTH) + 1
    private var day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    var onClickListener: ClickListener? = null

    /**
     * Maps view ids to found views. findCachedView creates it lazily, and onDestroyView empties it
     * so views from a destroyed hierarchy are not reused.
     */
    private lateinit var viewCache: HashMap<Int, View?>
    fun findCachedView(id: Int): View? {
        if (!this::viewCache.isInitialized) viewCache = HashMap()

        // A null entry, whether absent or stored after a failed lookup, leads to a fresh
        // findViewById, so only found views are in effect cached.
        var view = viewCache[id]
        if (view == null) {
            // Before the fragment has a view this returns null and leaves the cache unchanged.
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache.put(id, view)
        }

        return view
    }
    fun clearViewCache() {
        if (this::viewCache.isInitialized) viewCache.clear()
    }

    interface ClickListener {
        fun ensure(year: Int, month: Int, day: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_date_picker_fragment, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog)
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog exists, placing it on the bottom edge at full screen width with its
        // height fitted to the content.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    fun initTime(year: Int, month: Int, day: Int) {
        this.year = year
        // Callers pass a 0-based month, as Calendar does, so month 0 is stored and shown as 1.
        this.month = month + 1
        this.day = day
        updateTimerView()
    }

    private fun updateTimerView() {
        // When initTime runs before the view exists, no TimerView is found and only the fields
        // keep the date until setupView pushes it.
        if (findCachedView(R.id.timerView) as TimerView? != null) {
            (findCachedView(R.id.timerView) as TimerView).setTime(year, month, day)
        }
    }

    private fun setupView() {
        updateTimerView()

        (findCachedView(R.id.ensureView) as AppCompatTextView).setOnClickListener {
            // TimerView's month is turned back to 0-based, so a picked month 1 reaches the
            // listener as 0.
            onClickListener?.ensure((findCachedView(R.id.timerView) as TimerView).getCurrentYear(), (findCachedView(R.id.timerView) as TimerView).getCurrentMonth() - 1, (findCachedView(R.id.timerView) as TimerView).getCurrentDay())
            dismiss()
        }

        (findCachedView(R.id.cancelView) as AppCompatTextView).setOnClickListener {
            dismiss()
        }
    }

    private var isShowing = false
    fun show(manager: FragmentManager) {
        // isShowing blocks a second show between committing the add and the fragment actually
        // becoming added.
        if (!isAdded && !isShowing) {
            isShowing = true
            // If a fragment with this tag is already in the manager, that fragment is dismissed
            // and isShowing stays set until this instance is dismissed.
            if (manager.findFragmentByTag("DatePickerDialogFragment") != null) {
                // A fragment with this tag is already present
                (manager.findFragmentByTag("DatePickerDialogFragment") as? DialogFragment)?.dismissAllowingStateLoss()
            }
            val ft = manager.beginTransaction()
            ft.add(this, "DatePickerDialogFragment")
            ft.commitAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // The flag is cleared first so that show works again even when the fragment is not yet
        // added, where dismissAllowingStateLoss does nothing.
        isShowing = false
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        isShowing = false
        super.onDismiss(dialog)
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }
}
