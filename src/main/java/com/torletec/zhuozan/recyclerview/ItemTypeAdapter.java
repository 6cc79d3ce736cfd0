/*
 * Keeps the rows in the public items list, counts them and gives each bound holder its item.
 * Subclasses create holders per view type.
 */
package com.torletec.zhuozan.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.torletec.zhuozan.recyclerview.holder.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose view types the subclass decides.
 */
public abstract class ItemTypeAdapter<Item> extends RecyclerView.Adapter<ItemHolder<Item>> {

    /**
     * The reference is final but the contents are not: callers edit this list in place and notify
     * the adapter themselves.
     */
    public final List<Item> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder<Item> holder, int position) {
        // The position must index into items, so items must not change without a notify call.
        holder.bind(items.get(position));
    }
}
