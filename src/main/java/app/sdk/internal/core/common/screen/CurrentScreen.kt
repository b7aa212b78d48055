package app.sdk.internal.core.common.screen

import android.graphics.Point
import app.ui.popup2.ScreenInfo

/** The screen the SDK lays out for: ScreenInfo. */
typealias CurrentScreen = ScreenInfo

val ScreenInfo.screenSize: Point
    get() = getScreenSize()
