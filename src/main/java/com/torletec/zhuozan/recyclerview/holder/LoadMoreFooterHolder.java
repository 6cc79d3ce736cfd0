/*
 * Footer that switches its views by a state code: 1 shows the loading view and asks the listener
 * for more, 2 shows the no-more-data text, 3 shows the error text and makes the footer tappable to
 * retry; any other code leaves the views unchanged.
 */
package com.torletec.zhuozan.recyclerview.holder;

import android.view.View;
import android.widget.TextView;

import com.torletec.zhuozan.recyclerview.R;
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadMoreFooterHolder extends FooterHolder {

    private final View footerContainer;
    private final View loadingContainer;
    private final TextView contentView;

    private View.OnClickListener retryListener;

    public LoadMoreFooterHolder(View itemView) {
        super(itemView);
        footerContainer = itemView.findViewById(R.id.footer_container);
        loadingContainer = itemView.findViewById(R.id.footer_loading_container);
        // Each id must exist in the inflated layout, or the matching field is null and bindState
        // throws when it touches it.
        contentView = (TextView) itemView.findViewById(R.id.content);
    }

    @Override
    public void bindState(OnLoadMoreListener listener, int state) {
        switch (state) {
            case 1:
                contentView.setVisibility(View.INVISIBLE);
                loadingContainer.setVisibility(View.VISIBLE);
                // Drops any retry click left from an earlier error state, so taps while loading do
                // not start a second load.
                footerContainer.setOnClickListener(null);
                // Runs on every bind with state 1, so binding this state again requests another
                // load; the listener must not be null here.
                listener.onLoadMore();
                break;
            case 2:
                loadingContainer.setVisibility(View.INVISIBLE);
                footerContainer.setOnClickListener(null);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(R.string.power_recycler_load_no_more);
                break;
            case 3:
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(R.string.power_recycler_load_error);
                loadingContainer.setVisibility(View.INVISIBLE);
                // The click listener is built on the first error bind and reused, so it keeps
                // calling the listener passed that first time.
                if (retryListener == null) {
                    retryListener = new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            listener.onLoadMore();
                            // Reports the click to the Sensors Data analytics library after the
                            // retry has been requested.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    };
                }
                footerContainer.setOnClickListener(retryListener);
                break;
            default:
                break;
        }
    }

}
