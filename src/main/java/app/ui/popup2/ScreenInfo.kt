/*
 * Holds a Context and reports the default display's size, with a shared instance slot that other
 * classes read and that must be assigned before they use it. getScreenSize uses Display.getSize
 * and realScreenSize uses Display.getRealSize on API 17 and up, each returning a new Point.
 */
package app.ui.popup2

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

class ScreenInfo {

    companion object {
        /**
         * Static for Java callers; null until some caller assigns it, and KeyboardDetector throws
         * while it is null.
         */
        @JvmField
        var instance: ScreenInfo? = null
    }

    val context: Context
    constructor(context: Context) : super() {
        this.context = context
    }

    // 네비게이션바, 상태바 치면 상태바 포함된 크기가 나옴.
    fun getScreenSize(): Point {
        var size: Point? = null

        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            size = Point()
            display.getSize(size)
        } catch (e: Exception) {
            // do nothing
        }

        // A failed query or a width under 100 falls back to 480x800 in portrait or 800x480 in
        // landscape, so callers never get null.
        if (size == null || size.x < 100) {
            size = if (isLandscape) {
                Point(800, 480)
            } else {
                Point(480, 800)
            }
        }

        return size
    }

    val isLandscape: Boolean
        get() = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE

    // 네비게이션바, 상태바 치면 네비게이션바, 상태바를 포함한 원래 화면 크기가 그대로 나옴.
    // 키보드 판단시 네비게이션바 유무 상관없이 키보드 영역을 판단하기위해 정정된 화면 크기가 필요한 경우에 사용.
    val realScreenSize: Point
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                var size: Point? = null

                try {
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = wm.defaultDisplay
                    size = Point()
                    display.getRealSize(size)
                } catch (e: Exception) {
                    // do nothing
                }

                if (size == null || size.x < 100) {
                    size = if (isLandscape) {
                        Point(800, 480)
                    } else {
                        Point(480, 800)
                    }
                }

                return size
            } else {
                // Below API 17 there is no real size call, so the plain size is returned instead.
                return getScreenSize()
            }
        }

}
