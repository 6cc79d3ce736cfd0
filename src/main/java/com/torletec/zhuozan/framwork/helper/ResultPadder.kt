/*
 * Pads a list of ping times up to the expected count and pairs it with a key, changing the given
 * list in place.
 */
package com.torletec.zhuozan.framwork.helper

import io.reactivex.functions.Function
import java.util.LinkedList

class ResultPadder<T>(private val count: Int, private val key: T) : Function<LinkedList<Double>, Pair<T, List<Double>>> {
    override fun apply(result: LinkedList<Double>): Pair<T, List<Double>> {
        return padTimes(result)
    }

    fun padTimes(result: LinkedList<Double>): Pair<T, List<Double>> {
        // fill missing replies with 0.0, then wrap the series with 1.0 on both ends
        result.addAll(ArrayList<Double>().apply { for (it in 1..count - result.size) add(0.0) })
        // With count 4 and replies [12.3, 15.1], two zeros are added and the result is [1.0, 12.3,
        // 15.1, 0.0, 0.0, 1.0]; if there are more replies than count, nothing is padded.
        result.addFirst(1.0)
        result.addLast(1.0)
        return Pair(key, result)
    }
}
