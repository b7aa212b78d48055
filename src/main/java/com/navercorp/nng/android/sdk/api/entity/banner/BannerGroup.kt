package com.navercorp.nng.android.sdk.api.entity.banner

/** The banners of one place on the home: the main pager, the sub row or the list. */
data class BannerGroup(val bannerType: TypeBanner, val bannerItems: List<BannerItem>) {
    enum class TypeBanner {
        IMAGE_SINGLE,
        IMAGE_DUAL_MAIN,
        IMAGE_DUAL_SUB,
        IMAGE_LIST
    }
}
