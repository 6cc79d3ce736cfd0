/*
 * A single parameterless callback; the listener decides how the next page is fetched and appended.
 */
package com.torletec.zhuozan.recyclerview;

/**
 * Asked for the next page when the list's load-more footer shows or is tapped after an error.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
