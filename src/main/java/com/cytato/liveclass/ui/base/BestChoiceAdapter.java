/*
 * Abstract base fragment. Subclasses supply a layout id, which onCreateView inflates without
 * attaching it to the container. When the view is destroyed, RequestManager is asked to cancel
 * pending requests for this fragment. The visibility, hidden-state, resume and view-created
 * callbacks each run the superclass first and then report the same event to the Sensors Data
 * auto-track helper.
 */
package com.cytato.liveclass.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.liveclass.manager.RequestManager;

public abstract class BestChoiceAdapter extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself; attaching here would give the view a parent before that.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Must return a valid layout resource; it is read on every onCreateView, so once each time the
     * view is rebuilt.
     */
    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling in onDestroyView rather than onDestroy stops this fragment's requests when
        // its view goes, even if the fragment instance itself stays on the back stack.
        RequestManager.cancelPendingRequests(this);
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
