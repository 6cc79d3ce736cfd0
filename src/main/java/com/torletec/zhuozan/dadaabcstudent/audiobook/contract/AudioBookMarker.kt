package com.torletec.zhuozan.dadaabcstudent.audiobook.contract

/**
 * 标记接口
 */
interface AudioBookMarker
