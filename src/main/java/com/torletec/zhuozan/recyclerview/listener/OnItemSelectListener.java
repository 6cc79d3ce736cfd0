/*
 * Selection callbacks for a list: one for each change of a row's selected state, and one for when
 * the selection becomes empty.
 */
package com.torletec.zhuozan.recyclerview.listener;

import com.torletec.zhuozan.recyclerview.holder.ItemHolder;

public interface OnItemSelectListener<Item> {
    void onItemSelected(ItemHolder<Item> holder, int position, boolean isSelected);

    /** Called when no item is selected any more. */
    void onSelectionCleared();
}
