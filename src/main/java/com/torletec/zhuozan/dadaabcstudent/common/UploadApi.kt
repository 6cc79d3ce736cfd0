/*
 * Posts a file as multipart form data to one upload endpoint, tagging it with a type and, for some
 * kinds, extra text fields. A single lazily created instance holds the Retrofit service built on
 * Constant.UPLOAD_DOMAIN. Every public upload method funnels into the private upload, which shapes
 * the parts.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import com.torletec.zhuozan.dadaabcstudent.model.Upload
import com.torletec.zhuozan.framwork.cache.RetrofitFactory
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import java.io.File

/**
 * File uploads (avatar, screenshot, picture-book dubbing, a page's speech take) to
 * Constant.UPLOAD_DOMAIN; each answers with the stored file's url.
 */
class UploadApi private constructor() {

    private val service = RetrofitFactory.instance.createService(
            UploadService::class.java,
            Constant.UPLOAD_DOMAIN,
            okHttpConfig = OkHttpConfigFull)

    fun uploadAvatar(path: String): Observable<Upload> = upload(File(path), "avatar")

    fun uploadScreenShot(path: String): Observable<Upload> = upload(File(path), "screenshot")

    fun uploadAudioBookRecord(file: File, courseId: Any?, soundId: Any?): Observable<Upload> =
            upload(file, "dubbing", mapOf("course_id" to courseId.toString(), "sound_id" to soundId.toString()))

    fun uploadSpeechRecord(file: File, score: String?, type: String?, id: String?, params: String?): Observable<Upload> =
            upload(file, "speech", mapOf("score" to score.orEmpty(), "speech_type" to type.orEmpty(),
                    "id" to id.orEmpty(), "params" to params.orEmpty()))

    private fun upload(file: File, type: String, params: Map<String, String> = emptyMap()): Observable<Upload> {
        val filePart = MultipartBody.Part.createFormData("file", file.name,
                RequestBody.create(MediaType.parse("application/octet-stream"), file))
        val parts = HashMap<String, RequestBody>()
        // Every field, type included, is sent as plain text. A params key named type would replace
        // this one, because both share the map.
        parts["type"] = RequestBody.create(MediaType.parse("text/plain"), type)
        for ((key, value) in params) {
            parts[key] = RequestBody.create(MediaType.parse("text/plain"), value)
        }
        return service.upload(filePart, parts)
    }

    interface UploadService {
        /**
         * JvmSuppressWildcards keeps the map's value type exact, so Retrofit accepts it as a
         * PartMap.
         */
        @Multipart
        @POST("v1/common.file.upload")
        fun upload(@Part file: MultipartBody.Part,
                   @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<Upload>
    }

    companion object {
        @JvmStatic
        val instance: UploadApi by lazy { UploadApi() }

        /**
         * lazyInstance returns the same object as instance.
         */
        @JvmStatic
        val lazyInstance: UploadApi
            get() = instance
    }
}
