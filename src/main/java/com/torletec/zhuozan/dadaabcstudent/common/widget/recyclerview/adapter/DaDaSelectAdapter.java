/*
 * Keeps the selection on the items themselves: the Selectable flag on each entry of dataList is
 * the only record, so selectedItems and removeSelectedItems scan the list rather than a separate
 * set. onItemClick handles both taps and the long press that starts selection. Outside selectMode
 * it passes the click to the parent; inside it toggles the tapped item and, in SINGLE mode, clears
 * the other selected items first. Turning selectMode off clears every flag, and
 * onAttachedToRecyclerView installs the span lookup for grids.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torletec.zhuozan.recyclerview.holder.ItemHolder;
import com.torletec.zhuozan.recyclerview.listener.OnItemSelectListener;
import com.torletec.zhuozan.recyclerview.model.Selectable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DaDaAdapter whose rows can be selected while selectMode is on: a tap toggles the row instead of
 * reporting a click. Choice mode 1 keeps one row selected, 2 any number; with longTouchEnable a
 * long press turns selectMode on. On a GridLayoutManager each row spans getSpanSize(position)
 * cells, the bottom, empty and error rows the whole width.
 */
public abstract class DaDaSelectAdapter<T extends Selectable> extends DaDaAdapter<T> {

    /**
     * Values for choiceMode. Only SINGLE is tested in onItemClick, so any other value behaves like
     * MULTIPLE.
     */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private final int choiceMode;
    private final boolean longTouchEnable;
    /**
     * Not final, because the long-press listener sets it to true directly rather than through
     * setSelectMode.
     */
    private boolean selectMode;
    private OnItemSelectListener<T> onItemSelectListener;

    public DaDaSelectAdapter(int choiceMode, boolean longTouchEnable) {
        this.choiceMode = choiceMode;
        this.longTouchEnable = longTouchEnable;
    }

    /**
     * Subclasses override this to widen data rows; with the default of 1 and a span count of 3,
     * three items share a line.
     */
    public int getSpanSize(int position) {
        return 1;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Leaving select mode deselects everything, and the listener hears onSelectionCleared only
        // if at least one item was actually selected, so a call with nothing selected stays
        // silent. Entering select mode changes no flags.
        if (!selectMode) {
            boolean cleared = false;
            for (T item : dataList) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    cleared = true;
                }
            }
            if (cleared && onItemSelectListener != null) {
                onItemSelectListener.onSelectionCleared();
            }
        }
        // Full refresh in both directions, since any visible row may need to redraw its selection
        // state.
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener<T> onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Returns a new list in dataList order; it is empty, not null, when nothing is selected.
     */
    public List<T> selectedItems() {
        List<T> selected = new ArrayList<>();
        for (T item : dataList) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Removing through the iterator keeps the scan valid while later entries shift down;
     * selectMode and the listener are left as they are.
     */
    public void removeSelectedItems() {
        Iterator<T> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSelected()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder<T> onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
        final ItemHolder<T> holder = super.onCreateViewHolder(parent, viewType);
        // Only enabled data rows get the long-press listener, so the bottom, empty and error rows
        // can never start selection.
        if (longTouchEnable && holder.enabled && viewType != TYPE_BOTTOM && viewType != TYPE_EMPTY && viewType != TYPE_ERROR) {
            holder.itemView.setOnLongClickListener(v -> {
                // When selection is already on, this returns false so the long press is not
                // consumed.
                if (selectMode) {
                    return false;
                }
                // selectMode must be set before onItemClick, so the pressed row is toggled as the
                // first selection instead of being reported as a click; the full refresh then
                // redraws every row for select mode.
                selectMode = true;
                onItemClick(holder);
                notifyDataSetChanged();
                return true;
            });
        }
        return holder;
    }

    @Override
    protected void onItemClick(ItemHolder<T> holder) {
        if (!selectMode) {
            super.onItemClick(holder);
            return;
        }
        // getAdapterPosition can return -1 while the holder is being removed or rebound, and
        // positions at or past dataList.size() hold no item; both are ignored.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        T item = dataList.get(position);
        boolean selected = !item.isSelected();
        // In SINGLE mode, if item 2 is selected and item 5 is tapped, item 2 is cleared and
        // redrawn before item 5 is set. Deselecting the only selected item skips this loop.
        if (selected && choiceMode == SINGLE) {
            for (int i = 0; i < dataList.size(); i++) {
                if (i != position && dataList.get(i).isSelected()) {
                    dataList.get(i).setSelected(false);
                    notifyItemChanged(i);
                }
            }
        }
        item.setSelected(selected);
        notifyItemChanged(position);
        // The listener hears the toggle first, then onSelectionCleared if that toggle left nothing
        // selected, for example after the last item is deselected; selectedItems() rescans the
        // whole list on every tap.
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(holder, position, selected);
            if (selectedItems().isEmpty()) {
                onItemSelectListener.onSelectionCleared();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // This replaces any lookup the grid already has; other layout managers get none.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_BOTTOM || type == TYPE_EMPTY || type == TYPE_ERROR) {
                        return grid.getSpanCount();
                    }
                    // The call is qualified to reach the adapter's getSpanSize, not the lookup's
                    // own method of the same name, which would recurse.
                    return DaDaSelectAdapter.this.getSpanSize(position);
                }
            });
        }
    }
}
