/*
 * Short names for function types that take zero to three arguments and return R.
 */
package com.torletec.zhuozan.dadaabcstudent.common.listener.callback

typealias DadaCallback<R> = () -> R

typealias DadaCallback1<A, R> = (A) -> R

typealias DadaCallback2<A, B, R> = (A, B) -> R

typealias DadaCallback3<A, B, C, R> = (A, B, C) -> R
