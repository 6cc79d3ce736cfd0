/*
 * Sends files to a server as multipart form posts and fetches URLs into local files with OkHttp,
 * reporting outcomes through listener callbacks. Both paths enqueue asynchronous calls on clients
 * derived from one lazily built shared client, each with its own timeout. Every success and
 * failure callback is posted through CommonHelper.mainHandler. Uploads label the file part with a
 * MIME type looked up from its extension. Downloads swap in a progress-reporting body through an
 * interceptor and stream it into the target file; any failure, including a non-2xx status, ends on
 * one path that deletes the file and reports failure.
 */
package com.torletec.zhuozan.framwork.transmit

import android.webkit.MimeTypeMap
import com.torletec.zhuozan.framwork.helper.CommonHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object TransmitManager {

    private const val DEFAULT_TYPE = "application/octet-stream"

    /**
     * Built on first use; the per-call clients made from it with newBuilder share its settings and
     * resources, so each call only adds its own timeout or interceptor.
     */
    private val client by lazy {
        OkHttpClient.Builder().build()
    }

    /**
     * 根据文件名获取媒体类型
     *
     * @param path 文件路径
     * @return mim type
     */
    private fun getMimeType(path: String): String {
        try {
            // 获取文件的后缀名
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            // When the platform parser returns nothing, the text after the last dot is used
            // instead; a name with no dot yields an empty extension and so ends with the default
            // type.
            val ext = if (extension.isEmpty()) path.substringAfterLast('.', "") else extension

            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            if (!mime.isNullOrEmpty()) {
                return mime
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unknown or missing extensions and any exception during lookup all end here.
        return DEFAULT_TYPE
    }

    /**
     * 上传文件
     *
     * @param url      服务器url
     * @param file     要上传的文件
     * @param params   参数
     * @param listener 是否上传成功
     */
    fun uploadFile(url: String, file: File,
                   params: Map<String, String>?, listener: UploadResultListener? = null) {
        val multipartBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        val mimeType = getMimeType(file.path)
        // The file goes under the form field name "file"; the extra params follow as plain text
        // fields.
        multipartBodyBuilder.addFormDataPart("file", file.name,
                RequestBody.create(MediaType.parse(mimeType), file))

        //<editor-fold desc="add other parameters for server">
        if (params != null) {
            for ((key, value) in params) {
                multipartBodyBuilder.addFormDataPart(key, value)
            }
        }
        //</editor-fold>

        val request = Request.Builder()
                .url(url)
                .post(multipartBodyBuilder.build())
                .build()

        // 单独设置参数 比如连接超时时间
        val bigFileClient =
                client.newBuilder().connectTimeout(5000, TimeUnit.MILLISECONDS).build()
        val call = bigFileClient.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                CommonHelper.mainHandler.post {
                    listener?.onUploadFailed()
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Any non-2xx status counts as failure and its body is not read; on success a
                // missing body is passed on as an empty string.
                if (response.isSuccessful) {
                    val responseStr = response.body()?.string() ?: ""
                    CommonHelper.mainHandler.post {
                        listener?.onUploadSucceed(responseStr)
                    }
                } else {
                    CommonHelper.mainHandler.post {
                        listener?.onUploadFailed()
                    }
                }
            }
        })
    }

    /**
     * 下载文件
     *
     * @param url      下载的url
     * @param file     存储位置
     * @param listener 下载接口
     */
    fun downloadFile(url: String, file: File, listener: DownloadResultListener? = null) {
        if (file.exists()) {
            file.delete()
        }
        val request = Request.Builder()
                .url(url)
                .build()

        val call = client.newBuilder().addInterceptor { chain ->
            val originalResponse = chain.proceed(chain.request())
            // wraps the body to report download progress; a response without a body passes as it is
            originalResponse.body()?.let {
                originalResponse.newBuilder()
                        .body(ProgressResponseBody(it, listener))
                        .build()
            } ?: originalResponse
        }
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                file.delete()
                CommonHelper.mainHandler.post {
                    listener?.onDownloadFailed()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (!response.isSuccessful) {
                        response.close()
                        // Thrown only to reach the catch below, so a bad status takes the same
                        // failure path as a network error.
                        throw IOException("Unexpected code " + response.code())
                    }
                    // A missing body ends the call with no listener callback at all.
                    val body = response.body() ?: return
                    val ins = body.byteStream() ?: return
                    ins.use { stream ->
                        FileOutputStream(file).use {
                            stream.copyTo(it)
                            // Posted only after the whole stream has been copied into the file.
                            CommonHelper.mainHandler.post {
                                listener?.onDownloadSucceed()
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // Reuses the failure branch, which deletes the partly written file and posts
                    // onDownloadFailed.
                    onFailure(call, e)
                }
            }
        })
    }
}
