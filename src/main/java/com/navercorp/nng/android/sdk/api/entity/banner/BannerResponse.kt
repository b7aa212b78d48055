/*
 * Holds a banner screen's layout, template and its groups of banner items. The nested deserializer
 * builds it from a JSON object with an integer "layout" code and optional "mains" and "banners"
 * item arrays. It maps the code to a layout and template pair, then wraps each item list in a
 * BannerGroup whose type depends on the template. Reading bannerGroups never yields null.
 */
package com.navercorp.nng.android.sdk.api.entity.banner

import lib.sdk.core.internal.base.json.annotation.DefaultValue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import java.lang.reflect.Type

data class BannerResponse(
    val layoutType: TypeLayout,
    val templateType: TypeTemplate,
    @SerializedName("banners") private var _bannerGroups: List<BannerGroup>?
) {
    /**
     * When the backing list is null, this stores a new empty list under a lock on this object and
     * returns it, so later reads get that same instance.
     */
    val bannerGroups: List<BannerGroup>
        get() =
            _bannerGroups ?: synchronized(this) {
                val newList = mutableListOf<BannerGroup>()
                _bannerGroups = newList
                newList
            }

    enum class TypeLayout(val code: Int, val jackpotStr: String) {
        @SerializedName("LANDSCAPE")
        @DefaultValue
        LANDSCAPE(0x00, "landscape"),
        @SerializedName("PORTRAIT")
        PORTRAIT(0x01, "portrait")
    }

    enum class TypeTemplate(val code: Int, val jackpotStr: String) {
        @SerializedName("SINGLE")
        @DefaultValue
        SINGLE(0x00, "SINGLE"),
        @SerializedName("DUAL")
        DUAL(0x01, "DUAL"),
        @SerializedName("LIST")
        LIST(0x02, "LIST")
    }

    /**
     * Builds BannerResponse by hand instead of by field names. Item lists are parsed with
     * GsonSingleton, and the passed context is unused.
     */
    class BannerResponseCafeDeserializer : JsonDeserializer<BannerResponse> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BannerResponse? {
            // A null element fails here. A missing or non-numeric "layout" also throws.
            val jsonObject = json!!.asJsonObject
            val layout = jsonObject.get("layout").asInt

            val bannerGroups = mutableListOf<BannerGroup>()
            // A missing key and an explicit JSON null both give a null list, so that key adds no
            // group. The same holds for "banners" below.
            val mainBannerList = if (jsonObject.has("mains") && !jsonObject.get("mains").isJsonNull) {
                GsonSingleton.gson.fromJson<List<BannerItem>>(jsonObject.get("mains"), object : TypeToken<List<BannerItem>>() {}.type)
            } else {
                null
            }
            val subBannerList = if (jsonObject.has("banners") && !jsonObject.get("banners").isJsonNull) {
                GsonSingleton.gson.fromJson<List<BannerItem>>(jsonObject.get("banners"), object : TypeToken<List<BannerItem>>() {}.type)
            } else {
                null
            }

            // Maps the server's layout code to a layout and template; unknown codes fall back to landscape single
            val (layoutType, templateType) = when (layout) {
                1 -> TypeLayout.LANDSCAPE to TypeTemplate.SINGLE
                // For example, 102 gives PORTRAIT with DUAL, and 7 gives LANDSCAPE with SINGLE.
                2 -> TypeLayout.LANDSCAPE to TypeTemplate.DUAL
                101 -> TypeLayout.PORTRAIT to TypeTemplate.SINGLE
                102 -> TypeLayout.PORTRAIT to TypeTemplate.DUAL
                103 -> TypeLayout.PORTRAIT to TypeTemplate.LIST
                else -> TypeLayout.LANDSCAPE to TypeTemplate.SINGLE
            }

            // Each template picks which lists become groups. SINGLE uses only "mains". DUAL adds
            // the main group before the sub group. LIST uses only "banners", so "mains" is dropped
            // for code 103.
            when (templateType) {
                TypeTemplate.SINGLE -> {
                    mainBannerList?.let { bannerGroups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_SINGLE, it)) }
                }
                TypeTemplate.DUAL -> {
                    mainBannerList?.let { bannerGroups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_DUAL_MAIN, it)) }
                    subBannerList?.let { bannerGroups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_DUAL_SUB, it)) }
                }
                TypeTemplate.LIST -> {
                    subBannerList?.let { bannerGroups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_LIST, it)) }
                }
            }
            // The group list may be empty, for example with SINGLE and no "mains".
            return BannerResponse(
                layoutType,
                templateType,
                bannerGroups
            )
        }
    }
}
