/*
 * Wraps the app's backend HTTP endpoints in one singleton so that screens call plain Kotlin
 * functions instead of building requests themselves. Each function turns its arguments into a
 * parameter map or a few raw values and forwards them to one of two Retrofit service proxies. The
 * only shared state is those two proxies. Calls on apiImpl are returned unchanged, while calls on
 * apiImplV2 are first passed through V2Function, or through V2EmptyFunction when a Completable is
 * wanted. Nothing here subscribes, so callers own threading, subscription and error handling;
 * passwordLogin is the one path that transforms a value, running the password through encodePwd.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.AccountEnglishNameModels
import com.torletec.zhuozan.dadaabcstudent.model.AccountModifyResult
import com.torletec.zhuozan.dadaabcstudent.model.AccountSwitch
import com.torletec.zhuozan.dadaabcstudent.model.AccountToken
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassItemModel
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassModel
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
import com.torletec.zhuozan.dadaabcstudent.model.ContentOutline
import com.torletec.zhuozan.dadaabcstudent.model.CourseInfo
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
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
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
import com.torletec.zhuozan.dadaabcstudent.model.NewVipResult
import com.torletec.zhuozan.dadaabcstudent.model.NotificationData
import com.torletec.zhuozan.dadaabcstudent.model.NotificationEventModel
import com.torletec.zhuozan.dadaabcstudent.model.NotificationStatusData
import com.torletec.zhuozan.dadaabcstudent.model.NotificationType
import com.torletec.zhuozan.dadaabcstudent.model.OpenCourse
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeCourseModel
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeHomeFoundation
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankModel
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecordList
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeTeachingMaterialModel
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeUnitModel
import com.torletec.zhuozan.dadaabcstudent.model.OralTextBookRankModel
import com.torletec.zhuozan.dadaabcstudent.model.PracticeInfo
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.model.ReservationData
import com.torletec.zhuozan.dadaabcstudent.model.ReviewCourse
import com.torletec.zhuozan.dadaabcstudent.model.ScoreLogRule
import com.torletec.zhuozan.dadaabcstudent.model.SelectConditions
import com.torletec.zhuozan.dadaabcstudent.model.ServiceFoundation
import com.torletec.zhuozan.dadaabcstudent.model.SplashFoundation
import com.torletec.zhuozan.dadaabcstudent.model.SquadClassBind
import com.torletec.zhuozan.dadaabcstudent.model.SquadClassDetail
import com.torletec.zhuozan.dadaabcstudent.model.SquadTimeTable
import com.torletec.zhuozan.dadaabcstudent.model.TabBadges
import com.torletec.zhuozan.dadaabcstudent.model.ThematicCategory
import com.torletec.zhuozan.dadaabcstudent.model.UnUploadTaskModelObj
import com.torletec.zhuozan.dadaabcstudent.model.Version
import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorModel
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractiseScore
import com.torletec.zhuozan.dadaabcstudent.model.WeekAchievementDetailModel
import com.torletec.zhuozan.dadaabcstudent.model.WondersProTip
import com.torletec.zhuozan.framwork.cache.RetrofitFactory
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.util.V2EmptyFunction
import com.torletec.zhuozan.framwork.util.V2Function
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.util.Base64Coder
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Collections
import java.util.Random

/**
 *
 * Description: 所有接口统一放这里
 *
 */
object ApiService {
    /**
     * Proxy for the StudentApi interface, built once when the object is first accessed and reused
     * by every call. Its results reach callers without any mapping, so their type is whatever
     * StudentApi declares.
     */
    private val apiImpl = RetrofitFactory.instance.createService(
            StudentApi::class.java,
            Constant.API_DOMAIN,
            okHttpConfig = OkHttpConfigBasic)
    /**
     * Second proxy, for ApiInterfaceV2, using the same domain and OkHttpConfigBasic as apiImpl.
     * Every method that uses it appends map(V2Function()) or
     * flatMapCompletable(V2EmptyFunction()), so its raw return types differ from what callers
     * receive.
     */
    private val apiImplV2 = RetrofitFactory.instance.createService(
            ApiInterfaceV2::class.java,
            Constant.API_DOMAIN,
            okHttpConfig = OkHttpConfigBasic)

    fun addListenTimes(voicePractise: VoicePractise): Observable<JsonObject> {
        // Passes the three identifiers of the VoicePractise as separate arguments rather than as a
        // map, so their order must match the StudentApi signature.
        return apiImpl.addListenTimes(voicePractise.courseId, voicePractise.bookCategoryId, voicePractise.soundId)
    }

    fun syncVoicePractiseData(voicePractiseScoreList: List<VoicePractiseScore?>): Observable<List<Unit>> {
        // The whole list goes under the single key "voice_data"; null entries allowed by the
        // element type are kept in it, not filtered out.
        return apiImpl.syncVoicePracticeData(mapOf("voice_data" to voicePractiseScoreList))
    }

    fun updateStudentEvaluateRecord(voicePractise: VoicePractise, channel: Int, isChineseEnglishModel: Int): Observable<VoicePractise> {
        // Chooses which score to send from the mode flag: 0 sends currentScore, and any other
        // value, such as 1 or 2, sends cnCurrentScore. The flag itself is also sent as
        // "is_chinese_english_model".
        val params = mapOf("score" to if (isChineseEnglishModel == 0)
                voicePractise.currentScore else voicePractise.cnCurrentScore,
                "practiceInfo" to voicePractise.score,
                "fluency" to voicePractise.fluency,
                "integrity" to voicePractise.integrity,
                "speed" to voicePractise.speed,
                "channel" to channel,
                "is_chinese_english_model" to isChineseEnglishModel)
        return apiImpl.submitVoicePractice(params)
    }

    fun fetchEvaluateList(courseId: String, bookCategoryId: String, channel: Int): Observable<EvaluateCourseWare> {
        // bookCategoryId is sent under the key "bookId" and courseId under "courseId", so the
        // parameter names and the wire keys differ.
        val params = mapOf("courseId" to courseId, "bookId" to bookCategoryId, "channel" to channel)
        return apiImpl.fetchEvaluateCourseWares(params)
    }

    // 课后作业列表
    fun fetchAfterClassWorkList(courseId: Int): Observable<AfterClassModel<AfterClassItemModel>> {
        // The course id is sent under the generic key "id".
        val params = mapOf("id" to courseId)
        return apiImplV2.fetchAfterClassWorkList(params).map(V2Function())
    }

    fun submitHomework(courseId: Int, data: List<AfterClassDataRecordingModel>): Observable<Any> {
        // The recording list is placed in the map as is under "data", together with the course id
        // under "id".
        val params = mapOf("id" to courseId, "data" to data)
        return apiImplV2.submitHomework(params).map(V2Function())
    }

    // 获取 课程包和专辑包的红点信息
    fun fetchTabsBadge(isVip: Int? = null): Observable<TabBadges> {
        // mapOf keeps the "s_is_vip" entry even when isVip is null, so the map always has one
        // entry; getAdvertData, by contrast, leaves the key out.
        val params = mapOf("s_is_vip" to isVip)
        return apiImpl.fetchTabBadges(params)
    }

    /**
     * @param isVip 0 学习顾问 1 会员顾问
     */
    fun fetchHomeFoundation(isVip: Int? = null): Observable<HomeFoundation> {
        // app_type is fixed at 1 here, while getAdvertData takes its app type from the caller.
        val params = mapOf("s_is_vip" to isVip, "app_type" to 1)
        return apiImpl.fetchHomeFoundation(params)
    }

    /**
     * Takes no parameters and returns the StudentApi observable unchanged.
     */
    fun changeOpenCourse(): Observable<FoundationModel<OpenCourse>> = apiImpl.fetchOpenCourseShuffle()

    /**
     * @param pushId 消息中心父类标识id
     * @param msgType 消息类型 1 私信 2 系统
     * @param limit 每页条数
     */
    fun fetchNotificationList(pushId: String? = null, msgType: String? = null, offset: Int? = null, limit: Int = 10): Observable<NotificationData> {
        // All four keys are always present; when called with no arguments the map is push_id,
        // msg_type and offset as null and limit as 10.
        val params = mapOf("push_id" to pushId, "msg_type" to msgType, "offset" to offset, "limit" to limit)
        return apiImpl.fetchNotificationData(params)
    }

    fun messagesTypeAndUnreadNum(): Observable<List<NotificationType>> {
        // A new empty HashMap is passed on every call, so the endpoint receives no parameters.
        return apiImpl.fetchNotificationTypes(HashMap())
    }

    /**
     * 更新消息状态 msgId为0时标记全部已读
     */
    fun modifyNotificationStatus(msgId: Int = 0): Observable<NotificationStatusData> {
        // Called with no argument, the default sends msg_id 0.
        val params = mapOf("msg_id" to msgId)
        return apiImpl.markNotificationAsRead(params)
    }

    fun getProfileInfo(): Observable<ProfileFoundation> {
        return apiImpl.fetchProfileFoundation()
    }

    fun getServiceInfo(isVip: Int): Observable<ServiceFoundation> {
        val params = mapOf("s_is_vip" to isVip)
        return apiImpl.fetchServiceFoundation(params)
    }


    // 体验课预约
    // 请求参数: entryType//1量表 2率门 3体验课
    fun getReservationInfo2(entryType: Int = 3): Observable<ReservationData> {
        // Defaults to entry type 3; the result passes through V2Function before it reaches the
        // caller.
        val params = mapOf("entryType" to entryType)
        return apiImplV2.fetchReservationInfo(params).map(V2Function())
    }

    fun syncClickNewDot(navId: Int): Observable<Any> {
        val param = mapOf("nav_id" to navId)
        return apiImpl.syncClickNewNav(param)
    }

    fun getMyProblemInfo(type: String, page: String): Observable<MyProblemFoundation> {
        // Both type and page are strings and are passed unchanged, unlike the integer paging used
        // by most other list calls here.
        val params = mapOf("type" to type, "page" to page)
        return apiImpl.fetchMyQuestions(params)
    }

    fun changeStuInfo(ch: String, field: String): Observable<AccountModifyResult> {
        // The value and the name of the field to change are sent as "ch" and "field"; this method
        // does not check the field name.
        val params = mapOf("ch" to ch, "field" to field)
        return apiImpl.changeStudentInfo(params)
    }

    fun modifyPassword(oldPassword: String, newPassword: String): Observable<AccountToken> {
        // Both passwords are sent as given, unlike passwordLogin, which runs the password through
        // encodePwd first.
        val params = mapOf("old_password" to oldPassword, "new_password" to newPassword)
        return apiImpl.modifyPassword(params)
    }

    /**
     * 通过验证码和图形码校验后 发送短信至指定手机号
     */
    fun sendSmsVerificationCode(mobile: String, captchaCode: String, captchaToken: String): Observable<Any?> {
        // Sends the phone number with the captcha code and token under "captcha_code" and
        // "captcha_token"; the same three keys are used by the voice call and the forget-password
        // variants.
        val params = mapOf("mobile" to mobile, "captcha_code" to captchaCode, "captcha_token" to captchaToken)
        return apiImpl.sendPasswordResetSmsCode(params)
    }

    /**
     * 通过验证码和图形码校验后 发送语音通话至指定手机号
     */
    fun sendVoiceVerificationCode(mobile: String, captchaCode: String, captchaToken: String): Observable<Any?> {
        val params = mapOf("mobile" to mobile, "captcha_code" to captchaCode, "captcha_token" to captchaToken)
        // Same parameters as sendSmsVerificationCode but routed to sendPasswordResetVoiceCode.
        return apiImpl.sendPasswordResetVoiceCode(params)
    }

    fun checkRestPassword(mobile: String, code: String): Observable<CheckResult> {
        val params = mapOf("mobile" to mobile, "code" to code)
        // Phone number and code are passed unchanged and the answer comes back as a CheckResult.
        return apiImpl.checkPasswordResetCode(params)
    }

    /**
     * 输入两次正确的新密码并通过检验之后 完成密码重置
     */
    fun resetPassword(mobile: String, token: String, password1: String, password2: String): Observable<Any?> {
        // The two new passwords go as separate fields and are not compared here, so any match
        // check is left to the endpoint.
        val params = mapOf("mobile" to mobile, "token" to token, "new_password_one" to password1, "new_password_two" to password2)
        return apiImpl.resetPassword(params)
    }

    /**
     * 完善用户资料
     * @param userName & userBirthday：若值为空，则不做更新
     */
    fun completeUserInfo(userName: String, userBirthday: String): Observable<Unit> {
        // No filtering happens here: both keys are always sent, even when a value is an empty
        // string.
        val params = mapOf("s_name" to userName, "s_birthday" to userBirthday)
        return apiImpl.editUserInfo(params)
    }

    /**
     * 手机号登陆
     * @param mobile：手机号
     * @param code：验证码
     * @param channelId：登陆来源
     * @param clientCode：注册来源
     */
    fun verificationMobileRegisterOrLogin(mobile: String, code: String, channelId: Int, clientCode: Int): Observable<Account> {
        // channelId is sent under "channel" and clientCode under "reg_from"; the result is an
        // Account.
        val params = mapOf("mobile" to mobile, "code" to code, "channel" to channelId, "reg_from" to clientCode)
        return apiImpl.loginOrRegister(params)
    }

    /**
     * 发送手机验证码 忘记密码
     */
    fun sendSmsVerificationCodeForgetPassword(mobile: String, captchaCode: String, captchaToken: String): Observable<Any?> {
        val params = mapOf("mobile" to mobile, "captcha_code" to captchaCode, "captcha_token" to captchaToken)
        // Takes the same three fields as sendSmsVerificationCode but calls
        // loginOrRegisterWithSmsCode instead of the password reset endpoint.
        return apiImpl.loginOrRegisterWithSmsCode(params)
    }

    /**
     * 发送语音电话验证码 忘记密码
     */
    fun sendVoiceVerificationCodeForgetPassword(mobile: String, captchaCode: String, captchaToken: String): Observable<Any?> {
        val params = mapOf("mobile" to mobile, "captcha_code" to captchaCode, "captcha_token" to captchaToken)
        // Voice call counterpart of the method above, calling loginOrRegisterWithVoiceCode with
        // the same three fields.
        return apiImpl.loginOrRegisterWithVoiceCode(params)
    }

    /**
     * 手机号+密码登录
     */
    fun passwordLogin(mobile: String, password: String): Observable<Account?> {
        // Only the encodePwd output is sent, never the raw password, and "s_version" is fixed at 1
        // alongside it.
        val params = mapOf("mobile" to mobile, "password" to encodePwd(password), "s_version" to 1)
        return apiImpl.login(params)
    }

    /**
     * Builds the login password string by interleaving two Base64 strings: one char of the random
     * prefix r, then one char of the Base64 password S, repeated for every char of S. The output
     * length is always twice S.length. For example, with r = "pq" and S = "WXYZ", the loop yields
     * p W q X 0 Y 0 Z, so the result is "pWqX0Y0Z".
     */
    fun encodePwd(content: String): String {
        // The value encoded here is a Float, because Float.plus(Long) returns Float, and its
        // string form changes from call to call, so the same password gives different output on
        // each call.
        val r = Base64Coder.encodeString((Random().nextFloat() + System.currentTimeMillis()).toString())
        val S = Base64Coder.encodeString(content)
        val password = StringBuffer()
        // The loop runs over S only, so characters of r beyond S.length are dropped; an empty
        // password gives an empty S and an empty result.
        for (i in 0 until S.length) {
            if (r.length > i) {
                password.append(r[i])
            } else {
                // When r is shorter than S, the missing slots are filled with '0' so that the
                // characters of S still fall at the odd positions.
                password.append("0")
            }
            password.append(S[i])
        }

        return password.toString()
    }

    fun autoLogin(): Observable<Account> {
        // Takes no parameters; the account is resolved from whatever session the shared HTTP
        // client carries.
        return apiImpl.fetchAccount()
    }

    fun fetchAccountList(): Observable<AccountSwitch> {
        return apiImpl.fetchAccountList()
    }

    /**
     * 版本更新
     * appId: 学生端appId为6
     * version: 当前app版本
     */
    fun versionUpdates(): Observable<Version> {
        // Drops everything from the first underscore onward, so a version name like "2.3.1_beta"
        // is sent as "2.3.1"; a name without an underscore is sent unchanged.
        var version = CommonHelper.getVersionName()
        val index = version.indexOf("_")
        if (index != -1) {
            version = version.substring(0, index)
        }
        // appId is sent as the string "6" rather than an integer.
        val params = mapOf("appId" to "6", "version" to version)
        return apiImpl.fetchVersionUpdate(params)
    }

    /**
     * 绑定推送
     */
    fun bindPush(deviceId: String): Observable<Any?> {
        // The provider is the fixed string "baidu" and the only caller input is the device id;
        // unbindPush sends the identical map.
        val params = mapOf("provider" to "baidu", "device_id" to deviceId)
        return apiImpl.bindDevice(params)
    }

    /**
     * 解绑推送
     */
    fun unbindPush(deviceId: String): Observable<Any?> {
        val params = mapOf("provider" to "baidu", "device_id" to deviceId)
        return apiImpl.unbindDevice(params)
    }

    fun newBindPush(deviceType: String, deviceId: String, appId: String): Completable {
        // deviceId is sent under "deviceToken". flatMapCompletable turns each emitted response
        // into a Completable through V2EmptyFunction, so callers get no value, only completion or
        // an error.
        val params = mapOf("deviceType" to deviceType, "deviceToken" to deviceId, "appId" to appId)
        return apiImplV2.bindDeviceV2(params).flatMapCompletable(V2EmptyFunction())
    }

    fun newUnbindPush(deviceType: String, deviceId: String, appId: String): Completable {
        // Mirror of newBindPush with the same three keys, calling unbindDeviceV2.
        val params = mapOf("deviceType" to deviceType, "deviceToken" to deviceId, "appId" to appId)
        return apiImplV2.unbindDeviceV2(params).flatMapCompletable(V2EmptyFunction())
    }

    /**
     * 获取图形验证码
     */
    fun getImageCaptcha(width: Int, height: Int): Observable<ImageVerify> {
        // Width and height are passed through as integers; no bounds are checked here.
        val params = mapOf("width" to width, "height" to height)
        return apiImpl.fetchImageCaptcha(params)
    }

    /**
     * 校验图形验证码
     * 正确时后台会马上保存一下session值用来后面发送验证码接口验证
     */
    fun checkImageCaptcha(captchaCode: String, captchaToken: String): Observable<CheckCaptcha> {
        val params = mapOf("captcha_code" to captchaCode, "captcha_token" to captchaToken)
        // Code and token are sent as given.
        return apiImpl.checkImageCaptcha(params)
    }

    /**
     * 获取对应的国家常用的国家列表
     */
    fun getPopularCountriesRegions(): Observable<Areas> {
        return apiImpl.fetchPopularCountriesRegions()
    }

    fun getAdvertData(appType: Int, adType: Int, isVip: Int? = null): Observable<SplashFoundation> {
        // Starts as a MutableMap<String, Int> so that "s_is_vip" can be added afterwards; when
        // isVip is null the key is left out entirely, unlike fetchTabsBadge and
        // fetchHomeFoundation.
        val params = mutableMapOf("app_type" to appType, "ad_type" to adType)
        if (isVip != null) params["s_is_vip"] = isVip
        return apiImpl.fetchSplashAdvert(params)
    }

    fun fetchBestChoice(pageNum: Int = 1, limit: Int = 10): Observable<BestChoice> {
        // Pages start at 1 with 10 items by default, the same paging shape used by the moment list
        // calls below.
        val params = mapOf("page" to pageNum, "limit" to limit)
        return apiImpl.fetchBestChoice(params)
    }

    fun reFetchHotMoments(hotNum: Int = 4): Observable<List<Moment>> {
        // Asks for 4 hot moments unless the caller passes another count.
        val params = mapOf("hot_num" to hotNum)
        return apiImpl.fetchHotMoments(params)
    }

    fun fetchOfficialHotMoments(pageNum: Int = 1, limit: Int = 10): Observable<HotMomentsDataModel> {
        val params = mapOf("page" to pageNum, "limit" to limit)
        return apiImpl.fetchHotMomentsData(params)
    }

    fun giveLikes(momentId: Int): Observable<GiveLikeResult> {
        // Sends only the moment id; the GiveLikeResult tells the caller the outcome.
        val params = mapOf("moment_id" to momentId)
        return apiImpl.giveMomentLike(params)
    }

    fun fetchMyShareMoments(pageNum: Int = 1, limit: Int = 10): Observable<MyPublish> {
        val params = mapOf("page" to pageNum, "limit" to limit)
        return apiImpl.fetchMySharedMoments(params)
    }

    fun fetchMyLikedMoments(pageNum: Int = 1, limit: Int = 10): Observable<List<Moment>> {
        val params = mapOf("page" to pageNum, "limit" to limit)
        return apiImpl.fetchMyLikedMoments(params)
    }

    /**
     * @param momentId  上次请求接口返回的参数moment_id的值 第一次请求可传入0 用作下次请求的时候使用
     */
    fun fetchMoments(momentId: Int, pageNum: Int = 1, limit: Int = 10): Observable<MomentStreamModel> {
        // momentId acts as a cursor sent next to page and limit, so callers must feed back the
        // value from the previous response.
        val params = mapOf("moment_id" to momentId, "page" to pageNum, "limit" to limit)
        return apiImpl.fetchMomentStream(params)
    }

    fun deleteMoment(momentId: Int): Observable<DeleteResult> {
        val params = mapOf("moment_id" to momentId)
        return apiImpl.deleteMoment(params)
    }

    /**
     * 同步点赞信息
     */
    fun momentLikesSync(momentIdList: List<Int?>): Observable<Unit> {
        // The whole id list goes under the singular key "moment_id"; null entries allowed by the
        // type are not removed.
        val params = mapOf("moment_id" to momentIdList)
        return apiImpl.syncMomentLikes(params)
    }

    /**
     * 我的天赋秀 视频合成成功 录制1次之后进入该页面 校验分享时的状态
     */
    fun verifyPublishPermissions(): Observable<DaTalentShowPublishingPermissionsResult> {
        return apiImpl.fetchPublishPermissions()
    }

    /**
     * 我的天赋秀 视频合成成功 录制1次之后进入该页面 获取录制视频信息
     */
    fun getMyRecordingVideo(): Observable<List<DaTalentShowRecordingVideo>> {
        return apiImpl.fetchMyRecordingVideos()
    }

    /**
     * 发布视频
     */
    fun shareVideo(videoId: String, coverUrl: String): Observable<DaTalentShowPublishVideoResult> {
        // Built as a mutable map but never changed afterwards; both values are strings.
        val params = mutableMapOf("video_id" to videoId, "cover_url" to coverUrl)
        return apiImpl.shareMoment(params)
    }

    /**
     * 智能推荐英文名
     */
    fun recommendedEnglishName(): Observable<AccountEnglishNameModels> {
        // An empty typed map is passed, so the recommendation request carries no parameters.
        val params = Collections.emptyMap<String, String>()
        return apiImpl.recommendEnglishName(params)
    }

    /**
     * 修改英文名
     */
    fun modifyEnglishName(englishName: String): Observable<EnglishNameModifyResult> {
        return apiImpl.modifyEnglishName(mapOf("english_name" to englishName))
    }

    /**
     *  获取联系人列表
     */
    fun getContactList(): Observable<Contacts> {
        // Like messagesTypeAndUnreadNum, a fresh empty HashMap is passed, so no parameters are
        // sent.
        return apiImpl.fetchContactList(HashMap())
    }

    /**
     * 删除联系人
     */
    fun deleteContactList(contactId: String): Observable<Any> {
        // The contact helpers build MutableMap<String, String> maps, so every value, ids included,
        // travels as a string.
        val map = mutableMapOf<String, String>()
        map["contact_id"] = contactId
        return apiImpl.deleteContact(map)
    }

    /**
     * 新建联系人
     */
    fun createContact(contactName: String, contactNumber: String): Observable<Any> {
        val map = mutableMapOf<String, String>()
        map["contact_name"] = contactName
        map["contact_mobile"] = contactNumber

        return apiImpl.createContact(map)
    }

    /**
     * 修改联系人
     */
    fun editContact(contactName: String?, contactNumber: String?, contactId: String): Observable<Any> {
        val map = mutableMapOf<String, String>()
        map["contact_id"] = contactId
        // Optional fields are added only when non-null, so a caller can change just the name or
        // just the number while "contact_id" is always present.
        contactName?.let {
            map["contact_name"] = contactName
        }
        contactNumber?.let {
            map["contact_mobile"] = contactNumber
        }
        return apiImpl.editContact(map)
    }

    /**
     * 设置默认联系人
     */
    fun updateDefaultContact(contactId: String): Observable<Any> {
        val map = mutableMapOf<String, String>()
        map["contact_id"] = contactId
        return apiImpl.setDefaultContact(map)
    }

    /**
     * 获取报错原因
     */
    fun voicePracticeErrorReportingReason(): Observable<VoicePracticeErrorModel> {
        // Returns the list of reasons; its ids are what voicePracticeErrorReporting expects as
        // reasonId.
        return apiImpl.fetchVoicePracticeErrorReasons()
    }

    /**
     * 提交报错结果信息
     */
    fun voicePracticeErrorReporting(reasonId: Int, voiceId: Int): Observable<Any> {
        // Sends the chosen reason id and the voice id in one inline map.
        return apiImpl.reportVoicePracticeError(mapOf("reason_id" to reasonId, "voice_id" to voiceId))
    }

    /**
     * 消息中心 - 系统通知消息接口
     */
    fun requestNotificationEventList(): Observable<NotificationEventModel> {
        // msg_type is fixed at 2 here, whereas fetchNotificationList leaves it to the caller.
        return apiImpl.fetchNotificationEvents(mapOf("msg_type" to 2))
    }

    /**
     * 学习中心
     */
    fun requestLearningCenterData(): Observable<LearningCenterModel> {
        return apiImpl.fetchLearningCenter()
    }

    /**
     * 外语有声绘本 请求标签
     */
    fun requestAudioBookTopic(): Observable<AudioBookTopic> {
        return apiImpl.fetchAudioBookTopics()
    }

    /**
     * 外语有声绘本 筛选规则
     */
    fun requestAudioBookFilterRule(): Observable<AudioBookFilterRule> {
        return apiImpl.fetchAudioBookFilterRule()
    }

    /**
     * 外语有声绘本 请求列表数据
     */
    fun requestAudioBookList(level: Int = 0, theme: Int = 0, series: Int = 0, history: Int = 0, sort: Int = 0, page: Int = 1, limit: Int = 10): Observable<AudioBookList> {
        // All seven keys are always sent; filters default to 0 and paging to page 1 with 10 items,
        // so calling with no arguments sends that default combination.
        val params = mapOf("level" to level, "theme" to theme, "series" to series, "history" to history, "sort" to sort, "page" to page, "limit" to limit)
        return apiImpl.fetchAudioBookList(params)
    }

    /**
     * 外语有声绘本 获取详情数据
     */
    fun requestAudioBookDetails(courseId: Int): Observable<AudioBookDetailsModel> {
        return apiImpl.fetchAudioBookDetails(mapOf("course_id" to courseId))
    }

    /**
     * 有声绘本配音上传
     */
    fun audioBookDubbing(sound_id: Int, dub_url: String): Observable<AudioBookDubbingResult> {
        // Sends the sound id and the uploaded dubbing URL unchanged; the upload itself is not done
        // here.
        val params = mapOf("sound_id" to sound_id, "dub_url" to dub_url)
        return apiImpl.dubAudioBook(params)
    }

    /**
     * 有声绘本更新进度
     * @param courseId：课程id @param pagerCode：当前读到的页面码
     */
    fun updateReadRecord(courseId: Int, pagerCode: Int): Observable<Any> {
        // pagerCode is sent under the key "page_code".
        val params = mapOf("course_id" to courseId, "page_code" to pagerCode)
        return apiImpl.updateAudioBookReadRecord(params)
    }

    /**
     * 获取推荐配音列表
     */
    fun getAudioBookDubbingRecommendList(): Observable<AudioBookDubbingRecommendListModel> {
        return apiImpl.fetchDubbingRecommendList()
    }

    /**
     * 获取积分升级规则 此方法参数非必传
     */
    fun getScoreLogRule(key: Constant.ScoreLogRuleKey? = null): Observable<ScoreLogRule> {
        // With no key an empty map is sent; otherwise only key.keyValue is sent, under "key".
        val params = if (key == null) mapOf<String, String>() else mapOf("key" to key.keyValue)
        return apiImpl.fetchScoreLogRule(params)
    }

    /*
     * 绘本云图-推荐
     */
    fun getAudioBookPictureRecommendList(): Observable<AudioBookPictureRecommendListModel> {
        // Takes no parameters.
        return apiImpl.fetchAudioBookRecommendList()
    }

    /**
     * 分享配音 获取金币奖励
     */
    fun getShareAudioBookGoldReward(dubId: Int): Observable<Any> {
        // Sends only the dub id.
        return apiImpl.shareAudioBookDub(mapOf("dub_id" to dubId))
    }

    /**
     * 请求专辑书数据
     */
    fun requestTopicBooks(topicId: Int): Observable<AudioBookThematicModel> {
        return apiImpl.fetchAudioBookTopicBooks(mapOf("topic_id" to topicId))
    }

    /**
     * 专辑分享
     */
    fun audioBookTopicShare(): Observable<Any> {
        return apiImpl.shareAudioBookTopic()
    }

    /*
     * 我的收藏 - 图书最近收藏
     */
    fun getRecentAudioBookList(): Observable<AudioBookRecentListModel> {
        return apiImpl.fetchUserRecentReadBooks()
    }

    /*
     * 我的收藏 - 图书更早收藏
     */
    fun getLongerAgoAudioBookList(pageNum: Int, limit: Int = 10): Observable<AudioBookLongerAgoListModel> {
        // The explicit Map<String, Int> type matches the paging keys; limit defaults to 10.
        val params = mapOf<String, Int>("page" to pageNum, "limit" to limit)
        return apiImpl.fetchUserLongAgoReadBooks(params)
    }

    /*
     * 我的收藏 - 配音最近收藏列表
     */
    fun getRecentDubbingList(userId: Int): Observable<DubbingRecentListModel> {
        // The user id is required here, while the longer-ago variant below defaults it to the
        // current account.
        return apiImpl.fetchUserRecentDubs(mapOf("user_id" to userId))
    }

    /*
     * 我的收藏 - 配音更早收藏列表
     */
    fun getLongerAgoDubbingList(pageNum: Int, limit: Int = 10, userId: Int = AccountManager.accountId): Observable<DubbingLongerAgoListModel> {
        // The default userId is evaluated at each call, so it reads AccountManager.accountId as it
        // is when the request is built, not when this object was created.
        val params = mapOf<String, Int>("user_id" to userId, "page" to pageNum, "limit" to limit)
        return apiImpl.fetchUserLongAgoDubs(params)
    }

    /**
     * 获取配音详情
     * 配音详情
     */
    fun fetchAudiBookDubDetails(dubId: Int): Observable<AudioDubDetailsModel> {
        return apiImpl.fetchAudioDubDetails(mapOf("dub_id" to dubId))
    }

    /**
     * 配音秀 配音秀筛选规则
     */
    fun requestCircleOfDubbingFilterRule(): Observable<CircleOfDubbingFilterRule> {
        return apiImpl.fetchDubbingCommunityFilterRule()
    }

    /**
     * 配音圈
     * 请求配音圈列表数据
     */
    fun requestDubbingList(levelId: Int = 0, ageId: Int = 0, authorId: Int? = null, sortRule: Int = 0, page: Int = 1, limit: Int = 20): Observable<DubbingCircleList> {
        // Filters default to 0 and limit to 20; "author" is added only when authorId is non-null,
        // so a null author leaves the list unfiltered by author.
        val params = mutableMapOf<String, Int>("level" to levelId, "age" to ageId, "sort" to sortRule, "page" to page, "limit" to limit)
        authorId?.let { params["author"] = it }
        return apiImpl.fetchDubbingCommunity(params)
    }

    /**
     * 绘本点赞
     */
    fun pictureBookLike(dubId: Int): Observable<Any> {
        return apiImpl.likeAudioBookPicture(mapOf("dub_id" to dubId))
    }

    /**
     * 配音点赞
     */
    fun giveLike(dubId: Int): Observable<Unit> {
        // Unlike pictureBookLike, which returns Observable<Any>, this returns Observable<Unit> for
        // the same dub_id parameter.
        return apiImpl.likeAudioBook(mapOf("dub_id" to dubId))
    }

    /**
     * 请求配音榜单数据
     */
    fun requestTopRanking(page: Int, limit: Int = 50): Observable<DubbingTopRanking> {
        // The default page size is 50, larger than the 10 or 20 used by the other list calls.
        return apiImpl.fetchDubbingTopRanking(mapOf("page" to page, "limit" to limit))
    }

    /**
     * 绘本收藏
     */
    fun collectionAudioBook(courseId: Int): Observable<Any> {
        return apiImpl.collectAudioBook(mapOf("course_id" to courseId))
    }

    /**
     * 绘本取消收藏
     */
    fun cancelCollectionAudioBook(vararg courseIds: Int): Observable<Any> {
        // The vararg arrives as an IntArray and is placed as one value under "course_ids"; calling
        // with no ids sends an empty array.
        return apiImpl.uncollectAudioBook(mapOf("course_ids" to courseIds))
    }

    /**
     * 专辑收藏
     */
    fun collectionTopic(topicId: Int): Observable<Any> {
        // Sends only the topic id.
        return apiImpl.collectAudioBookTopic(mapOf("topic_id" to topicId))
    }

    /**
     * 发布配音
     */
    fun postDub(dubId: Int): Observable<Any> {
        // postDub and unPublishDub both send just the dub id, each calling its own endpoint.
        return apiImpl.postAudioBookDub(mapOf("dub_id" to dubId))
    }

    /**
     * 绘本云图 - 按照最近收藏的和更早收藏的返回
     */
    fun getUserLikePicture(page: Int, userId: Int = AccountManager.accountId, limit: Int = 20): Observable<MyPictureLikesListModel<MyPictureLikesListItemModel>> {
        // userId defaults to the current account id, read at call time, and the page size defaults
        // to 20.
        val params = mapOf("user_id" to userId, "page" to page, "limit" to limit)
        return apiImpl.fetchMyCollectedPictureBooks(params)
    }

    /**
     * 取消发布配音
     */
    fun unPublishDub(dubId: Int): Observable<Unit> {
        return apiImpl.unpublishDub(mapOf("dub_id" to dubId))
    }

    /**
     * 获取动态icon
     */
    fun getMovingIcon(): Observable<Icon> {
        return apiImpl.fetchDynamicIcon()
    }

    /**
     * 生日当天获取金币
     */
    fun getBirthdayGoldCoins(): Observable<BirthdayGoldCoinsResult> {
        return apiImpl.receiveBirthdayGoldCoins()
    }

    /**
     * 口语打卡 - 未上传的记录数据
     */
    fun getUnUploadTask(): Observable<UnUploadTaskModelObj> {
        // Takes no parameters; like every apiImplV2 call, the response is passed through
        // V2Function.
        return apiImplV2.fetchUnUploadTask().map(V2Function())
    }

    /**
     * 字词课周成就详情
     *
     * @param weekId 周成就 id
     * @param studentId 学生Id
     */
    fun getWeekAchievementDetail(weekId: Int, studentId: Int): Observable<WeekAchievementDetailModel> {
        // Both ids are sent under camelCase keys, as with the other V2 endpoints.
        val params = mapOf("weekId" to weekId, "studentId" to studentId)
        return apiImplV2.fetchWeekAchievementDetail(params).map(V2Function())
    }

    /**
     * 字词课周成就上传完成
     *
     * @param weekId 主键id
     * @param videoUrl 视频地址
     * @param coverUrl 封面地址
     */
    fun weekAchievementUploadDone(weekId: Int, videoUrl: String, coverUrl: String): Observable<Any> {
        // weekId is sent under "id", while getWeekAchievementDetail sends the same kind of value
        // under "weekId".
        val params = mapOf("id" to weekId, "videoUrl" to videoUrl, "coverUrl" to coverUrl)
        return apiImplV2.weekAchievementUploadDone(params).map(V2Function())
    }

    /**
     * 跟读配音配置项
     *
     * @param secretCourseId 课程Id
     * @param secretPaperId  试卷Id
     */
    fun getFollowReadData(secretCourseId: String, secretPaperId: String): Observable<FollowReadData> {
        // The two ids are passed as separate arguments rather than in a map, so their order must
        // match the ApiInterfaceV2 signature.
        return apiImplV2.fetchFollowReadData(secretCourseId, secretPaperId).map(V2Function())
    }

    /**
     * 提交跟读配音数据
     *
     * @param questionId  课次题目id
     * @param paperId     试卷id
     * @param index       当前id
     * @param score       当前得分
     * @param isFinished  是否完成（0代表未完成，1代表完成）
     */
    fun submitFollowReadDubbingScore(questionId: String,
                                     paperId: String,
                                     index: Int,
                                     score: Int,
                                     isFinished: Int): Observable<Any> {

        // All five values go into one map, with isFinished taking the 0 or 1 described above.
        val params = mapOf("questionId" to questionId,
                "paperId" to paperId,
                "index" to index,
                "score" to score,
                "isFinished" to isFinished)

        return apiImplV2.submitFollowReadDubbingScore(params).map(V2Function())
    }

    /**
     * 口语打卡 - 课程资料库 - 获取教材信息
     */
    fun loadOralPracticeTeachingMaterial(pageIndex: Int): Observable<OralPracticeTeachingMaterialModel> {
        // Only the page index is passed, directly as an argument.
        return apiImplV2.fetchOralPracticeTeachingMaterial(pageIndex).map(V2Function())
    }

    /**
     * 口语专项课 - 获取课程信息
     *
     * @param teachingMaterialId 教材ID
     * @param pageIndex 页码
     */
    fun loadOralPracticeCourse(teachingMaterialId: String, pageIndex: Int): Observable<OralPracticeCourseModel> {

        // Material id first, page second, matching the ApiInterfaceV2 method's parameter order.
        return apiImplV2.fetchOralPracticeCourse(teachingMaterialId, pageIndex).map(V2Function())
    }

    /**
     * 口语专项课 - 获取单元信息
     *
     * @param courseId 课程ID
     * @param pageIndex 请求页码 默认为0，由接口返回page更新
     */
    fun loadOralPracticeUnit(courseId: String, pageIndex: Int): Observable<OralPracticeUnitModel> {

        return apiImplV2.fetchOralPracticeUnit(courseId, pageIndex).map(V2Function())
    }

    /**
     * A'Star - 口语专项练习 - 获取打卡日历信息
     */
    fun fetchOralPracticeHomeFoundation(): Observable<OralPracticeHomeFoundation> {
        return apiImplV2.fetchOralPracticeHomeFoundation().map(V2Function())
    }

    /**
     * A'Star - 口语专项练习 - 上次打卡信息
     */
    fun fetchOralPracticeLastInfo(): Observable<PracticeInfo?> {
        // The declared result is nullable, so callers must allow for a missing last record.
        return apiImplV2.fetchOralPracticeLastInfo().map(V2Function())
    }

    /**
     * A'Star - 口语专项练习 - 打卡排行榜
     */
    fun fetchOralPracticeRankList(): Observable<OralPracticeRankModel> {
        return apiImplV2.fetchOralPracticeRankList().map(V2Function())
    }

    /**
     * A'Star - 口语专项练习 - 习题册排行榜
     */
    fun fetchOralPracticeTextBookRankList(): Observable<OralTextBookRankModel> {
        return apiImplV2.fetchOralPracticeTextBookRankList().map(V2Function())
    }

    fun getOralPracticeRecord(page: Int, userId: Int = AccountManager.accountId, numRow: Int = 10): Observable<OralPracticeRecordList> {
        // userId is sent under "s_id" and the page size under "num_row", and the result comes back
        // unchanged from apiImpl.
        return apiImpl.fetchOralPracticeRecords(mapOf("page" to page, "num_row" to numRow, "s_id" to userId))
    }

    /**
     * 获取所有课程的详细信息
     *
     * @param courseCategoryId 课程id
     */
    fun getCourseInfo(courseCategoryId: Int?): Observable<CourseInfo?> {
        // The explicit Map<String, Any?> type allows a null courseCategoryId, which is still sent
        // as an entry.
        val params = mapOf<String, Any?>("courseCategoryId" to courseCategoryId)
        return apiImplV2.fetchCourseInfo(params).map(V2Function())
    }

    /**
     * 回顾课时内容
     *
     * @param encryptId 课程包进课id
     * @param size 课程包封面规格 宽度***高度*** 800x500
     */
    fun getReviewCourse(encryptId: String, size: String = "800x500"): Observable<ReviewCourse?> {

        // The size defaults to "800x500" in the width x height form the comment describes.
        return apiImplV2.fetchReviewCourse(encryptId, size).map(V2Function())
    }

    /**
     * 主题分类 获取更多内容
     *
     * @param disciplineCode 学科编码
     * @param level 课程包难度 0 不限 1 A 2 B 3 C 4 D 5 E
     * @param pageNumber 页码
     * @param size 每页数量
     */
    fun getMoreCourses(disciplineCode: Int, level: Int, pageNumber: Int, size: Int): Observable<ThematicCategory?> {

        // pageNumber is sent under "page" and level under "level", with 0 meaning no level filter.
        val params = mapOf("disciplineCode" to disciplineCode, "level" to level, "page" to pageNumber, "size" to size)
        return apiImplV2.fetchMoreCourses(params).map(V2Function())
    }

    /**
     * 主题分类 获取筛选条件列表
     */
    fun selectConditions(): Observable<List<SelectConditions?>?> {

        // Both the list and its elements are nullable in the declared type, so callers must handle
        // either being null.
        return apiImplV2.fetchSelectConditions().map(V2Function())
    }

    /**
     * 主题分类 获取筛选条件 finishedCourses
     *
     * @param isFinished state isFinished 0在学课程包 1已完成课程包
     * @param pageNumber 页码
     * @param size 每页数量
     */
    fun finishedCourses(isFinished: Int, pageNumber: Int, size: Int): Observable<ThematicCategory?> {

        // isFinished is sent under "isFinishedCourse", while the paging keys match getMoreCourses.
        val params = mapOf("isFinishedCourse" to isFinished, "page" to pageNumber, "size" to size)
        return apiImplV2.fetchFinishedCourses(params).map(V2Function())
    }

    /**
     * 我的-我的收藏
     *
     * @param pageNumber 页码
     * @param size 页数量
     */
    fun findCollectedCourse(pageNumber: Int, size: Int): Observable<ThematicCategory?> {
        val params = mapOf("page" to pageNumber, "size" to size)
        // Only paging is sent; the account is not named in the map.
        return apiImplV2.fetchCollectedCourses(params).map(V2Function())
    }

    /**
     * 收藏列表-> 收藏/取消收藏
     *
     * @param courseCategoryId 课程 id
     * @param status 操作类型 1 收藏 2 取消收藏
     */
    fun collectionCourseCategory(courseCategoryId: Int, status: Int): Observable<Any> {
        // status 1 adds the course to the collection and 2 removes it; no other value is rejected
        // here.
        val params = mapOf("courseCategoryId" to courseCategoryId, "status" to status)
        return apiImplV2.fetchCollectionCourseCategory(params).map(V2Function())
    }

    /**
     * 我的 - 我的荣誉
     * @param accountId - 学生ID
     */
    fun getNewVipTask(accountId: Int): Observable<NewVipResult?> {
        // The account id is passed directly as an argument, not wrapped in a map.
        return apiImplV2.fetchNewVipTask(accountId).map(V2Function())
    }

    /**
     * 获取 Wonders Pro Tip的数据
     */
    fun getWondersPro(): Observable<WondersProTip?> {
        return apiImplV2.fetchWondersPro().map(V2Function())
    }

    /**
     * 获取口语课课表
     *
     *  @param formatDate 时间：yyyy-MM-dd-HH
     */
    fun getSquadTimetable(formatDate: String): Observable<SquadTimeTable?> {
        // formatDate is passed without any format check, so the caller must build the
        // yyyy-MM-dd-HH string.
        return apiImplV2.fetchSquadTimetable(formatDate).map(V2Function())
    }

    /**
     * 口语班小班课-课程详情数据
     *
     * @param formatDate 时间：yyyy-MM-dd-HH
     */
    fun fetchClassDetail(formatDate: String): Observable<SquadClassDetail?> {
        // Uses the same date string form as getSquadTimetable for the same hour slot.
        return apiImplV2.fetchClassDetail(formatDate).map(V2Function())
    }

    /**
     * 获取内容大纲
     */
    fun getContentOutline(): Observable<ContentOutline?> {
        return apiImplV2.fetchContentOutline().map(V2Function())
    }

    /**
     * 获取直播页按钮信息
     *
     * @param formatDate 时间：yyyy-MM-dd-HH
     */
    fun fetchNeedBind(formatDate: String): Observable<SquadClassBind?> {
        // The date string is forwarded unchanged, and the nullable result reaches callers after
        // V2Function.
        return apiImplV2.fetchNeedBind(formatDate).map(V2Function())
    }
}
