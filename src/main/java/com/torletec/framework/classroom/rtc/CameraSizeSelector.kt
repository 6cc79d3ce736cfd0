package com.torletec.framework.classroom.rtc

import android.hardware.Camera
import java.util.Collections
import kotlin.math.abs

object CameraSizeSelector {

    private abstract class ClosestComparator<T : Any?> : Comparator<T> {
        override fun compare(t1: T, t2: T): Int {
            // A lower diff sorts first, so Collections.min picks the smallest penalty. Among equal
            // penalties, the earliest list element wins.
            return diff(t1) - diff(t2)
        }

        internal abstract fun diff(supportedParameter: T): Int
    }

    /**
     * Helper method for finding the closest supported FPS range. The lower bound and the distance
     * between the upper bound and the requested frame rate are each weighted with a progressive
     * penalty, and the range with the smallest sum is chosen.
     *
     * @param supportedFramerates list of supported fps ranges
     * @param requestedFps the target capture frame rate in frames per second.
     * @return the selected fps range, as [ min framerate * 1000, max framerate * 1000 ]
     */
    fun getClosestSupportedFramerateRange(
        supportedFramerates: List<IntArray>, requestedFps: Int): IntArray {
        // An empty list throws NoSuchElementException. requestedFps is multiplied by 1000 to match
        // the range units. For 30 fps, [7000,30000] scores 7000 and [15000,30000] scores 36000, so
        // the lower floor wins.
        return Collections.min(
            supportedFramerates,
            object : ClosestComparator<IntArray>() {
                // Progressive penalty if the upper bound is further away than |MAX_FPS_DIFF_THRESHOLD|
                // from requested.
                private val MAX_FPS_DIFF_THRESHOLD = 5000
                private val MAX_FPS_LOW_DIFF_WEIGHT = 1
                private val MAX_FPS_HIGH_DIFF_WEIGHT = 3

                // Progressive penalty if the lower bound is bigger than |MIN_FPS_THRESHOLD|.
                private val MIN_FPS_THRESHOLD = 8000
                private val MIN_FPS_LOW_VALUE_WEIGHT = 1
                private val MIN_FPS_HIGH_VALUE_WEIGHT = 4

                override fun diff(range: IntArray): Int {
                    val minFpsError = progressivePenalty(
                        range[0],
                        MIN_FPS_THRESHOLD, MIN_FPS_LOW_VALUE_WEIGHT, MIN_FPS_HIGH_VALUE_WEIGHT)
                    return minFpsError + progressivePenalty(
                        abs(
                            requestedFps * 1000 - range[1]
                        ), MAX_FPS_DIFF_THRESHOLD, MAX_FPS_LOW_DIFF_WEIGHT, MAX_FPS_HIGH_DIFF_WEIGHT)
                }

                private fun progressivePenalty(value: Int, threshold: Int, lowWeight: Int, highWeight: Int): Int {
                    return if (value < threshold) {
                        value * lowWeight
                    } else {
                        // Each unit below the threshold costs lowWeight, and each unit above it
                        // costs highWeight. Example: value 15000, threshold 8000, weights 1 and 4
                        // give 8000 + 7000*4 = 36000.
                        threshold * lowWeight + (value - threshold) * highWeight
                    }
                }
            })
    }

    /**
     * Finds the supported size with the smallest sum of width and height differences
     * to the requested size.
     */
    fun getClosestSupportedSize(
        supportedSize: List<Camera.Size>,
        requestedWidth: Int,
        requestedHeight: Int): Camera.Size {
        // This is a plain sum of the width and height gaps, so aspect ratio plays no part. An
        // empty list throws NoSuchElementException.
        return Collections.min(
            supportedSize,
            object : ClosestComparator<Camera.Size>() {
                override fun diff(size: Camera.Size): Int {
                    return abs(requestedWidth - size.width) + abs(requestedHeight - size.height)
                }
            })
    }
}
