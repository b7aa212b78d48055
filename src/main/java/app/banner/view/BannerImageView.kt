package app.banner.view

import android.content.Context
import android.widget.ImageView

/** The image of a full-size banner page. */
class BannerImageView(context: Context) : ImageView(context)
