/*
 * Binds a list of VoicePractise items into EvaluateItemView rows for a RecyclerView. Each row gets
 * its item, a shared PropertyPreference, a 1-based index out of the total, a flag for the last row
 * and the shared event callback. setEvaluateViewEvents must be called before the first bind,
 * because the lateinit callback is read on every bind. Single items are replaced by id through
 * notifyVoicePractiseChanged, and rows release their resources when detached.
 */
package com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.util.WindowTapEventProxy
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist.view.EvaluateItemView
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference

class EvaluateListAdapter(private val context: Context) : RecyclerView.Adapter<EvaluateListAdapter.RecordViewHolder>() {

    private val preference: PropertyPreference = PropertyPreference(context)
    /**
     * Unset until setEvaluateViewEvents runs; binding earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEvaluateViewEvents: EvaluateViewEvents
    /**
     * Read directly for count and binding; changes made to it from outside are not announced to
     * the RecyclerView by this class.
     */
    var voicePractiseList = ArrayList<VoicePractise>()

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val voicePractise = getItem(position)

        (holder.itemView as EvaluateItemView).tag = WindowTapEventProxy.createProxy(holder.itemView, position)
        (holder.itemView as EvaluateItemView).bindItem(voicePractise, preference)
        (holder.itemView as EvaluateItemView).setIndex(position + 1, itemCount)
        (holder.itemView as EvaluateItemView).setIndexBackground(position == voicePractiseList.size - 1)
        (holder.itemView as EvaluateItemView).setEvaluateViewEvents(mEvaluateViewEvents)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        // The root of this layout must be an EvaluateItemView, because onBindViewHolder casts it
        // without checking.
        val view = LayoutInflater.from(context).inflate(R.layout.item_record_list, parent, false)
        return RecordViewHolder(view)
    }

    /**
     * Releases the row each time it leaves the window, and a row may be bound again later.
     */
    override fun onViewDetachedFromWindow(holder: RecordViewHolder) {
        (holder.itemView as? EvaluateItemView)?.release()
    }

    /**
     * Replaces the first item whose id matches and redraws only that row; with no match nothing
     * changes.
     */
    fun notifyVoicePractiseChanged(voicePractise: VoicePractise) {
        val needReplace = voicePractiseList
                .indices
                .firstOrNull { voicePractiseList[it].id == voicePractise.id }
        needReplace?.let {
            voicePractiseList[it] = voicePractise
            notifyItemChanged(it)
        }
    }

    private fun getItem(index: Int): VoicePractise = voicePractiseList[index]

    override fun getItemCount(): Int {
        return voicePractiseList.size
    }

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setEvaluateViewEvents(evaluateViewEvents: EvaluateViewEvents) {
        mEvaluateViewEvents = evaluateViewEvents
    }

    /**
     * Callbacks that each item view receives through setEvaluateViewEvents.
     */
    interface EvaluateViewEvents {
        fun onDoneSpeak()

        fun onDoneEvaluate(soundId: VoicePractise)
        fun onInterruptSpeak(soundId: VoicePractise)
    }
}
