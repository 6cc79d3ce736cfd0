/*
 * Wraps ARouter so that postcards for launching are built and navigated inside main-thread Handler
 * posts, either fire-and-forget through build or as an RxJava Single through navigation.
 * findDestination resolves a path to its target class at once, without navigating. The helpers add
 * route-specific extras before navigating, and navigationToScheme picks a route by the string's
 * prefix.
 */
package com.torletec.zhuozan.dadaabcstudent.router

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.SingleEmitter

object DaDaRouter {

    /**
     * Posted work runs later, so build and navigation return before the postcard exists.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(application: Application) = ARouter.init(application)

    fun openDebug() = ARouter.openDebug()

    // Builds the postcard on the main thread and hands it to the block as receiver and argument.
    fun build(path: String,
              block: Postcard.(Postcard) -> Unit) {
        mainHandler.post {
            val postcard = ARouter.getInstance().build(path)
            // Passing the postcard twice lets the block use it as this or as its parameter.
            block(postcard, postcard)
        }
    }

    // The returned Single is signalled by the navigation callback once the route is resolved.
    fun navigation(path: String,
                   context: Context? = null,
                   block: (Postcard.() -> Unit)? = null): Single<Unit> {
        // Nothing is posted until subscription, and each subscriber builds and navigates again.
        return Single.create<Unit> { emitter: SingleEmitter<Unit> ->
            mainHandler.post {
                val postcard = ARouter.getInstance().build(path)
                block?.invoke(postcard)
                postcard.navigation(context, NavigationEmitterCallback(emitter, mainHandler))
            }
        }
    }

    fun findDestination(path: String): Class<*>? {
        return try {
            val postcard = ARouter.getInstance().build(path)
            // Fills destination from the route table; any failure, such as an unregistered path,
            // is printed and yields null.
            LogisticsCenter.completion(postcard)
            postcard.destination
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    fun navigationToH5(context: Context, url: String, title: String? = null, entrance: String? = null) {
        build("/common/webBear") {
            withString("url", url)
            withString("head", title)
            withString("key_router_entrance_name", entrance)
            // Inside the block this resolves to Postcard.navigation, not the object's own
            // navigation.
            navigation(context)
        }
    }

    fun navigationToFollowRead(context: Context? = null, title: String? = null, secretCourseId: String? = null, secretPaperId: String? = null): Single<Unit> {
        return navigation("/evaluate/FollowRead", context) {
            withString("key_follow_read_title", title)
            withString("key_follow_read_courseId", secretCourseId)
            withString("key_follow_read_paperId", secretPaperId)
        }
    }

    @Throws(NullPointerException::class)
    fun navigationToScheme(context: Context, route: String) {
        // An empty route is rejected with NullPointerException before any routing.
        if (TextUtils.isEmpty(route)) {
            throw NullPointerException("scheme is not null!")
        }
        if (route.startsWith("dadaabc:")) {
            val routerData = Uri.parse(route)
            build("/app/scheme_router") {
                withParcelable("app_scheme_url", routerData)
                navigation(context)
            }
        } else {
            navigationToH5(context, route)
        }
    }
}
