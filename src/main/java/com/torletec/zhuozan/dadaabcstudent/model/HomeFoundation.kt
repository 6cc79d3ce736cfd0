package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The home tab: banner, live lessons, DaDa TV/show, exclusive and squad blocks, shortcuts, mall, intros, notices, talent show.
 */
data class HomeFoundation(
        var bannerList: List<Ad>? = null,
        var popupAdList: List<Ad>? = null,
        var freeLessons: List<Ad>? = null,
        var liveCourses: List<LiveCourse>? = null,
        var dadaTv: DadaTvItem? = null,
        var dadaShow: DadaShowItem? = null,
        var exclusive: List<ExclusiveModel>? = null,
        var squadClass: SquadClass? = null,
        var shortcuts: List<ShortcutModel>? = null,
        var mallCourses: List<HomeMallItem>? = null,
        var mallPromotions: List<HomeMallItem>? = null,
        var introduces: List<IntroduceItem>? = null,
        var emergencyNotices: List<EmergencyNotice>? = null,
        var daTalentShow: DaTalentShow? = null,
        var openCourses: List<OpenCourse>? = null
)
