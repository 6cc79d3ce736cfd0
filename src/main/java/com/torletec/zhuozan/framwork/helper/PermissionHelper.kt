/*
 * Requests Android runtime permissions and turns the answer into an RxJava Observable<Boolean>.
 * request answers at once when everything is already granted. Otherwise it finds or adds a
 * headless RequestFragment on the FragmentActivity and lets that fragment call requestPermissions.
 * The fragment keeps one PublishSubject per request code and completes it from
 * onRequestPermissionsResult. showGoSettingDialog is a separate helper that sends the user to the
 * app's settings page after a refusal.
 */
package com.torletec.zhuozan.framwork.helper

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions; the Observable emits once: true when every permission is granted.
 */
class PermissionHelper(private val activity: Activity) {

    companion object {
        private const val FRAGMENT_TAG = "PermissionHelperFragment"
        /**
         * First request code; later requests count up from here, masked to 16 bits in
         * RequestFragment.request.
         */
        private const val REQUEST_CODE = 0x5051

        /**
         * Tells the user why the permission is needed and offers the app's system settings page;
         * with finish the activity closes when the dialog is left.
         */
        @JvmStatic
        fun showGoSettingDialog(activity: Activity, message: String, finish: Boolean) {
            if (activity.isFinishing) return
            // The dialog is not cancelable, so the user leaves it only through one of the two
            // buttons, and finish is applied either way.
            AlertDialog.Builder(activity)
                    .setMessage(message.ifEmpty { "请在系统设置中打开所需的权限" })
                    .setPositiveButton("去设置") { _, _ ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                        if (finish) activity.finish()
                    }
                    .setNegativeButton("取消") { _, _ ->
                        if (finish) activity.finish()
                    }
                    .setCancelable(false)
                    .show()
        }
    }

    fun request(vararg permissions: String): Observable<Boolean> {
        // With every permission already granted, or with none passed, no fragment is created and
        // the Observable emits true and completes.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        // requestPermissions needs a fragment host, so a plain Activity gets false without the
        // user being asked.
        val fragmentActivity = activity as? FragmentActivity ?: return Observable.just(false)
        val manager = fragmentActivity.supportFragmentManager
        // Reuses the fragment left by an earlier request; commitNow attaches a new one
        // synchronously so it can call requestPermissions on the next line, and AllowingStateLoss
        // lets this run even after state was saved.
        val fragment = manager.findFragmentByTag(FRAGMENT_TAG) as? RequestFragment
                ?: RequestFragment().also {
                    manager.beginTransaction().add(it, FRAGMENT_TAG).commitNowAllowingStateLoss()
                }
        return fragment.request(arrayOf(*permissions))
    }

    /**
     * Headless fragment that receives the permission result.
     */
    class RequestFragment : Fragment() {

        /**
         * Pending requests by code; an entry is removed when its result arrives, and
         * retainInstance keeps this map when the activity is recreated.
         */
        private val results = HashMap<Int, PublishSubject<Boolean>>()
        private var nextCode = REQUEST_CODE

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        fun request(permissions: Array<String>): Observable<Boolean> {
            val subject = PublishSubject.create<Boolean>()
            // Fragment request codes must fit in the lower 16 bits; starting at 0x5051 they count
            // up and wrap to 0 after 0xFFFF.
            val code = nextCode++ and 0xFFFF
            results[code] = subject
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
            // A PublishSubject delivers only to subscribers present when the result arrives, so
            // callers must subscribe right away.
            return subject
        }

        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Results for unknown codes are ignored; an empty grantResults counts as refused, as
            // does any single denied permission.
            val subject = results.remove(requestCode) ?: return
            subject.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            subject.onComplete()
        }
    }
}
