/*
 * Supplies banner cells to a RecyclerView and turns banner clicks into actions and click logs. In
 * PAGE layout every cell is a full-size BannerImageView. In BANNER layout the view type, taken
 * from each entry's ItemType ordinal, picks a square cell or a wide list cell, each with an
 * outline overlay. Adapter positions cover headerList first and then contentList, which addItems
 * fills. The companion functions work apart from binding: handleClick opens a feed popup, a quick
 * menu or an in-game menu callback, logClick records the click, and findItemIndex finds an item's
 * position inside its group.
 */
package app.banner

import app.ui.popup.InvokeRunnable
import app.ui.popup.PopupController
import app.ui.popup.QuickMenuBody
import app.ui.popup.UrlClickHandler
import app.banner.view.BannerImageView
import app.config.AppState
import app.statics.ClickLocation
import app.statics.ClickLogger

import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.banner.BannerItem
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.ui.custom.AspectRatioFrameLayout

internal class BannerAdapter(var layoutType: LayoutType) : RecyclerView.Adapter<BannerViewHolder>() {
    enum class LayoutType {
        BANNER,
        PAGE
    }

    /**
     * The ordinal doubles as the RecyclerView view type, so reordering these entries changes which
     * cell each view type builds.
     */
    enum class ItemType {
        SQUARE,
        LIST;

        companion object {
            /**
             * Scans the entries for a matching ordinal and falls back to LIST for any unmatched
             * value, so the -1 that getItemViewType returns past the end builds a LIST cell.
             */
            fun ofOrdinal(ordinal: Int): ItemType {
                for (value in entries) {
                    if (value.ordinal == ordinal) {
                        return value
                    }
                }
                return LIST
            }
        }
    }

    companion object {
        /**
         * Returns true only for INGAME_MENU landings, whose in-game menu code goes to the callback
         * listener when one is set. FEED and QUICK_MENU open their screens here and return false.
         * A FEED item with a url, and any QUICK_MENU item, throw a NullPointerException when no
         * current activity is set.
         */
        fun handleClick(clickedItem: BannerItem): Boolean {
            var popupRequested = true
            when (clickedItem.landing) {
                BannerItem.Landing.FEED -> {
                    // A FEED item without a url shows nothing but still returns false.
                    clickedItem.url?.let { url ->
                        val activity = PopupController.currentActivity!!
                        PopupController.currentActivity = activity
                        PopupController.FragmentHolder.showPopup(
                            activity,
                            url,
                            UrlClickHandler(activity, url)
                        )
                    }
                    popupRequested = false
                }

                BannerItem.Landing.QUICK_MENU -> {
                    val activity = PopupController.currentActivity!!
                    val quickMenuId = clickedItem.quickMenuId
                    PopupController.currentActivity = activity
                    // The body is built before the initialization check, so when PopupController
                    // is not initialized it is dropped without being invoked.
                    val body = QuickMenuBody(activity, quickMenuId)
                    // runs on the UI thread, posting to it when called from another thread
                    if (PopupController.isInitialized) {
                        if (Thread.currentThread() != Looper.getMainLooper().thread) {
                            PopupController.uiHandler.post(InvokeRunnable(body))
                        } else {
                            body.invoke()
                        }
                    }
                    popupRequested = false
                }

                BannerItem.Landing.INGAME_MENU -> {
                    clickedItem.aosScheme?.let {
                        PopupController.callbackListener?.onCallInGameMenuCode(it)
                    }
                }
            }
            return popupRequested
        }

        /**
         * Sends one HOME_BANNER click event with the lounge id, template type and given index. It
         * adds one more field chosen by landing: feed_id, board_id, or in_game_menu_code when the
         * item has an aosScheme.
         */
        fun logClick(clickedItem: BannerItem, index: Int, templateType: String) {
            val params = HashMap<String, Any>()
            params["lounge_id"] = AppState.loungeParam.loungeId
            params["template_type"] = templateType
            params["banner_index"] = index

            when (clickedItem.landing) {
                BannerItem.Landing.FEED -> params["feed_id"] = clickedItem.feedId
                BannerItem.Landing.QUICK_MENU -> params["board_id"] = clickedItem.quickMenuId
                BannerItem.Landing.INGAME_MENU -> {
                    clickedItem.aosScheme?.let {
                        params["in_game_menu_code"] = it
                    }
                }
            }

            ClickLogger.log(
                ClickLocation.HOME_BANNER,
                params,
                true
            )
        }

        /**
         * Walks the groups in order and stops at the first item equal to clickedItem, returning
         * its index within that group, so a match as the third item of the second group gives 2.
         * The counter restarts for each group. With no match the result is the size of the last
         * group, or 0 when there are no groups.
         */
        fun findItemIndex(
            bannerResponse: BannerResponse,
            clickedItem: BannerItem
        ): Int {
            // index within the group that holds the item
            var index = 0
            groups@ for (container in bannerResponse.bannerGroups) {
                index = 0
                for (item in container.bannerItems) {
                    if (item == clickedItem) {
                        break@groups
                    }
                    index++
                }
            }
            return index
        }
    }

    var bannerResponse: BannerResponse? = null
    /**
     * Header entries come before content entries in adapter positions, and addItems fills only
     * contentList.
     */
    var headerList = ArrayList<BannerEntry>()
    var contentList = ArrayList<BannerEntry>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        when (layoutType) {
            LayoutType.PAGE -> {
                val context = parent.context
                // PAGE cells ignore viewType and always fill the parent with a center-cropped
                // image.
                return BannerImageHolder(this, BannerImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                })
            }

            LayoutType.BANNER -> {
                when (ItemType.ofOrdinal(viewType)) {
                    ItemType.SQUARE -> {
                        val context = parent.context
                        // Square cell: the frame keeps a 1 to 1 ratio for the image it holds.
                        val root = AspectRatioFrameLayout(context).also {
                            it.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            it.aspectType = AspectRatioFrameLayout.AspectType.VERTICAL
                            it.horizontalRatio = 1
                            it.verticalRatio = 1
                        }
                        val imageView = ImageView(parent.context).also {
                            it.scaleType = ImageView.ScaleType.CENTER_CROP
                            it.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        root.addView(imageView)
                        // This frame is added after the image, so the outline drawable is drawn on
                        // top of it.
                        root.addView(FrameLayout(parent.context).also {
                            it.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            it.setBackgroundResource(R.drawable.banner_outline)
                        })

                        return BannerItemViewHolder(this, root, imageView)
                    }

                    ItemType.LIST -> {
                        val context = parent.context
                        // List cell: it has the same structure as the square one, with a 280 to 62
                        // ratio instead.
                        val root = AspectRatioFrameLayout(context).also {
                            it.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            it.aspectType = AspectRatioFrameLayout.AspectType.VERTICAL
                            it.horizontalRatio = 280 // SUPPRESS MAGIC NUMBER
                            it.verticalRatio = 62 // SUPPRESS MAGIC NUMBER
                        }
                        val imageView = ImageView(parent.context).also {
                            it.scaleType = ImageView.ScaleType.CENTER_CROP
                            it.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        root.addView(imageView)
                        root.addView(FrameLayout(parent.context).also {
                            it.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            it.setBackgroundResource(R.drawable.banner_outline)
                        })

                        return BannerItemViewHolder(this, root, imageView)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.setBanner(getItemAt(position))
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the entry's ItemType ordinal, which onCreateViewHolder maps back with ofOrdinal;
        // positions past the end give -1.
        return if (position < itemCount) getItemAt(position).type.ordinal else -1
    }

    fun getItemAt(position: Int): BannerEntry {
        // With 2 headers, position 1 reads headerList[1] and position 3 reads contentList[1]; a
        // position at or past itemCount throws from the list access.
        return if (position < headerList.size) headerList[position] else contentList[position - headerList.size]
    }

    fun addItems(type: ItemType, items: List<BannerItem>) {
        // Wraps each item with the given type and appends it after the existing content entries.
        items.forEach { item ->
            contentList.add(BannerEntry(type, item))
        }
    }

    override fun getItemCount() = headerList.size + contentList.size
}
