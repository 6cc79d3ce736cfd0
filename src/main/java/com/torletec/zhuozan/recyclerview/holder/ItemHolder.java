/*
 * View holder base that binds one typed item to a row; both bind methods do nothing here, so
 * subclasses override whichever they need.
 */
package com.torletec.zhuozan.recyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemHolder<Item> extends RecyclerView.ViewHolder {
    /**
     * Starts true; the two-argument constructor lets subclasses such as footers start with it
     * false instead.
     */
    public boolean enabled = true;

    public ItemHolder(View itemView) {
        super(itemView);
    }

    public ItemHolder(View itemView, boolean enabled) {
        super(itemView);
        this.enabled = enabled;
    }

    /**
     * Resolves the context from the row view each call, so no extra reference is kept.
     */
    public Context getContext() {
        return itemView.getContext();
    }

    public void bind(Item data) {

    }

    public void bindWithPayloads(Item data, List<Object> payloads) {

    }

}
