/*
 * Builds the community home page of the popup. It inflates the layout, attaches two BannerAdapters
 * to a snapping horizontal pager and a two-column grid, then asks the community service for the
 * lounge's banners. On success, show sorts each banner group into one adapter and refreshes the
 * page dots; on failure only a warning is logged.
 */
package app.ui.popup

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.api.call.ApiClientHolder
import app.api.call.ResultCallback
import app.api.config.ApiConfig
import app.banner.BannerAdapter
import app.config.AppState
import app.sdk.internal.core.main.api.error.ApiError
import app.sdk.internal.core.main.api.error.ErrorCallback
import app.sdk.internal.core.main.ui.lifecycle.PopupContent
import app.util.log.Logger
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.banner.BannerGroup
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityService
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView

/**
 * The community home: the lounge's banners from the community server. The main group is a pager
 * of full-size pages with dots; the sub banners are square cells, the list banners wide strips.
 */
internal class HomeContent(val activity: Activity, dialog: Dialog) : PopupContent(dialog) {
    override val view: View = LayoutInflater.from(activity).inflate(R.layout.nng_popup_home, null)
    val pager = BannerAdapter(BannerAdapter.LayoutType.PAGE)
    val banners = BannerAdapter(BannerAdapter.LayoutType.BANNER)
    val indicator: IndicatorView = view.findViewById(R.id.nng_home_indicator)

    init {
        view.findViewById<View>(R.id.nng_home_close).setOnClickListener { dialog.dismiss() }
        val pagerView = view.findViewById<RecyclerView>(R.id.nng_home_pager)
        pagerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        pagerView.adapter = pager
        // Snapping stops each fling on one full page, so findFirstCompletelyVisibleItemPosition
        // below reads as a page number.
        PagerSnapHelper().attachToRecyclerView(pagerView)
        pagerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                indicator.onPageScrollStateChanged(newState)
                val page = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                // Mid-scroll no item may be fully visible and the position is -1, so the dots move
                // only for a real page.
                if (page >= 0) indicator.onPageSelected(page)
            }
        })
        val bannersView = view.findViewById<RecyclerView>(R.id.nng_home_banners)
        // The grid has two spans. A SQUARE banner takes one span, so two sit side by side, and
        // every other type takes the whole row.
        bannersView.layoutManager = GridLayoutManager(activity, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (banners.getItemViewType(position) == BannerAdapter.ItemType.SQUARE.ordinal) 1 else 2
            }
        }
        bannersView.adapter = banners
        // Loading starts in construction, after both lists have their adapters, so the reply
        // always has lists to fill.
        load()
    }

    private fun load() {
        ApiClientHolder.get().create(NNGCommunityService::class.java, ApiConfig.defaultConfig)
            .getBanners(AppState.loungeParam.loungeId)
            .execute(object : ResultCallback<BannerResponse>() {
                override fun onResult(result: BannerResponse) {
                    show(result)
                }
            }, object : ErrorCallback() {
                override fun onError(error: ApiError?) {
                    // A failure leaves both lists empty and the dots untouched.
                    logger.warn("banners not loaded: %s", error?.message)
                }
            })
    }

    fun show(response: BannerResponse) {
        // Both adapters get the response before their items change, so a tapped banner can find
        // its index in it for the click log.
        pager.bannerResponse = response
        banners.bannerResponse = response
        for (group in response.bannerGroups) {
            when (group.bannerType) {
                // IMAGE_SINGLE and IMAGE_DUAL_MAIN groups both become full pages. A group of any
                // type not listed here is skipped.
                BannerGroup.TypeBanner.IMAGE_SINGLE, BannerGroup.TypeBanner.IMAGE_DUAL_MAIN ->
                    pager.addItems(BannerAdapter.ItemType.LIST, group.bannerItems)
                BannerGroup.TypeBanner.IMAGE_DUAL_SUB -> banners.addItems(BannerAdapter.ItemType.SQUARE, group.bannerItems)
                BannerGroup.TypeBanner.IMAGE_LIST -> banners.addItems(BannerAdapter.ItemType.LIST, group.bannerItems)
            }
        }
        pager.notifyDataSetChanged()
        banners.notifyDataSetChanged()
        indicator.update(0, pager.itemCount)
        // The dots show only with two or more pages; a single page hides them.
        indicator.updateVisibility(pager.itemCount > 1)
        logger.log("home banners: %d pages, %d banners", pager.itemCount, banners.itemCount)
    }

    companion object {
        val logger = Logger.getLogger("NNGHome")
    }
}
