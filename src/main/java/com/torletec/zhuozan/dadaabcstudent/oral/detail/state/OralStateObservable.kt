/*
 * Keeps a current and a previous OralState and pushes each real change to registered
 * OralStateObserver callbacks through java.util.Observable, wrapping each callback in an Observer
 * adapter; destroy detaches every observer.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.state

import java.util.Observable
import java.util.Observer

class OralStateObservable: Observable() {

    // Forwards each state change to the wrapped observer.
    private class OralStateObserverWrapper(val obs: OralStateObserver): Observer {
        override fun update(obj: Observable?, arg: Any?) {
            (obj as? OralStateObservable)?.let { obs.onStateChanged(it.previousState, it.state) }
        }
    }

    var state: OralState = OralState.NORMAL
        private set
    var previousState: OralState = OralState.NORMAL
        private set

    fun changeState(state: OralState) {
        if (this.state == state) return
        previousState = this.state
        this.state = state
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged()
        notifyObservers()
    }

    fun registerObserver(vararg obs: OralStateObserver) {
        obs.forEach {
            addObserver(OralStateObserverWrapper(it))
        }
    }

    fun destroy() {
        deleteObservers()
    }
}
