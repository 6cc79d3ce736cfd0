/*
 * Shows a list of T as TagView items in a RecyclerView and keeps a TagData wrapper per item
 * holding its checkable and checked state. Subclasses supply the view, the value binding, the view
 * type and each item's initial states, and rebuildTags derives the wrappers from data.
 * maxCheckedNumber picks the mode: 1 for single choice tracked through oldCheckedIndex, -1 for no
 * limit, and any other value is a cap compared with currentCheckedCount. Clicks and
 * setCheckedAtPosition change the wrappers and call notifyItemChanged, and the payload bind then
 * copies wrapper state back onto the view.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.tag

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * replaceData clears and refills this list in place, so a list passed in here changes too.
 */
abstract class TagAdapter<T>(val data: MutableList<T> = ArrayList()) :
    RecyclerView.Adapter<TagViewHolder>() {
    /**
     * One wrapper per entry of data, at the same index; the item count and every bind read this
     * list.
     */
    private val dataList = ArrayList<TagData<T>>()

    /**
     * 当前选中的
     */
    private var currentCheckedCount: Int = 0
    /**
     * 之前选中的
     */
    var oldCheckedIndex: Int = -1

    /**
     * 如果只有一个标签，则默认选中第一项
     */
    var maxCheckedNumber: Int = -1
        set(value) {
            field = value
            // Setting 1 after tags exist forces the first tag checked and checkable but does not
            // notify the adapter, so the view changes only on a later bind.
            if (value == 1 && dataList.isNotEmpty()) {
                oldCheckedIndex = 0
                dataList[0].checked = true
                dataList[0].checkable = true
            }
        }

    var tagCheckedListener: ((parent: TagView, position: Int) -> Unit)? = null
    var tagCancelCheckedListener: ((parent: TagView, position: Int) -> Unit)? = null

    init {
        // This runs in the base constructor while maxCheckedNumber is still -1, so a subclass's
        // own properties are not yet initialized when its status methods are called.
        rebuildTags()
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tagView = holder.itemView as? TagView
        tagView?.run {
            bindTagValue(this, dataList[position].data, position)
            // Copies the view's current isChecked and isCheckable into the wrapper, then calls the
            // checked or cancel listener.
            holder.itemView.setOnClickListener {
                val view = dataList[position]
                view.checked = this.isChecked
                view.checkable = this.isCheckable
                if (this.isChecked) {
                    tagCheckedListener?.invoke(this, position)
                } else {
                    tagCancelCheckedListener?.invoke(this, position)
                }
            }
            // The result is true when maxCheckedNumber is 1 and checked is true, or when a real
            // limit is reached and checked is false; every other path returns false.
            setListener { checked, _ ->
                if (maxCheckedNumber == 1) {
                    if (!checked) {//单选，选中其他相当于取消原先的
                        if (oldCheckedIndex != -1 && dataList.isNotEmpty()) {
                            dataList[oldCheckedIndex].checked = false
                            notifyItemChanged(oldCheckedIndex)
                            // The cancel listener gets this view together with the old tag's
                            // index.
                            tagCancelCheckedListener?.invoke(this, oldCheckedIndex)
                            oldCheckedIndex = position//设置最新选中
                        }
                        return@setListener false
                    }
                } else if (maxCheckedNumber == -1
                    || maxCheckedNumber > currentCheckedCount
                    || checked
                ) {
                    // Example: with limit 3 and count 3, checked false returns true and leaves the
                    // count; checked true lowers it to 2.
                    if (!checked) {//未选中的状态 且不能大于最大选择
                        currentCheckedCount++
                    } else {//选中的状态取消
                        currentCheckedCount--
                    }
                    return@setListener false
                }
                return@setListener true
            }
        }
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int, payloads: MutableList<Any>) {
        // Pushes wrapper state onto the view; only a bind without payloads goes on to the
        // two-argument bind, which sets values and listeners.
        val view = dataList[position]
        (holder.itemView as? TagView)?.setCheckable(view.checkable)
        (holder.itemView as? TagView)?.setChecked(view.checked)
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(createTagView(parent, viewType))
    }

    abstract fun createTagView(parent: ViewGroup, viewType: Int): TagView

    override fun getItemCount(): Int = dataList.size

    abstract fun bindTagValue(tagView: TagView, data: T, position: Int)
    abstract fun itemViewOptionalStatus(data: T, position: Int): Boolean
    abstract fun itemViewSelectStatus(data: T, position: Int): Boolean
    abstract fun resolveViewType(data: T, position: Int): Int

    override fun getItemViewType(position: Int): Int {
        return resolveViewType(dataList[position].data, position)
    }

    /**
     * 获取所有选中的值
     */
    open fun getCheckedData(): Set<T> {
        // Items that are equal collapse to one entry in the set.
        val result = mutableSetOf<T>()
        dataList.forEachIndexed { index, tData ->
            if (tData.checked) {
                result.add(tData.data)
            }
        }
        return result
    }

    open fun setCheckedAtPosition(position: Int, isChecked: Boolean) {
        // Positions outside dataList are ignored.
        val changeFun: (Int) -> Unit = {
            if (it in 0..(dataList.size - 1)) {
                dataList[it].checked = isChecked
                notifyItemChanged(it)
            }
        }
        if (maxCheckedNumber == 1) {
            // Picking the current index does nothing; oldCheckedIndex moves only when a previous
            // one was recorded.
            if (oldCheckedIndex != position) {//单选，且不是当前已选中项
                if (oldCheckedIndex != -1 && dataList.isNotEmpty()) {
                    dataList[oldCheckedIndex].checked = false
                    notifyItemChanged(oldCheckedIndex)
                    oldCheckedIndex = position//设置最新选中
                }
                changeFun(position)
            }
        } else if (maxCheckedNumber == -1 || maxCheckedNumber > currentCheckedCount) {
            // The count is not changed here, whatever isChecked is.
            changeFun(position)
        }
    }

    open fun setChecked(item: T, isChecked: Boolean) {
        // Every entry equal to item is changed, not just the first.
        dataList.forEachIndexed { index, tData ->
            if (tData.data == item) {
                setCheckedAtPosition(index, isChecked)
            }
        }
    }

    open fun resetChecked() {
        // rebuildTags counts on top of these values, so they are reset first.
        currentCheckedCount = 0
        oldCheckedIndex = -1
        rebuildTags()
        notifyDataSetChanged()
    }

    fun replaceData(newData: List<T>) {
        data.clear()
        data.addAll(newData)
        currentCheckedCount = 0
        oldCheckedIndex = -1
        rebuildTags()
        notifyDataSetChanged()
    }

    private fun rebuildTags() {
        dataList.clear()
        data.forEachIndexed { index, tData ->
            var optional = itemViewOptionalStatus(tData, index)
            val checked = itemViewSelectStatus(tData, index)
            // Example: count starts at 0, so index 0 becomes checkable, sets oldCheckedIndex to 0
            // and raises the count to 1; every later tag then gets false.
            if (maxCheckedNumber == 1) {// 只能选择一个
                optional = currentCheckedCount != 1
                oldCheckedIndex = if (optional) index else oldCheckedIndex
            } else if (maxCheckedNumber != -1 && maxCheckedNumber <= currentCheckedCount) {
                // Example: with limit 2 and all tags checkable by the subclass, indices 0 and 1
                // raise the count to 2, so index 2 onward is not checkable.
                optional = false
            }
            if (optional) {
                currentCheckedCount++
            }
            dataList.add(TagData(tData, optional, checked))
        }
    }
}
