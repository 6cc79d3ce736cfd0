/*
 * Keeps a fixed-capacity stack of reusable DadaWebview instances behind the AndroidX Pool
 * interface. poolSize marks the top: slots below it hold views and slots from it upward are null.
 * When the stack is empty, pop creates a new view. When it is full, release returns false and the
 * caller keeps the view. releaseAll cleans up and destroys every pooled view, then empties the
 * stack.
 */
package com.torletec.zhuozan.webview

import androidx.core.util.Pools

import com.torletec.zhuozan.framwork.helper.CommonHelper

class WebviewPool(maxPoolSize: Int) : Pools.Pool<DadaWebview> {

    private var pool: Array<DadaWebview?> = arrayOfNulls(maxPoolSize)
    private var poolSize = 0

    override fun acquire(): DadaWebview {
        return popWebview()
    }

    override fun release(instance: DadaWebview): Boolean {
        return recycleWebview(instance)
    }

    fun popWebview(): DadaWebview {
        // For example, with poolSize 2, i is 1, so the top view is taken and poolSize drops to 1.
        val i = poolSize - 1
        return if (i < 0) {
            DadaWebview(CommonHelper.context)
        } else {
            val webView: DadaWebview = pool[i] ?: DadaWebview(CommonHelper.context)
            poolSize--
            pool[i] = null
            webView
        }
    }

    fun recycleWebview(webView: DadaWebview): Boolean {
        return when {
            // Releasing a view that is already in the pool throws.
            this.isInPool(webView) -> {
                throw IllegalStateException("Already in the pool!")
            }
            poolSize < pool.size -> {
                pool[poolSize++] = webView
                true
            }
            else -> {
                false
            }
        }
    }

    private fun isInPool(webview: DadaWebview): Boolean {
        var found = false
        for (webView in this.pool) {
            if (webView == webview) {
                found = true
                break
            }
        }
        return found
    }

    fun releaseAll() {
        for (webView in pool) {
            webView?.cleanup()
            webView?.destroy()
        }

        var i = 0
        while (i < poolSize) {
            pool[i] = null
            i++
        }
        poolSize = 0
    }
}
