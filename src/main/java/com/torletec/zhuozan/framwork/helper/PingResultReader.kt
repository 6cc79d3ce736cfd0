/*
 * Reads ping output line by line and keeps only the reply times parseTime recognizes, in output
 * order.
 */
package com.torletec.zhuozan.framwork.helper

import io.reactivex.functions.Function
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedList

object PingResultReader : Function<InputStreamReader, LinkedList<Double>> {
    override fun apply(reader: InputStreamReader): LinkedList<Double> {
        return readTimes(reader)
    }

    fun readTimes(reader: InputStreamReader): LinkedList<Double> {
        return LinkedList<Double>().apply {
            // forEachLine blocks until the process output ends, so the list is complete only after
            // ping exits.
            BufferedReader(reader).forEachLine { line ->
                PingHelper.parseTime(line)?.let(::add)
            }
            reader.close()
        }
    }
}
