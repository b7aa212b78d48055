/*
 * Picks a banner link from a banner response and passes it to the callback; nothing is called when
 * no IMAGE_DUAL_MAIN group has an item.
 */
package app.ui.popup

import app.api.call.ResultCallback
import com.navercorp.nng.android.sdk.api.entity.banner.BannerGroup
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse

class BannerHandler(val callback : (url : String) -> Unit) : ResultCallback<BannerResponse>() {

    override fun onResult(result: BannerResponse) {
        var url : String? = null

        // The loop keeps going after a match, so with two such groups whose first items link to a
        // and b, b is passed on.
        if(!result.bannerGroups.isNullOrEmpty()) {
            for(group in result.bannerGroups) {
                if(group.bannerType == BannerGroup.TypeBanner.IMAGE_DUAL_MAIN) {
                    if(!group.bannerItems.isNullOrEmpty()) {
                        url = group.bannerItems[0].url
                    }
                }
            }
        }

        if(url != null) callback.invoke(url)
    }
}
