/*
 * Shows a bottom-anchored dialog listing numbered items, each with a score, and one highlighted
 * selected row. Row data comes from an OralListModelAdapter, which setDataAdapter wraps in a
 * private RecyclerView adapter. That call must come before the view is created and before
 * setOnItemClickListener, because the title, list and listener only reach an adapter that already
 * exists. The show and dismiss methods keep the shown flag and the attached state in step, so a
 * second show is ignored. Every dismiss path runs the dismiss callback.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.framwork.util.ViewUtils

class OralListDialog : DialogFragment() {

    /**
     * Runs at the start of every dismiss, before the fragment is removed; by default it does
     * nothing.
     */
    private var dismissCallback: () -> Unit = {}

    private var dataAdapter: OralListModelAdapter? = null
    private var recyclerAdapter: OralListAdapter? = null
    /**
     * Set before the transaction commits, so a second show call made before the commit runs is
     * ignored even though isAdded is still false.
     */
    private var shown: Boolean = false
    fun isShow() : Boolean {
        return shown
    }
    /**
     * Every instance uses the same tag, so show can find and dismiss any other OralListDialog
     * already in the manager.
     */
    @JvmField
    val TAG = "OralListDialog"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.oral_detail_list, container, false)
    }

    /**
     * Does nothing when the activity is finishing or destroyed, so no transaction is started on a
     * manager that is going away.
     */
    fun show(activity: FragmentActivity) {
        if (!activity.isDestroyed && !activity.isFinishing) {
            show(activity.supportFragmentManager)
        }
    }


    /**
     * Returns this for chaining. The list adapter is created here, so a listener passed to
     * setOnItemClickListener before this call is dropped.
     */
    fun setDataAdapter(dataAdapter: OralListModelAdapter): OralListDialog {
        this.dataAdapter = dataAdapter
        this.recyclerAdapter = OralListAdapter(dataAdapter)
        return this
    }

    /**
     * The list scrolls to one before the selected index; for example, a selection of 3 scrolls to
     * index 2, keeping the row above the selection in view.
     */
    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle)!!
            .text = dataAdapter?.getTitle().orEmpty()
        view.findViewById<ImageView>(R.id.imgClose)!!.setOnClickListener {
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.recyclerView)!!
            .layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        recyclerAdapter?.let { adapter ->
            view.findViewById<RecyclerView>(R.id.recyclerView)!!
                .adapter = adapter

            view.findViewById<RecyclerView>(R.id.recyclerView)!!
                .scrollToPosition(adapter.getSelectPosition() - 1)
        }
    }

    /**
     * Repeats the scroll from onViewCreated so the selection comes back into view each time the
     * dialog resumes.
     */
    override fun onResume() {
        super.onResume()
        recyclerAdapter?.let { adapter ->
            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
                .scrollToPosition(adapter.getSelectPosition() - 1)
        }
    }

    fun show(manager: FragmentManager) {
        if (!isAdded && !shown) {
            shown = true
            // When a fragment with the same tag is already registered, that earlier dialog is
            // dismissed first.
            if (manager.findFragmentByTag(TAG) != null) {
                (manager.findFragmentByTag(TAG) as? DialogFragment)?.dismiss()
            }
            val ft = manager.beginTransaction()
            ft.add(this, TAG)
            ft.commit()
        }
    }

    /**
     * Sends back-press or outside-touch cancellation through dismiss, so the callback and the
     * shown flag are handled the same way as with the close button.
     */
    override fun onCancel(dialog: DialogInterface) { // Dialog cancel
        super.onCancel(dialog)
        dismiss()
    }


    /**
     * Calls the callback and clears shown even when the fragment is not attached; only the removal
     * itself depends on isAdded.
     */
    override fun dismiss() {
        dismissCallback.invoke()
        shown = false
        dismissAllowingStateLoss()
    }

    /**
     * Only forwards when attached, so a dismiss before show, or after removal, removes nothing.
     */
    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Unlike the initial scroll, this scrolls to the selected index itself. Before the view
     * exists, only the stored selection changes.
     */
    fun selectPosition(position: Int) {
        recyclerAdapter?.setSelectPosition(position)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(position)
    }

    fun refreshList() {
        recyclerAdapter?.notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: (Int) -> Unit) {
        recyclerAdapter?.setOnItemClickListener(onItemClickListener)
    }

    private class OralListAdapter(
        private val dataAdapter: OralListModelAdapter?,
    ) : RecyclerView.Adapter<OralListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): OralListAdapter.ViewHolder {
            return ViewHolder(
                ViewUtils.inflate(
                    parent, R.layout.oral_item_detail_list, false
                )
            )
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            // Rows are numbered from 1: position 0 shows as "1" followed by the display text, or
            // "1 " alone when the text is null.
            holder.getTvDisplay().text =
                String.format("%d %s", (position + 1), dataAdapter?.getItemDisplay(position).orEmpty())
            holder.getTvDisplay()
                .setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        if (position == selectPosition) R.color.common_colorAccent else R.color.common_dada_black_1
                    )
                )
            // A null score from the model counts as 0, so an unpractised item with no score shows
            // an empty score field.
            val score = dataAdapter?.getItemScore(position) ?: 0
            val practiceTimes = dataAdapter?.getItemPracticeTimes(position) ?: 0
            // Once practised the score is always shown; otherwise only a non-zero score
            holder.getTvScore().text = if (practiceTimes > 0) "$score" else if (score == 0) "" else "$score"
            // The lambda reads the listener field when clicked, so a listener set after binding
            // still applies to rows already on screen.
            holder.itemView.setOnClickListener {
                onItemClickListener.invoke(position)
            }
        }

        override fun getItemCount(): Int {
            return dataAdapter?.getItemCount() ?: 0
        }

        /**
         * Starts at 0, so the first row is highlighted until setSelectPosition is called.
         */
        private var selectPosition: Int = 0

        fun getSelectPosition(): Int {
            return selectPosition
        }

        fun setSelectPosition(selectPosition: Int) {
            this.selectPosition = selectPosition
            notifyDataSetChanged()
        }

        private var onItemClickListener: (Int) -> Unit = {}

        fun getOnItemClickListener(): (Int) -> Unit {
            return onItemClickListener
        }

        fun setOnItemClickListener(onItemClickListener: (Int) -> Unit) {
            this.onItemClickListener = onItemClickListener
        }

        class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val tvDisplay = itemView.findViewById<TextView>(R.id.tvDisplay)!!
            private val tvScore = itemView.findViewById<TextView>(R.id.tvScore)!!
            fun getTvDisplay() = tvDisplay
            fun getTvScore() = tvScore
        }
    }

    /**
     * Supplies the title and per-row data; positions run from 0 to getItemCount() - 1.
     */
    interface OralListModelAdapter {
        fun getTitle(): String?
        fun getItemCount(): Int
        fun getItemDisplay(position: Int): String?
        fun getItemScore(position: Int): Int?
        fun getItemPracticeTimes(position: Int): Int
    }

    override fun getTheme(): Int {
        return R.style.oral_list_dialog
    }

    /**
     * Anchors the window to the bottom edge at full width, with height following the content;
     * without a window, the dialog is returned unchanged.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        val win: Window = dialog.window ?: return dialog
        val params = win.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        win.attributes = params
        win.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

}
