/*
 * Declares the HTTP calls the student client makes to its backend, as a Retrofit interface whose
 * methods Retrofit turns into request builders at runtime. Most calls POST to a dotted
 * "module.action" path and send their arguments as a JSON body built from a Map. This means the
 * key names and value types of each body are set by the callers, not here. Every method returns an
 * RxJava Observable, which is cold: no request is sent until something subscribes, and each
 * subscription sends its own request. The reply is decoded into the declared type by the converter
 * registered on the Retrofit builder. One call sends URL query parameters instead and gets back an
 * untyped JsonObject.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.AccountEnglishNameModels
import com.torletec.zhuozan.dadaabcstudent.model.AccountModifyResult
import com.torletec.zhuozan.dadaabcstudent.model.AccountSwitch
import com.torletec.zhuozan.dadaabcstudent.model.AccountToken
import com.torletec.zhuozan.dadaabcstudent.model.Areas
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendListModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingResult
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookFilterRule
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookList
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookLongerAgoListModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookPictureRecommendListModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookRecentListModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookThematicModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookTopic
import com.torletec.zhuozan.dadaabcstudent.model.AudioDubDetailsModel
import com.torletec.zhuozan.dadaabcstudent.model.BestChoice
import com.torletec.zhuozan.dadaabcstudent.model.BirthdayGoldCoinsResult
import com.torletec.zhuozan.dadaabcstudent.model.CheckCaptcha
import com.torletec.zhuozan.dadaabcstudent.model.CheckResult
import com.torletec.zhuozan.dadaabcstudent.model.CircleOfDubbingFilterRule
import com.torletec.zhuozan.dadaabcstudent.model.Contacts
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowPublishVideoResult
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowPublishingPermissionsResult
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowRecordingVideo
import com.torletec.zhuozan.dadaabcstudent.model.DeleteResult
import com.torletec.zhuozan.dadaabcstudent.model.DubbingCircleList
import com.torletec.zhuozan.dadaabcstudent.model.DubbingLongerAgoListModel
import com.torletec.zhuozan.dadaabcstudent.model.DubbingRecentListModel
import com.torletec.zhuozan.dadaabcstudent.model.DubbingTopRanking
import com.torletec.zhuozan.dadaabcstudent.model.EnglishNameModifyResult
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateCourseWare
import com.torletec.zhuozan.dadaabcstudent.model.FoundationModel
import com.torletec.zhuozan.dadaabcstudent.model.GiveLikeResult
import com.torletec.zhuozan.dadaabcstudent.model.HomeFoundation
import com.torletec.zhuozan.dadaabcstudent.model.HotMomentsDataModel
import com.torletec.zhuozan.dadaabcstudent.model.Icon
import com.torletec.zhuozan.dadaabcstudent.model.ImageVerify
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterModel
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.model.MomentStreamModel
import com.torletec.zhuozan.dadaabcstudent.model.MyPictureLikesListItemModel
import com.torletec.zhuozan.dadaabcstudent.model.MyPictureLikesListModel
import com.torletec.zhuozan.dadaabcstudent.model.MyProblemFoundation
import com.torletec.zhuozan.dadaabcstudent.model.MyPublish
import com.torletec.zhuozan.dadaabcstudent.model.NotificationData
import com.torletec.zhuozan.dadaabcstudent.model.NotificationEventModel
import com.torletec.zhuozan.dadaabcstudent.model.NotificationStatusData
import com.torletec.zhuozan.dadaabcstudent.model.NotificationType
import com.torletec.zhuozan.dadaabcstudent.model.OpenCourse
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecordList
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.model.ScoreLogRule
import com.torletec.zhuozan.dadaabcstudent.model.ServiceFoundation
import com.torletec.zhuozan.dadaabcstudent.model.SplashFoundation
import com.torletec.zhuozan.dadaabcstudent.model.TabBadges
import com.torletec.zhuozan.dadaabcstudent.model.Version
import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorModel
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit needs an interface here because it builds the implementation as a dynamic proxy. Every
 * relative path below is resolved against the base URL of the Retrofit instance that creates it.
 */
interface StudentApi {

    @POST("v1/student.moment.share")
    fun shareMoment(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<DaTalentShowPublishVideoResult>

    /**
     * The trailing digit in paths such as momentCenter1 is part of the path string. The server
     * route must match it exactly, so editing it points the call at a different URL.
     */
    @POST("v1/student.moment.momentCenter1")
    fun fetchBestChoice(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BestChoice>

    @POST("v1/student.moment.hot")
    fun fetchHotMoments(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<Moment>>

    @POST("v1/student.moment.hotMomentCenter")
    fun fetchHotMomentsData(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<HotMomentsDataModel>

    @POST("v1/student.moment.like")
    fun giveMomentLike(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<GiveLikeResult>

    @POST("v1/student.moment.mySharedMoment")
    fun fetchMySharedMoments(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MyPublish>

    @POST("v1/student.moment.myLikedMoment")
    fun fetchMyLikedMoments(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<Moment>>

    @POST("v1/student.moment.delete")
    fun deleteMoment(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<DeleteResult>

    /**
     * Declaring Unit tells subscribers that the reply carries nothing they use. Only the success
     * or error of the call is meaningful.
     */
    @POST("v1/student.moment.likesSync")
    fun syncMomentLikes(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Unit>

    /**
     * The account and contact calls that take Map<String, String> accept only string values. A
     * caller must turn numbers into strings before building the map.
     */
    @POST("v1/student.account.checkCodeForPasswordReset")
    fun checkPasswordResetCode(@Body body: Map<String, String>): Observable<CheckResult>

    /**
     * Any? declares no model for the reply, so whatever the converter produces is passed on
     * untyped.
     */
    @POST("v1/student.account.passwordReset")
    fun resetPassword(@Body body: Map<String, String>): Observable<Any?>

    @POST("v1/student.account.englishNameRecommendation")
    fun recommendEnglishName(@Body body: Map<String, String>): Observable<AccountEnglishNameModels>

    @POST("v1/student.account.modifyEnglishName")
    fun modifyEnglishName(@Body body: Map<String, String>): Observable<EnglishNameModifyResult>

    /**
     * All contact calls share a Map<String, String> body. The four that change data return
     * Observable<Any>, so their replies reach subscribers without a typed model.
     */
    @POST("v1/student.contacts.contactsList")
    fun fetchContactList(@Body body: Map<String, String>): Observable<Contacts>

    @POST("v1/student.contacts.deleteContact")
    fun deleteContact(@Body body: Map<String, String>): Observable<Any>

    @POST("v1/student.contacts.createContact")
    fun createContact(@Body body: Map<String, String>): Observable<Any>

    @POST("v1/student.contacts.setDefaultContact")
    fun setDefaultContact(@Body body: Map<String, String>): Observable<Any>

    @POST("v1/student.contacts.editContact")
    fun editContact(@Body body: Map<String, String>): Observable<Any>

    /**
     * The body holds only Int values. An id kept as a String must be parsed to an Int before it
     * can be sent.
     */
    @POST("v1/student.voicePractice.errorReporting")
    fun reportVoicePracticeError(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<Any>

    /**
     * This is the same path as fetchNotificationData. This variant sends only Int values and
     * decodes the reply into NotificationEventModel, so the one endpoint is read through two
     * models, depending on which method the caller picks.
     */
    @POST("v1/student.push.msgList1")
    fun fetchNotificationEvents(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<NotificationEventModel>

    @POST("v1/student.moment.streamingMoments")
    fun fetchMomentStream(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MomentStreamModel>

    @POST("v1/student.pictureBook.books")
    fun fetchAudioBookList(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<AudioBookList>

    @POST("/v1/student.pictureBook.bookDetail")
    fun fetchAudioBookDetails(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<AudioBookDetailsModel>

    @POST("/v1/student.pictureBook.dubbing")
    fun dubAudioBook(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<AudioBookDubbingResult>

    @POST("/v1/student.pictureBook.updateReadRecord")
    fun updateAudioBookReadRecord(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    @POST("v1/common.dictionary.scoreLogRule")
    fun fetchScoreLogRule(@Body body: Map<String, @JvmSuppressWildcards Any>?): Observable<ScoreLogRule>

    @POST("v1/student.openClass.shuffle")
    fun fetchOpenCourseShuffle(): Observable<FoundationModel<OpenCourse>>

    /**
     * Unlike the other calls, the arguments travel as URL query parameters rather than a JSON
     * body. Retrofit omits any query parameter whose value is null. For example, courseId 5 with
     * both strings null yields "add_listen_num?course_id=5". courseId is a non-null Int, so
     * course_id is always present.
     */
    @POST("frontend/student/voice_practice/add_listen_num")
    fun addListenTimes(@Query("course_id") courseId: Int,
                       @Query("book_category_id") bookCategoryId: String?,
                       @Query("sound_id_encrypt") soundIdEncrypt: String?): Observable<JsonObject>

    /**
     * This shares its path with fetchNotificationEvents. Here, though, body values may be null and
     * the reply is decoded as NotificationData.
     */
    @POST("v1/student.push.msgList1")
    fun fetchNotificationData(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<NotificationData>

    @POST("v1/student.pictureBook.dubShare")
    fun shareAudioBookDub(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<Any>

    // 获取图书主题图书列表
    @POST("/v1/student.pictureBook.topicBooks")
    fun fetchAudioBookTopicBooks(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<AudioBookThematicModel>

    // 获取用户很久前阅读过的图书
    @POST("/v1/student.pictureBook.userReadLongAgo")
    fun fetchUserLongAgoReadBooks(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<AudioBookLongerAgoListModel>

    @POST("v1/student.pictureBook.dubDetail")
    fun fetchAudioDubDetails(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<AudioDubDetailsModel>

    /**
     * This is the same path and body type as likeAudioBookPicture. The two differ only in the
     * declared reply: Unit here, Any there.
     */
    @POST("v1/student.pictureBook.like")
    fun likeAudioBook(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Unit>

    // 获取用户最近配音列表
    @POST("/v1/student.pictureBook.userDubRecent")
    fun fetchUserRecentDubs(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<DubbingRecentListModel>

    /**
     * Like the other userDub and userRead calls, this one starts its path with "/", so it resolves
     * from the host root (see fetchAudioBookDetails).
     */
    @POST("/v1/student.pictureBook.userDubLongAgo")
    fun fetchUserLongAgoDubs(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<DubbingLongerAgoListModel>

    @POST("v1/student.pictureBook.dubCommunity")
    fun fetchDubbingCommunity(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<DubbingCircleList>

    @POST("v1/student.pictureBook.like")
    fun likeAudioBookPicture(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    @POST("v1/student.pictureBook.topRanking")
    fun fetchDubbingTopRanking(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<DubbingTopRanking>

    @POST("v1/student.pictureBook.collect")
    fun collectAudioBook(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    @POST("/v1/student.pictureBook.uncollect")
    fun uncollectAudioBook(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    @POST("/v1/student.pictureBook.topicCollect")
    fun collectAudioBookTopic(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    @POST("/v1/student.pictureBook.postDub")
    fun postAudioBookDub(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    /**
     * The item type MyPictureLikesListItemModel reaches the converter through the generic return
     * type. That is why the list model can be built with typed items rather than raw maps.
     */
    @POST("v1/student.pictureBook.userCollection")
    fun fetchMyCollectedPictureBooks(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<MyPictureLikesListModel<MyPictureLikesListItemModel>>

    /**
     * The body holds only Int values, and the Unit reply means that only success or failure
     * reaches the subscriber.
     */
    @POST("v1/student.pictureBook.unPublishDub")
    fun unpublishDub(@Body body: Map<String, @JvmSuppressWildcards Int>): Observable<Unit>

    @POST("v1/student.voicePractice.getVoicePractice")
    fun fetchOralPracticeRecords(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OralPracticeRecordList>

    @POST("v1/student.allInOne.myPage1")
    fun fetchProfileFoundation(): Observable<ProfileFoundation>

    @POST("v1/student.push.markAsRead2")
    fun markNotificationAsRead(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<NotificationStatusData>

    @POST("v1/student.account.getProfile")
    fun fetchAccount(): Observable<Account>

    /**
     * The reply is decoded directly as a generic List<NotificationType>, which Retrofit passes to
     * the converter with its element type intact.
     */
    @POST("v1/student.push.msgType1")
    fun fetchNotificationTypes(@Body body: Map<String, String>): Observable<List<NotificationType>>

    @POST("v1/student.account.switch")
    fun fetchAccountList(): Observable<AccountSwitch>

    @POST("v1/student.voicePractice.getPracticeSubject1")
    fun fetchEvaluateCourseWares(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<EvaluateCourseWare>

    @POST("v1/common.popularCountriesRegions.get")
    fun fetchPopularCountriesRegions(): Observable<Areas>

    /**
     * Any? values let a caller put null into the map for a field it lacks. How a null entry is
     * written into the JSON depends on the null handling of the converter in use.
     */
    @POST("v1/student.voicePractice.practiceVoiceRecording")
    fun submitVoicePractice(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<VoicePractise>

    @POST("v1/student.moment.postVerification")
    fun fetchPublishPermissions(): Observable<DaTalentShowPublishingPermissionsResult>

    /**
     * The reply type is a list of Unit, so each element carries no data. Only the call's outcome
     * and the list's size are usable.
     */
    @POST("v1/student.voicePractice.dataSync")
    fun syncVoicePracticeData(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<List<Unit>>

    @POST("v1/student.moment.myRecordingVideo")
    fun fetchMyRecordingVideos(): Observable<List<DaTalentShowRecordingVideo>>

    @POST("v1/student.allInOne.homepage3")
    fun fetchHomeFoundation(@Body body: Map<String, @JvmSuppressWildcards Int?>): Observable<HomeFoundation>

    @POST("v1/student.voicePractice.errorReportingReason")
    fun fetchVoicePracticeErrorReasons(): Observable<VoicePracticeErrorModel>

    /**
     * This uses the same Int? body shape as fetchHomeFoundation, but the path and reply model
     * differ.
     */
    @POST("v1/student.allInOne.tabFlag")
    fun fetchTabBadges(@Body body: Map<String, @JvmSuppressWildcards Int?>): Observable<TabBadges>

    @POST("v1/student.learningCenter.myCenter")
    fun fetchLearningCenter(): Observable<LearningCenterModel>

    @POST("v1/student.allInOne.dadaCarePage")
    fun fetchServiceFoundation(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ServiceFoundation>

    @POST("v1/student.pictureBook.topic")
    fun fetchAudioBookTopics(): Observable<AudioBookTopic>

    @POST("v1/student.allInOne.clickNewNav")
    fun syncClickNewNav(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    // 绘本筛选规则
    @POST("v1/student.pictureBook.screeningRule")
    fun fetchAudioBookFilterRule(): Observable<AudioBookFilterRule>

    // 获取当前用户的所有提问
    @POST("v1/student.dadaCare.myQuestion")
    fun fetchMyQuestions(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MyProblemFoundation>

    @POST("v1/student.pictureBook.dubRecommend")
    fun fetchDubbingRecommendList(): Observable<AudioBookDubbingRecommendListModel>

    @POST("v1/student.account.changeStuInfo")
    fun changeStudentInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<AccountModifyResult>

    @POST("v1/student.pictureBook.bookRecommend")
    fun fetchAudioBookRecommendList(): Observable<AudioBookPictureRecommendListModel>

    @POST("v1/student.account.passwordModify")
    fun modifyPassword(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<AccountToken>

    /**
     * This takes no body and returns Any, so Retrofit sends an empty POST and the subscriber gets
     * whatever the converter produces.
     */
    @POST("/v1/student.pictureBook.topicShare")
    fun shareAudioBookTopic(): Observable<Any>

    /**
     * Nullable values are allowed in this body, and the Unit reply gives the subscriber only
     * success or error.
     */
    @POST("v1/student.account.editUserInfo")
    fun editUserInfo(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<Unit>

    @POST("/v1/student.pictureBook.userReadRecent")
    fun fetchUserRecentReadBooks(): Observable<AudioBookRecentListModel>

    /**
     * This decodes the reply into Account, while the SmsCode and VmsCode variants below declare
     * Any? and leave their replies untyped.
     */
    @POST("v1/student.account.loginOrRegister")
    fun loginOrRegister(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Account>

    @POST("v1/student.pictureBook.dubCommunityScreenRule")
    fun fetchDubbingCommunityFilterRule(): Observable<CircleOfDubbingFilterRule>

    /**
     * This has the same body type as loginOrRegister but a different path and an untyped Any?
     * reply.
     */
    @POST("v1/student.account.loginOrRegisterSmsCode")
    fun loginOrRegisterWithSmsCode(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any?>

    @POST("v1/student.allInOne.dynamicIcon")
    fun fetchDynamicIcon(): Observable<Icon>

    @POST("v1/student.account.loginOrRegisterVmsCode")
    fun loginOrRegisterWithVoiceCode(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any?>

    @POST("v1/student.account.receiveBirthdayGoldCoins")
    fun receiveBirthdayGoldCoins(): Observable<BirthdayGoldCoinsResult>

    /**
     * Unlike the login code calls, the password code calls take Map<String, String>, so every
     * value must already be a string.
     */
    @POST("v1/student.account.passwordSmsCode")
    fun sendPasswordResetSmsCode(@Body body: Map<String, String>): Observable<Any?>

    @POST("v1/student.account.passwordVmsCode")
    fun sendPasswordResetVoiceCode(@Body body: Map<String, String>): Observable<Any?>

    /**
     * The Account? argument changes only how Kotlin sees emitted items, since an RxJava 2
     * Observable cannot emit a null item.
     */
    @POST("v1/student.account.login")
    fun login(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Account?>

    /**
     * The body is an Any-valued map, so the keys and values the server expects are fixed by the
     * caller, not by this declaration.
     */
    @POST("v1/common.appVersion.get")
    fun fetchVersionUpdate(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Version>

    /**
     * bindDevice and unbindDevice take the same Any-valued body shape and both leave the reply
     * untyped as Any?.
     */
    @POST("v1/student.push.deviceBind")
    fun bindDevice(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any?>

    @POST("v1/student.push.deviceUnbind")
    fun unbindDevice(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any?>

    /**
     * fetchImageCaptcha and checkImageCaptcha sit under the same common.captcha prefix and take
     * Any-valued bodies. Their replies decode into different models, ImageVerify and CheckCaptcha.
     */
    @POST("v1/common.captcha.get")
    fun fetchImageCaptcha(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ImageVerify>

    @POST("v1/common.captcha.check")
    fun checkImageCaptcha(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<CheckCaptcha>

    /**
     * Like every method here, this returns a cold Observable, so nothing is sent until the caller
     * subscribes.
     */
    @POST("v1/student.allInOne.advertList")
    fun fetchSplashAdvert(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<SplashFoundation>
}
