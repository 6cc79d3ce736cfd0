package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The oral-practice home: banners, shortcuts, sections.
 */
data class OralPracticeHomeFoundation(
        var banners: List<Banner> = emptyList(),
        var entries: List<Entry> = emptyList(),
        var operatingConfigs: List<OperatingConfig> = emptyList(),
        var themeParks: List<ThemeParkItem> = emptyList()
)
