/*
 * Points an IMediaPlayer at a URL, applies the speed, then prepares and starts it in that order.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.player

import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer

fun IMediaPlayer.play(url: String, speed: Float) {
    setDataSource(url, false)
    setSpeed(speed)
    prepare()
    start()
}
