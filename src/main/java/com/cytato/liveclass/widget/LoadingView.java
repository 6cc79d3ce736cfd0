/*
 * Shows one of three states in a single view: loading (spinner and loading text), a tip (icon and
 * caller-supplied text), or an error (no-network icon and failed text) that can be tapped to
 * retry. The retry callback comes from the hosting Context when it implements RetryListener, or
 * from setProgressBarClickListener. Every state change makes the view visible, and hide is the
 * only method that sets it to GONE.
 */
package com.cytato.liveclass.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.liveclass.R;

public class LoadingView extends LinearLayout {

    private final ProgressBar progressBar;
    private LayoutInflater inflater;
    private TextView tipsText;
    private ImageView tipsIcon;
    public boolean showing =false;
    RetryListener retryListener;
    public Context context;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // An enclosing screen that implements RetryListener is wired up automatically; otherwise
        // retryListener stays null until set.
        if (context instanceof RetryListener) {
            retryListener = (RetryListener) context;
        }
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root places the layout's children inside this view, which the
        // findViewById calls below depend on.
        inflater.inflate(R.layout.loading,this);

        progressBar = findViewById(R.id.pb_loading);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        tipsIcon = (ImageView) findViewById(R.id.iv_tips);

        // A new view starts visible in the loading state.
        showLoadingState();

    }

    public void setProgressBarClickListener(RetryListener retryListener){
        this.retryListener = retryListener;
    }
    public void showError(){
        setVisibility(VISIBLE);
        showing =false;
        showErrorTips();

        // The listener stays installed after later state changes, so the drawable check below is
        // what limits retries to the error state. retryListener must be non-null by then, or the
        // click throws NullPointerException.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 重试
                if (loadConstantState(R.mipmap.no_network_icon).equals(tipsIcon.getDrawable().getConstantState())) {
                    retryListener.onRetry();
                    showLoadingState();
                }
                // The analytics helper records the click whether or not a retry ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @TargetApi(20)
    private Drawable.ConstantState loadConstantState(int drawabId) {
        // API 20 and up use the theme-aware getDrawable overload; older versions fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 20) {
            return getResources().getDrawable(drawabId, context.getTheme()).getConstantState();
        }
        return getResources().getDrawable(drawabId).getConstantState();
    }

    public void showTips(int... params) {
        setVisibility(VISIBLE);
        showing =false;
        // params[0] is a string resource and params[1] a drawable resource. With no arguments it
        // falls back to the no-data pair, and passing a single value throws
        // ArrayIndexOutOfBoundsException at params[1].
        if (params == null || params.length == 0) {
            params = new int[]{R.string.no_data,R.mipmap.no_data_icon};
        }
        tipsText.setText(params[0]);
        tipsIcon.setImageResource(params[1]);

        progressBar.setVisibility(GONE);
        tipsIcon.setVisibility(VISIBLE);
    }

    private void showLoadingState(){
        setVisibility(VISIBLE);
        tipsText.setText(R.string.loading);

        progressBar.setVisibility(VISIBLE);
        tipsIcon.setVisibility(GONE);

    }
    private void showErrorTips(){
        tipsText.setText(R.string.loading_failed);

        progressBar.setVisibility(GONE);
        tipsIcon.setVisibility(VISIBLE);
        tipsIcon.setImageResource(R.mipmap.no_network_icon);
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
    }

    public void showLoading() {
        showLoadingState();
    }

    public interface RetryListener{
        void onRetry();
    }


}
