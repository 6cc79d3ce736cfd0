/*
 * Receives each state change with both the state it left and the new one.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.state

interface OralStateObserver {
    fun onStateChanged(previousState: OralState, currentState: OralState)
}
