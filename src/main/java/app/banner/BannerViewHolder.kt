package app.banner

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.banner.view.BannerImageView
import app.ui.popup.PopupController
import com.navercorp.nng.android.sdk.api.entity.banner.BannerItem

/** One banner of a BannerAdapter; a tap logs the click and then runs the banner's action. */
internal abstract class BannerViewHolder(val adapter: BannerAdapter, itemView: View, val imageView: ImageView) : RecyclerView.ViewHolder(itemView) {
    var entry: BannerEntry? = null

    init {
        itemView.setOnClickListener {
            val item = entry?.item ?: return@setOnClickListener
            adapter.bannerResponse?.let {
                BannerAdapter.logClick(item, BannerAdapter.findItemIndex(it, item), it.templateType.jackpotStr)
            }
            BannerAdapter.handleClick(item)
        }
    }

    /** Shows the banner: a plain block in the colour of its action (the images are not fetched). */
    fun setBanner(entry: BannerEntry) {
        this.entry = entry
        imageView.setImageDrawable(ColorDrawable(COLORS[entry.item.landing.ordinal]))
        itemView.contentDescription = entry.item.landing.name + " " + (entry.item.url ?: entry.item.aosScheme ?: entry.item.quickMenuId)
    }

    companion object {
        /** FEED blue, QUICK_MENU green, INGAME_MENU orange. */
        val COLORS = intArrayOf(Color.rgb(0x2F, 0x6F, 0xD8), Color.rgb(0x2E, 0x9E, 0x4F), Color.rgb(0xE8, 0x8A, 0x1A))
    }
}

internal class BannerImageHolder(adapter: BannerAdapter, view: BannerImageView) : BannerViewHolder(adapter, view, view)

internal class BannerItemViewHolder(adapter: BannerAdapter, root: View, imageView: ImageView) : BannerViewHolder(adapter, root, imageView)

internal class BannerEntry(val type: BannerAdapter.ItemType, val item: BannerItem)
