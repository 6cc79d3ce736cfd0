/*
 * Starts the device ping binary with the configured count, deadline and address, merging stderr
 * into stdout, and returns a reader over that output.
 */
package com.torletec.zhuozan.framwork.helper

import io.reactivex.functions.Function
import java.io.InputStreamReader

class PingProcessor(private val count: Int, private val timeout: Int, private val ip: String) : Function<String, InputStreamReader> {

    override fun apply(rawIp: String): InputStreamReader {
        return startPing(rawIp)
    }

    fun startPing(rawIp: String): InputStreamReader {
        // -c limits the echo requests and -w sets the overall deadline in seconds; the reader
        // returned is closed by PingResultReader.
        return ProcessBuilder(listOf("/system/bin/ping", "-c", count.toString(), "-w", timeout.toString(), ip))
                .redirectErrorStream(true)
                .start()
                .inputStream
                .let { InputStreamReader(it) }
    }

}
