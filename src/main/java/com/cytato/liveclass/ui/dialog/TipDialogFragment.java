/*
 * Shows a dialog without a title that cannot be dismissed by back or outside touch, holding a
 * message and one confirm button. The caller sets the message and an optional ConfirmListener
 * before the view is created. Pressing confirm runs the listener, then dismisses. The lifecycle
 * overrides pass each event on to the analytics auto-track helper.
 */
package com.cytato.liveclass.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.liveclass.R;

public class TipDialogFragment extends androidx.fragment.app.DialogFragment {
    private ConfirmListener confirmListener;
    /**
     * Read only in onCreateView, so setMessage after the view exists does not change the shown
     * text.
     */
    private String message = "";

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs at
        // view creation.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_tip_dialog, container);
        // Back presses and outside touches cannot close the dialog, so the confirm button is the
        // only way to close it here.
        setCancelable(false);
        TextView textView = (TextView) view.findViewById(R.id.hit_text);
        // The null check lets a layout without hit_text still show; confirm_btn, by contrast, must
        // exist or the next lines throw.
        if (textView != null) {
            textView.setText(this.message);
        }
        Button confirm = view.findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            // Runs after the listener; dismissAllowingStateLoss avoids an exception if the click
            // arrives after the host has saved its state.
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }

    /**
     * This override and the three below call super first, then report hidden changes, resume, view
     * creation and visibility hints to the auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
