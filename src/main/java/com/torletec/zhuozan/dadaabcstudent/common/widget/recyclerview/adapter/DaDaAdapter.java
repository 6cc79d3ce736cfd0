/*
 * Lays out positions as the data rows followed by one bottom row, or as a single empty or error
 * view in place of all rows. Subclasses create and bind data rows through onViewHolderCreate and
 * onViewHolderBind, while item clicks, the load-more row and the empty and error views are handled
 * here. Each time the bottom row is bound, its holder receives the listener and the current load
 * state. Callers report each page's outcome with addData, setLoadMoreEnd, finishLoadMore or
 * showLoadMoreError. Once shown, the error view stays until setNewData, addData or showEmptyView.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torletec.zhuozan.dadaabcstudent.common.R;
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.holder.DaDaBottomHolder;
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener;
import com.torletec.zhuozan.recyclerview.holder.FooterHolder;
import com.torletec.zhuozan.recyclerview.holder.ItemHolder;
import com.torletec.zhuozan.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one list with an optional load-more row at the bottom, and an empty or error view
 * in place of the rows. Load states as the bottom holder takes them: 1 loading, 2 no more, 3 error.
 * More pages are expected while the rows are fewer than totalCount and the end was not reported.
 */
public abstract class DaDaAdapter<T> extends RecyclerView.Adapter<ItemHolder<T>> {

    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Negative view types keep these clear of the subclass's types, which default to 0.
     */
    protected static final int TYPE_BOTTOM = -2001;
    protected static final int TYPE_EMPTY = -2002;
    protected static final int TYPE_ERROR = -2003;

    /**
     * Public and mutable; changing it directly skips the notify calls that the methods below make.
     */
    public final List<T> dataList = new ArrayList<>();

    /**
     * MAX_VALUE means no total is known, so the row count alone never ends paging.
     */
    private int totalCount = Integer.MAX_VALUE;
    private int loadState = STATE_LOADING;
    private boolean loadMoreEnabled = true;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener<T> onItemClickListener;
    private View emptyView;
    private View errorView;
    /**
     * While true, the list shows only the error view and no bottom row.
     */
    private boolean errorShown;
    /**
     * Computed once at construction by reflection on the runtime class. It is true when a subclass
     * overrides the factory, so an empty row is counted before the view has been created.
     */
    private final boolean ownEmptyView = overrides("createEmptyView");
    private final boolean ownErrorView = overrides("createErrorView");

    private boolean overrides(String name) {
        try {
            // getMethod finds public methods, inherited ones included; when a subclass overrides
            // the method, the subclass is its declaring class.
            return getClass().getMethod(name, ViewGroup.class).getDeclaringClass() != DaDaAdapter.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public abstract ItemHolder<T> onViewHolderCreate(@NonNull ViewGroup parent, int viewType);

    public abstract void onViewHolderBind(@NonNull ItemHolder<T> holder, int position);

    /**
     * The default ignores the payloads and binds the row in full; override it for partial updates.
     */
    public void onViewHolderBind(@NonNull ItemHolder<T> holder, int position, @NonNull List<Object> payloads) {
        onViewHolderBind(holder, position);
    }

    /**
     * Subclass view types must stay clear of the three negative types above.
     */
    public int getItemViewTypes(int position) {
        return 0;
    }

    /**
     * Receives the inflated load-more layout. The result is cast to ItemHolder here and back to
     * FooterHolder when bound, so it must be both.
     */
    public FooterHolder onBottomViewHolderCreate(@NonNull View loadMore) {
        return new DaDaBottomHolder(loadMore);
    }

    /**
     * Return the view to show for an empty list. It is asked for when the first empty holder is
     * created and then kept for later holders.
     */
    public View createEmptyView(@NonNull ViewGroup parent) {
        return null;
    }

    public View createErrorView(@NonNull ViewGroup parent) {
        return null;
    }

    public int getDataCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * A known total ends paging: once dataList holds totalCount rows, the bottom row shows no
     * more. For example, with 25 and pages of 10, 10 rows and 20 rows show loading, and 25 rows
     * show no more.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyBottomChanged();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * A real change redraws everything, because the bottom row may appear or disappear.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (this.loadMoreEnabled != loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            notifyDataSetChanged();
        }
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * Without a listener there is no bottom row at all.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        notifyDataSetChanged();
    }

    /**
     * true: no more pages, the bottom row says so; false: a page came (or failed) and more may
     * follow, the next one is asked for when the bottom row is bound again.
     */
    public void setLoadMoreEnd(boolean end) {
        // false only resets the state, without a redraw; the next bind of the bottom row picks it
        // up.
        if (end) {
            loadState = STATE_NO_MORE;
            notifyBottomChanged();
        } else {
            loadState = STATE_LOADING;
        }
    }

    /** The pages stop here: the bottom row shows "no more". */
    public void finishLoadMore() {
        setLoadMoreEnd(true);
    }

    /** The bottom row offers a retry. */
    public void showLoadMoreError() {
        loadState = STATE_ERROR;
        notifyBottomChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * A view set here takes precedence over createEmptyView.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** The empty view shows whenever the list holds no rows. */
    public void showEmptyView() {
        // Only leaves error mode; the empty view then appears if the list holds no rows.
        errorShown = false;
        notifyDataSetChanged();
    }

    /** The error view takes the rows' place until data comes. */
    public void showErrorView() {
        errorShown = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows, leaves error mode and resets the load state; a null list means no rows.
     * totalCount is kept.
     */
    public void setNewData(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        errorShown = false;
        loadState = STATE_LOADING;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        errorShown = false;
        // New data ends a failed-page state, so the bottom row leaves its retry state.
        if (loadState == STATE_ERROR) {
            loadState = STATE_LOADING;
        }
        // For a null or empty page there is nothing to insert, so only the bottom row is redrawn,
        // if there is one.
        if (list == null || list.isEmpty()) {
            notifyBottomChanged();
            return;
        }
        int start = dataList.size();
        boolean wasEmpty = start == 0;
        dataList.addAll(list);
        // Going from no rows replaces the single empty or error row with rows and a bottom row,
        // which a range insert can't describe.
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            // For example, with 10 rows and the bottom row at 10, adding 5 inserts rows 10 to 14;
            // the bottom row moves to 15 and is rebound there.
            notifyItemRangeInserted(start, list.size());
            notifyBottomChanged();
        }
    }

    public void clearData() {
        dataList.clear();
        // Keeps totalCount; the empty view then takes the list's place.
        loadState = STATE_LOADING;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            // Removing the last row swaps the bottom row for the empty view as well, so everything
            // is redrawn.
            if (dataList.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    public void refreshItem(T item) {
        // Found with equals, and only the first match is redrawn.
        int position = dataList.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    protected boolean hasBottom() {
        // The bottom row needs paging enabled, a listener, at least one row and no error view.
        return loadMoreEnabled && loadMoreListener != null && !dataList.isEmpty() && !errorShown;
    }

    /**
     * Error takes precedence. Otherwise the state is no more when that was reported or the rows
     * reach totalCount, and loading in every other case.
     */
    private int currentLoadState() {
        if (loadState == STATE_ERROR) {
            return STATE_ERROR;
        }
        if (loadState == STATE_NO_MORE || dataList.size() >= totalCount) {
            return STATE_NO_MORE;
        }
        return STATE_LOADING;
    }

    private void notifyBottomChanged() {
        // The bottom row sits right after the last data row, at dataList.size().
        if (hasBottom()) {
            notifyItemChanged(dataList.size());
        }
    }

    @Override
    public int getItemCount() {
        if (errorShown) {
            // One error row when a view exists or a subclass makes one, otherwise none; the same
            // rule holds for the empty row below.
            return errorView != null || ownErrorView ? 1 : 0;
        }
        if (dataList.isEmpty()) {
            return emptyView != null || ownEmptyView ? 1 : 0;
        }
        return dataList.size() + (hasBottom() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (errorShown) {
            return TYPE_ERROR;
        }
        if (dataList.isEmpty()) {
            return TYPE_EMPTY;
        }
        // A position equal to the row count is the bottom row, which getItemCount includes only
        // when hasBottom() is true.
        if (position == dataList.size()) {
            return TYPE_BOTTOM;
        }
        return getItemViewTypes(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BOTTOM:
                View loadMore = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_layout_bottom_load_more, parent, false);
                return (ItemHolder<T>) onBottomViewHolderCreate(loadMore);
            case TYPE_EMPTY:
                // Created when first needed and then reused. It may still be null, in which case
                // the frame stays empty.
                if (emptyView == null) {
                    emptyView = createEmptyView(parent);
                }
                return new ItemHolder<>(wrap(parent, emptyView), false);
            case TYPE_ERROR:
                if (errorView == null) {
                    errorView = createErrorView(parent);
                }
                return new ItemHolder<>(wrap(parent, errorView), false);
            default:
                final ItemHolder<T> holder = onViewHolderCreate(parent, viewType);
                // Only enabled holders get the click handler.
                if (holder.enabled) {
                    holder.itemView.setOnClickListener(v -> onItemClick(holder));
                }
                return holder;
        }
    }

    protected void onItemClick(ItemHolder<T> holder) {
        // The position is read at click time, so moves since binding count. -1 during a layout
        // change, or any position outside the data rows, is ignored.
        int position = holder.getAdapterPosition();
        if (onItemClickListener != null && position >= 0 && position < dataList.size()) {
            onItemClickListener.onItemClick(holder, position, dataList.get(position));
        }
    }

    /** One holder at a time shows the given view, in a frame of its own. */
    private static View wrap(ViewGroup parent, View content) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content != null) {
            // A view can have only one parent, so it is detached from an older holder's frame
            // before it moves here.
            ViewParent old = content.getParent();
            if (old instanceof ViewGroup) {
                ((ViewGroup) old).removeView(content);
            }
            frame.addView(content);
        }
        return frame;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder<T> holder, int position) {
        int viewType = holder.getItemViewType();
        // The bottom row gets only the listener and the current state; the empty and error views
        // need no binding.
        if (viewType == TYPE_BOTTOM) {
            ((FooterHolder) holder).bindState(loadMoreListener, currentLoadState());
        } else if (viewType != TYPE_EMPTY && viewType != TYPE_ERROR) {
            onViewHolderBind(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder<T> holder, int position, @NonNull List<Object> payloads) {
        int viewType = holder.getItemViewType();
        // Payloads go to the subclass's partial binding for data rows only; an empty payload list
        // means a full bind.
        if (payloads.isEmpty() || viewType == TYPE_BOTTOM || viewType == TYPE_EMPTY || viewType == TYPE_ERROR) {
            onBindViewHolder(holder, position);
        } else {
            onViewHolderBind(holder, position, payloads);
        }
    }
}
