/*
 * Replays a synthetic swipe on a View or an Activity. A DOWN event is delivered at once, then a
 * main-looper Handler walks a GestureTrack, sending one MOVE event per step, spaced by the step
 * delay, and a final event at the end point. The same GestureTrack object is mutated and passed
 * along the chained messages, so its elapsedSteps counter is the only progress state. Both
 * handlers hold weak references and stop quietly if the target is gone.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class GestureTouchUtils {

    public static int defaultSteps = 10; // 默认步骤数量
    public static int defaultDelay = 100; // 默认步骤时间: 100ms
    /**
     * Computed once at class initialisation (10 * 100 = 1000 ms); later changes to defaultSteps or
     * defaultDelay do not update it.
     */
    public static int defaultDuration = defaultSteps * defaultDelay; // 默认滑动时间10*100=1000ms=1s

    /**
     * 简化的滑动或拖拽的事件方法
     *
     * @param v         View
     * @param startX    起始X轴坐标
     * @param startY    起始Y轴坐标
     * @param endX      结束X轴坐标
     * @param endY      结束Y轴坐标
     * @param eachSteps 滑动所需的总时间
     * @param steps     滑动轨迹中每一步需要的时间
     */
    public static void simulateSwipe(View v, int startX, int startY, int endX, int endY, long eachSteps, int steps) {
        // Arguments cross over here: eachSteps becomes dispatchSwipe's steps (total duration) and
        // steps becomes its eachSteps (per-step delay). For example, eachSteps 1000 and steps 100
        // give 10 MOVE steps 100 ms apart.
        dispatchSwipe(v, startX, startY, endX, endY, eachSteps, steps);
    }

    /**
     * 滑动或拖拽的事件方法<br>
     *
     * @param target  View, 滑动的目标范围(所属的视图),或Activity;其他对象不做处理
     * @param startX  起始X轴坐标
     * @param startY  起始Y轴坐标
     * @param endX    结束X轴坐标
     * @param endY    结束Y轴坐标
     * @param steps   滑动所需的总时间
     * @param eachSteps 滑动轨迹中每一步需要的时间
     */
    private static void dispatchSwipe(final Object target,
                                      float startX,
                                      float startY,
                                      float endX,
                                      float endY,
                                      long steps,
                                      final int eachSteps) {
        Handler internalHandler;
        // The DOWN event is dispatched synchronously on the calling thread, before any handler
        // message runs; every later event is delivered on the main looper.
        long downTime = SystemClock.uptimeMillis(); //起始点时间戳
        MotionEvent downEvent;
        // A target that is neither a View nor an Activity matches neither branch, so nothing is
        // dispatched.
        if (target instanceof View) {
            View octoActiveView = (View) target;
            internalHandler = new GestureTouchUtils.ViewTouchHandler(octoActiveView);
            downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, startX, startY, 0);
            octoActiveView.onTouchEvent(downEvent);
            // what = 1 appears only on this first message, and the handlers never read it. A delay
            // of 0 makes the GestureTrack constructor's integer division throw after DOWN has
            // already been sent.
            Message.obtain(internalHandler, 1, new GestureTrack(startX, startY, endX, endY, steps, eachSteps)).sendToTarget();
        } else if (target instanceof Activity) {
            Activity octoActiveActivity = (Activity) target;
            internalHandler = new GestureTouchUtils.ActivityTouchHandler(octoActiveActivity);
            downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, startX, startY, 0);
            octoActiveActivity.dispatchTouchEvent(downEvent);
            Message.obtain(internalHandler, 1, new GestureTrack(startX, startY, endX, endY, steps, eachSteps)).sendToTarget();
        }
    }

    /**
     * Drives the swipe through Activity.dispatchTouchEvent and ends it with ACTION_UP at the end
     * point.
     */
    static class ActivityTouchHandler extends Handler {

        WeakReference<Activity> activityRef;

        ActivityTouchHandler(Activity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message message) {
            Activity activeActivity = activityRef.get();
            // A collected or finishing Activity ends the chain silently, so no UP event is sent.
            if (activeActivity == null || activeActivity.isFinishing()) {
                return; // stop
            }
            MotionEvent event;
            long downTime = SystemClock.uptimeMillis();
            GestureTrack gestureTrack = (GestureTrack) message.obj;
            //步骤序号,从0开始
            long pointStep = gestureTrack.elapsedSteps;
            // Logs at steps 0, 10, 20 and so on.
            if (pointStep % 10 == 0) {
                Log.i("GestureTouchUtils", "handleMessage: " + pointStep);
            }

            // The last step.
            if (pointStep >= gestureTrack.stepCount) {
                // Reached once elapsedSteps equals stepCount. When the duration is shorter than
                // the delay, stepCount is 0, so the first message already ends the gesture and the
                // infinite stepX and stepY from dividing by zero are never used.
                event = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP,
                        gestureTrack.endX, gestureTrack.endY, 0);
                activeActivity.dispatchTouchEvent(event);
                return;
            }
            // The middle step.
            float stepPointX = gestureTrack.startX + gestureTrack.stepX * pointStep;
            float stepPointY = gestureTrack.startY + gestureTrack.stepY * pointStep;
            // Step k lies at start + k * step, so step 0 repeats the DOWN point and the last MOVE
            // (k = stepCount - 1) stops one step short of the end. For example, x from 0 to 500 in
            // 10 steps gives 0, 50, …, 450.
            event = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE,
                    stepPointX, stepPointY, 0);
            activeActivity.dispatchTouchEvent(event);

            // Prepare next step message.
            gestureTrack.elapsedSteps += 1;
            // A new Message is built because the looper recycles the incoming one after
            // handleMessage returns; its what defaults to 0.
            Message nextMessage = new Message();
            nextMessage.obj = gestureTrack;
            // Each delay is counted from when this step ran, so the whole gesture takes at least
            // stepCount * stepDelay plus handling time.
            sendMessageDelayed(nextMessage, gestureTrack.stepDelay);
        }

    }

    /**
     * The View counterpart calls onTouchEvent directly instead of dispatching, so touch listeners
     * and children are not involved, and it ends with ACTION_CANCEL rather than UP.
     */
    static class ViewTouchHandler extends Handler {

        WeakReference<View> viewRef;

        ViewTouchHandler(View view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message message) {
            MotionEvent event;
            View activeView = viewRef.get();
            if (activeView == null) {
                return;
            }
            // A detached view stops the chain without sending the final CANCEL.
            if (!activeView.isAttachedToWindow()) {
                return;
            }
            long downTime = SystemClock.uptimeMillis(); //按压时间点,当前毫秒时间戳
            GestureTrack gestureTrack = (GestureTrack) message.obj;
            //步骤序号,从0开始
            long pointStep = gestureTrack.elapsedSteps;
            // The last step.
            if (pointStep >= gestureTrack.stepCount) {
                // The gesture closes with CANCEL at the end coordinates, not with an UP event.
                event = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_CANCEL, gestureTrack.endX, gestureTrack.endY, 0);
                //事件的取消(不再处理滑动事件)
                activeView.onTouchEvent(event);
                return;
            }
            // The middle step.
            float stepPointX = gestureTrack.startX + gestureTrack.stepX * pointStep;
            float stepPointY = gestureTrack.startY + gestureTrack.stepY * pointStep;
            event = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE,
                    stepPointX, stepPointY, 0);
            activeView.onTouchEvent(event); //滑动中的(处理滑动事件)

            // Prepare next step message.
            gestureTrack.elapsedSteps += 1;
            Message nextMessage = new Message();
            nextMessage.obj = gestureTrack;
            sendMessageDelayed(nextMessage, gestureTrack.stepDelay);
        }

    }

}
