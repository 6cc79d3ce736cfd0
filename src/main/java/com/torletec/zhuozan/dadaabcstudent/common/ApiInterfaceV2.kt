/*
 * Declares the Retrofit endpoints of the v2 services for homework, reservations, push binding,
 * weekly achievements, follow-reading, voice practice, courses, membership tasks and squad
 * classes. Every method returns an Observable of V2Response wrapping the typed data, so callers
 * subscribe and read the payload out of the envelope. Paths have no leading slash, so Retrofit
 * resolves them against the base URL's path. POST endpoints take a free-form map as the request
 * body, serialized by whichever converter the Retrofit instance was built with.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import com.torletec.zhuozan.dadaabcstudent.model.AfterClassItemModel
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassModel
import com.torletec.zhuozan.dadaabcstudent.model.ContentOutline
import com.torletec.zhuozan.dadaabcstudent.model.CourseInfo
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.NewVipResult
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeCourseModel
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeHomeFoundation
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankModel
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeTeachingMaterialModel
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeUnitModel
import com.torletec.zhuozan.dadaabcstudent.model.OralTextBookRankModel
import com.torletec.zhuozan.dadaabcstudent.model.PracticeInfo
import com.torletec.zhuozan.dadaabcstudent.model.ReservationData
import com.torletec.zhuozan.dadaabcstudent.model.ReviewCourse
import com.torletec.zhuozan.dadaabcstudent.model.SelectConditions
import com.torletec.zhuozan.dadaabcstudent.model.SquadClassBind
import com.torletec.zhuozan.dadaabcstudent.model.SquadClassDetail
import com.torletec.zhuozan.dadaabcstudent.model.SquadTimeTable
import com.torletec.zhuozan.dadaabcstudent.model.ThematicCategory
import com.torletec.zhuozan.dadaabcstudent.model.UnUploadTaskModelObj
import com.torletec.zhuozan.dadaabcstudent.model.WeekAchievementDetailModel
import com.torletec.zhuozan.dadaabcstudent.model.WondersProTip
import com.torletec.zhuozan.framwork.network.V2Response
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit endpoints of the v2 services. Every answer comes in the V2Response envelope, which
 * ApiService unwraps with V2Function / V2EmptyFunction.
 */
interface ApiInterfaceV2 {

    @POST("v2/student/afterClass/workList")
    fun fetchAfterClassWorkList(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<AfterClassModel<AfterClassItemModel>>>

    /**
     * Returns V2Response<Any>: only success or failure matters, and the payload is not typed.
     */
    @POST("v2/student/afterClass/submit")
    fun submitHomework(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<Any>>

    @POST("v2/student/reservation/info")
    fun fetchReservationInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<ReservationData>>

    /**
     * Bind and unbind both take a free-form map that the caller fills.
     */
    @POST("v2/common/push/bind")
    fun bindDeviceV2(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<Any>>

    @POST("v2/common/push/unbind")
    fun unbindDeviceV2(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<Any>>

    @GET("v2/student/weekAchievement/unUploadTask")
    fun fetchUnUploadTask(): Observable<V2Response<UnUploadTaskModelObj>>

    @POST("v2/student/weekAchievement/detail")
    fun fetchWeekAchievementDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<WeekAchievementDetailModel>>

    @POST("v2/student/weekAchievement/uploadDone")
    fun weekAchievementUploadDone(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<Any>>

    /**
     * Both ids fill path segments and are URL-encoded by Retrofit.
     */
    @GET("v2/student/followRead/{secretCourseId}/{secretPaperId}")
    fun fetchFollowReadData(@Path("secretCourseId") secretCourseId: String,
                            @Path("secretPaperId") secretPaperId: String): Observable<V2Response<FollowReadData>>

    @POST("v2/student/followRead/submitScore")
    fun submitFollowReadDubbingScore(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<Any>>

    /**
     * Voice-practice lists are paged through the page query parameter; courses and units also
     * filter by their parent's id, passed as a string.
     */
    @GET("v2/student/voicePractice/teachingMaterials")
    fun fetchOralPracticeTeachingMaterial(@Query("page") pageIndex: Int): Observable<V2Response<OralPracticeTeachingMaterialModel>>

    @GET("v2/student/voicePractice/courses")
    fun fetchOralPracticeCourse(@Query("teachingMaterialId") teachingMaterialId: String,
                                @Query("page") pageIndex: Int): Observable<V2Response<OralPracticeCourseModel>>

    @GET("v2/student/voicePractice/units")
    fun fetchOralPracticeUnit(@Query("courseId") courseId: String,
                              @Query("page") pageIndex: Int): Observable<V2Response<OralPracticeUnitModel>>

    @GET("v2/student/voicePractice/home")
    fun fetchOralPracticeHomeFoundation(): Observable<V2Response<OralPracticeHomeFoundation>>

    /**
     * The payload type is nullable, so callers must handle an envelope that carries no data; the
     * same holds for every nullable payload below.
     */
    @GET("v2/student/voicePractice/lastInfo")
    fun fetchOralPracticeLastInfo(): Observable<V2Response<PracticeInfo?>>

    @GET("v2/student/voicePractice/rank")
    fun fetchOralPracticeRankList(): Observable<V2Response<OralPracticeRankModel>>

    @GET("v2/student/voicePractice/textBookRank")
    fun fetchOralPracticeTextBookRankList(): Observable<V2Response<OralTextBookRankModel>>

    /**
     * Only this body allows null values (Any?), so keys may be sent with null, and how they
     * serialize depends on the converter.
     */
    @POST("v2/student/course/info")
    fun fetchCourseInfo(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<V2Response<CourseInfo?>>

    /**
     * encryptId goes into the path, and size travels as a string query parameter.
     */
    @GET("v2/student/course/review/{encryptId}")
    fun fetchReviewCourse(@Path("encryptId") encryptId: String,
                          @Query("size") size: String): Observable<V2Response<ReviewCourse?>>

    /**
     * The more, finished and collected course lists all use ThematicCategory as their payload, so
     * one parser can serve all three.
     */
    @POST("v2/student/course/more")
    fun fetchMoreCourses(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<ThematicCategory?>>

    /**
     * Both the list and its items may be null.
     */
    @GET("v2/student/course/selectConditions")
    fun fetchSelectConditions(): Observable<V2Response<List<SelectConditions?>?>>

    @POST("v2/student/course/finished")
    fun fetchFinishedCourses(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<ThematicCategory?>>

    @POST("v2/student/course/collected")
    fun fetchCollectedCourses(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<ThematicCategory?>>

    /**
     * Returns V2Response<Any>, so the caller learns only whether the call succeeded.
     */
    @POST("v2/student/course/collect")
    fun fetchCollectionCourseCategory(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<V2Response<Any>>

    @GET("v2/student/vip/newTask")
    fun fetchNewVipTask(@Query("accountId") accountId: Int): Observable<V2Response<NewVipResult?>>

    @GET("v2/student/home/wondersPro")
    fun fetchWondersPro(): Observable<V2Response<WondersProTip?>>

    /**
     * The squad endpoints take the date as a string the caller has already formatted, sent in the
     * date query parameter.
     */
    @GET("v2/student/squad/timetable")
    fun fetchSquadTimetable(@Query("date") formatDate: String): Observable<V2Response<SquadTimeTable?>>

    @GET("v2/student/squad/classDetail")
    fun fetchClassDetail(@Query("date") formatDate: String): Observable<V2Response<SquadClassDetail?>>

    @GET("v2/student/home/contentOutline")
    fun fetchContentOutline(): Observable<V2Response<ContentOutline?>>

    @GET("v2/student/squad/needBind")
    fun fetchNeedBind(@Query("date") formatDate: String): Observable<V2Response<SquadClassBind?>>
}
