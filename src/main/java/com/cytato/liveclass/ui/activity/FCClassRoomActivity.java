/*
 * Full-screen activity without a title bar that shows the classroom layout and hands every touch
 * the activity receives to its ScribbleView.
 */
package com.cytato.liveclass.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.cytato.liveclass.R;
import com.cytato.liveclass.scribble.view.ScribbleView;

public class FCClassRoomActivity extends BaseActivity {


    @BindView(R.id.scribbleView)
    ScribbleView scribbleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题栏全屏设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scribble view's return value decides whether the activity treats the touch as
        // handled.
        return scribbleView.onTouchEvent(event);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fcclass_room;
    }

}
