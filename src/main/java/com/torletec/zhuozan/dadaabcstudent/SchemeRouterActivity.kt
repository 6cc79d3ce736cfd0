/*
 * Invisible trampoline: reads a Uri from the intent data or else the app_scheme_url extra, routes
 * it, and always finishes within onCreate, including when there is no Uri.
 */
package com.torletec.zhuozan.dadaabcstudent

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter

/**
 * Opens a `dadaabc:` link: `dadaabc://group/page?key=value` goes to the route /group/page with
 * the query as string extras. Comes from pages (openNative), push (action com.torletec.router)
 * and DaDaRouter.navigationToScheme (extra app_scheme_url).
 */
@Route(path = "/app/scheme_router")
class SchemeRouterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri: Uri? = intent.data ?: intent.getParcelableExtra("app_scheme_url")
        if (uri != null) {
            route(uri)
        }
        finish()
    }

    private fun route(uri: Uri) {
        // http and https links open unchanged in the in-app H5 screen.
        if (uri.scheme == "http" || uri.scheme == "https") {
            DaDaRouter.navigationToH5(this, uri.toString())
            return
        }
        val path = "/" + listOfNotNull(uri.host, uri.path?.trim('/')?.takeIf { it.isNotEmpty() }).joinToString("/")
        // A path with no registered destination is dropped without any feedback.
        if (DaDaRouter.findDestination(path) == null) return
        DaDaRouter.build(path) {
            for (key in uri.queryParameterNames) {
                // For a repeated key only the first value is passed on, since getQueryParameter
                // returns the first.
                withString(key, uri.getQueryParameter(key))
            }
            // this screen is finished by then
            navigation(applicationContext)
        }
    }
}
