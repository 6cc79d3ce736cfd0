package com.torletec.zhuozan.dadaabcstudent.audiobook.widget.page;

/**
 * Linear path from start to end, split into stepCount equal moves emitted stepDelay milliseconds
 * apart. elapsedSteps is mutated by the handler as the gesture advances.
 */
public class GestureTrack {
    /**
     * 已执行的步数,也代表起始点的时间戳到当前步骤的时间戳的倍数关系
     */
    long elapsedSteps = 0; // 已执行的步数
    /**
     * 初始坐标点
     */
    float startX, startY;
    /**
     * 结束坐标点
     */
    float endX, endY;
    /**
     * 步数,生成坐标点数量(n=步数+1)
     */
    long stepCount;
    /**
     * 步骤时间,生成坐标点时间间隔 step delay
     */
    int stepDelay = GestureTouchUtils.defaultDelay;
    /**
     * 步骤坐标偏移量
     * step coordinate
     */
    float stepX, stepY;

    /**
     * 执行滑动或拖拽操作的坐标轨迹构造方法
     *
     * @param startX   起始点坐标X轴数值
     * @param startY   起始点坐标Y轴数值
     * @param endX     结束点坐标X轴数值
     * @param endY     结束点坐标Y轴数值
     * @param duration 滑动所需时间
     * @param delay    步骤时间
     */
    GestureTrack(float startX, float startY, float endX, float endY, long duration, int delay) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.stepDelay = delay;
        // Integer division truncates: duration 1050 and delay 100 give 10 steps, dropping the
        // remaining 50 ms. A delay of 0 throws ArithmeticException. A duration shorter than delay
        // gives 0 steps, making stepX and stepY infinite or NaN.
        this.stepCount = duration / delay;
        // Example: start 0, end 500, 10 steps gives stepX 50, so moves land at 0, 50, ... 450 and
        // the final event carries 500.
        stepX = (endX - startX) / stepCount;
        stepY = (endY - startY) / stepCount;
    }

}
