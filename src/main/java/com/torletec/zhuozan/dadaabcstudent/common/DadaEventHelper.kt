/*
 * Delivers Intents between parts of one process by action. register stores an owner, its action
 * set and a callback in a shared copy-on-write list. send posts a pass over that list to the main
 * thread, and unregister strips actions from an owner's entries. Lifecycle owners lose their
 * entries at ON_DESTROY and views lose theirs at detach, with a view's entry restored on reattach.
 * Any other owner keeps its entries until unregister.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * In-process event bus: an event is an Intent identified by its action. Receivers are tied to an
 * owner and dropped when a lifecycle owner is destroyed or a view is detached.
 */
object DadaEventHelper {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val receivers = CopyOnWriteArrayList<EventReceiver>()

    lateinit var application: Application
        private set

    private class EventReceiver(val owner: Any, val actions: Set<String>, val callback: (Intent) -> Unit)

    fun init(application: Application) {
        this.application = application
    }

    fun send(action: String) = send(Intent(action))

    /**
     * Delivered on the main thread after the current message, like a local broadcast.
     */
    fun send(intent: Intent) {
        mainHandler.post {
            for (receiver in receivers) {
                // The loop walks a snapshot of the list, so the contains check skips a receiver
                // that an earlier callback in the same pass removed. An Intent with a null action
                // matches no receiver.
                if (receivers.contains(receiver) && intent.action in receiver.actions) {
                    receiver.callback(intent)
                }
            }
        }
    }

    fun register(owner: Any, vararg actions: String, callback: (Intent) -> Unit) {
        val receiver = EventReceiver(owner, actions.toSet(), callback)
        // The receiver is added at once, even for a view that is not yet attached.
        receivers.add(receiver)
        when (owner) {
            is LifecycleOwner -> owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    receivers.remove(receiver)
                }
            })
            is View -> owner.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!receivers.contains(receiver)) {
                        receivers.add(receiver)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    receivers.remove(receiver)
                }
            })
        }
    }

    /**
     * Removes the owner's receivers for the action; a receiver listening to other actions as well
     * keeps those.
     */
    fun unregister(owner: Any, action: String) {
        for (receiver in receivers) {
            if (receiver.owner === owner && action in receiver.actions) {
                receivers.remove(receiver)
                // Example: an owner registered for a and b, then unregistered from a, gets a new
                // entry for b with the same callback and a new lifecycle or attach listener. The
                // snapshot loop never visits that new entry.
                val rest = receiver.actions - action
                if (rest.isNotEmpty()) {
                    register(owner, *rest.toTypedArray(), callback = receiver.callback)
                }
            }
        }
    }
}
