/*
 * Keeps response callbacks keyed by request id in a ConcurrentHashMap, so put and pop may run on
 * different threads.
 */
package com.torletec.framework.classroom.signal

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Response handlers of the requests sent to the page, by request id.
 */
class RpcMethodMap {

    private val handlers = ConcurrentHashMap<String, (JSONObject) -> Unit>()

    fun put(id: String, handler: (JSONObject) -> Unit) {
        handlers[id] = handler
    }

    /**
     * Removes the handler as it returns it, so each handler runs for at most one response; an
     * unknown id gives null.
     */
    fun pop(id: String): ((JSONObject) -> Unit)? = handlers.remove(id)
}
