package com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate

/**
 * Longest recording allowed for one sentence and the tick interval of its count-down, in ms.
 */
class LimitCountDownTimer(val duration: Long = 60_000L, val countDownInterval: Long = 1000L)
