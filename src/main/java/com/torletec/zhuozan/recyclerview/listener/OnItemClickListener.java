/*
 * Callback for a tap on a row, given the row's holder, its adapter position and its bound item.
 */
package com.torletec.zhuozan.recyclerview.listener;

import com.torletec.zhuozan.recyclerview.holder.ItemHolder;

public interface OnItemClickListener<Item> {
    void onItemClick(ItemHolder<Item> holder, int position, Item item);
}
