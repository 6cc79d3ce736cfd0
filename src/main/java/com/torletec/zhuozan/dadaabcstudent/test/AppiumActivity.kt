/*
 * A test screen whose three buttons open the follow-read list, the follow-read details or a live
 * classroom, using fixed test ids. For the classroom it requires a login and reuses a classroom id
 * cached in the "test" preferences while that id is under 20 minutes old. Otherwise it fetches a
 * new id over HTTP on an IO thread, stores it with its creation time, and builds the classroom url
 * from it. Both paths open LiveClassRoomActivity and then close this screen.
 */
package com.torletec.zhuozan.dadaabcstudent.test

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.torletec.framework.classroom.model.JsClassroomConfig
import com.torletec.framework.classroom.webpage.LiveClassRoomActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.widget.toast.BaseToast
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.toast.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_appium.*
import okhttp3.OkHttpClient
import okhttp3.Request

class AppiumActivity : AppCompatActivity() {

    companion object {

        // Fetches the classroom id from the given url.
        class ResponseFetcher(private val url: String) : Function<String,String?> {
            /**
             * The incoming value is ignored and the constructor's url is requested instead.
             * execute() blocks, so this must run off the main thread. A failed status throws,
             * which sends the chain to its error handler; a null result also makes RxJava 2's map
             * signal an error.
             */
            override fun apply(it: String): String? {
                val request = Request.Builder()
                        .url(url)
                        .build()
                val response = OkHttpClient.Builder().build().newCall(request).execute()
                if(!response.isSuccessful){
                    throw  RuntimeException("$url errorCode:${response.code()}")
                }
                return response.body()?.string()?.let { Regex("").replace(it,
                        "")?.trim() }
            }
        }
    }

    /**
     * The first read happens on the main thread in testGotoClassroom, so this is already
     * initialized before the IO-thread map below writes to it.
     */
    private val sharedPreferences: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        applicationContext.getSharedPreferences("test", Context.MODE_PRIVATE)
    }
    // The QA site and classroom hosts are settings: application meta-data in the manifest
    private val testHosts by lazy(LazyThreadSafetyMode.NONE) {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
    }
    /**
     * The same course id and paper id are passed to both follow-read screens.
     */
    private val testId = "7185"
    private val paperId = ""
    private var classroomId: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appium)

        gotoClassroom.setOnClickListener {
            testGotoClassroom()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        gotoFollowRead.setOnClickListener {
            testGotoFollowRead()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        gotoFollowReadDetail.setOnClickListener {
            testGotoFollowReadDetail()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun testGotoFollowReadDetail() {
        val intent = Intent(this, FollowReadDetailsActivity::class.java)
        intent.putExtra("key_follow_read_courseId", testId)
        intent.putExtra("key_follow_read_paperId", paperId)
        startActivity(intent)
    }

    private fun testGotoFollowRead() {
        DaDaRouter.navigation("/evaluate/FollowRead", this) {
            withString("key_follow_read_title", "")
            withString("key_follow_read_courseId", testId)
            withString("key_follow_read_paperId", paperId)
        }.subscribe()
    }

    @SuppressLint("CheckResult")
    private fun testGotoClassroom() {
        // The cache is re-read on every click, so an id stored by an earlier fetch is picked up
        // here.
        classroomId = sharedPreferences.getString("classroomId", "")
        if (!AccountManager.isLogin()) {
            toast("")
            return
        }
        val url = "${testHosts.getString("testSiteDomain")}app/createClass/s/${AccountManager.accountId}"
        // A fetch happens when no id is stored or the stored one has aged out; otherwise the else
        // branch opens the classroom without any network call.
        if (classroomId.isNullOrEmpty() || isTimeout()) {
            Observable.just(url).map(ResponseFetcher(url)).map {
                classroomId = it
                // The id and its timestamp are written together, so isTimeout measures the age of
                // this exact id.
                sharedPreferences.edit().putString("classroomId", classroomId)
                        .putLong("crateTime",System.currentTimeMillis())
                        .apply()
                "${testHosts.getString("testClassDomain")}room/${it}/s/mobile/android"
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        startClassroom(it)
                    },{
                        // On any fetch or HTTP error, the error is logged and this screen closes
                        // without opening a classroom.
                        Log.e("classroom","error: ",it)
                        finish()
                    })
        } else {
            startClassroom("${testHosts.getString("testClassDomain")}room/${classroomId}/s/mobile/android")
        }
    }

    private fun isTimeout(): Boolean {
        // The window is 20 * 60 * 1000 = 1,200,000 ms. A missing timestamp defaults to 0, so the
        // elapsed time is huge and counts as timed out.
        return (System.currentTimeMillis() - sharedPreferences.getLong("crateTime", 0L)) >= 20 * 60 * 1000
    }

    private fun startClassroom(url: String?) {
        val intent = Intent(CommonHelper.context, LiveClassRoomActivity::class.java)
        intent.putExtra("head", "")
        intent.putExtra("landscape", true)
        intent.putExtra("toolbar", false)
        intent.putExtra("url", url)
        intent.putExtra("class_room_config", JsClassroomConfig(0, 0))
        startActivity(intent)
        // Finishing here means pressing back from the classroom does not return to this screen.
        finish()
    }
}
