package com.navercorp.nng.android.sdk.api.entity.banner

/** One home banner and where a tap on it leads. */
data class BannerItem(
    val landing: Landing,
    val url: String?,
    val quickMenuId: Long,
    val feedId: Long,
    val aosScheme: String?
) {
    enum class Landing {
        FEED,
        QUICK_MENU,
        INGAME_MENU
    }
}
