/*
 * Runs the device ping command for a host and turns its output into a list of reply times, padded
 * and paired with a caller key. Data flows from pingMultiTimes to ping, then through
 * PingProcessor, PingResultReader (which calls parseTime per line) and finally ResultPadder.
 */
package com.torletec.zhuozan.framwork.helper

import android.util.Log
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

object PingHelper {
    private val TIME_REGEX = "\\d+ bytes from .+icmp.+ttl.+time=([\\d.]+) ms".toRegex()

    internal fun parseTime(line: String): Double? {
        val result = TIME_REGEX.matchEntire(line)
        val time = result?.groups?.get(1)?.value
        return time?.toDoubleOrNull()
    }

    fun <T> pingMultiTimes(t: T, host: String, count: Int, timeout: Int): Observable<Pair<T, List<Double>>> {
        return ping(host, count, timeout)
                .map(ResultPadder(count, t))
    }

    private fun ping(host: String, count: Int, timeout: Int): Observable<LinkedList<Double>> {
        Log.e("ping start: ", System.currentTimeMillis().toString())
        // observeOn moves both map steps onto the io scheduler, so the blocking process start and
        // the read run off the subscriber's thread.
        return Observable.just(host)
                .observeOn(Schedulers.io())
                .map(PingProcessor(count, timeout, host))
                .map(PingResultReader)
    }

}
