package com.navercorp.nng.android.sdk.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.sdk.internal.core.common.screen.CurrentScreen
import app.sdk.internal.core.common.screen.screenSize
import com.navercorp.nng.android.sdk.R

/**
 * 부모 레이아웃에 비율에 맞게 FrameLayout을 위치시키기위한 Custom FrameLayout
 *
 * disableAspectRatio 속성으로 비율 조정을 끌 수 있음
 *
 * horizontalRatio, verticalRatio를 이용해 비율 설정 가능
 * aspectType을 통해 어떤 기준으로 비율을 재조정할 것인가를 정의 가능
 * LAYOUT = 측정된 크기에 따라 VERTICAL 또는 HORIZONTAL 중 하나로 재조정
 * VERTICAL = 가로 길이를 기준으로 세로 길이를 비율에 맞게 재조정
 * HORIZONTAL = 세로 길이를 기준으로 가로 길이를 비율에 맞게 재조정
 * VERTICAL_RATIO_BY_LAYOUT = VERTICAL과 같으나 세로 길이가 가로 길이를 넘지 않음
 * HORIZONTAL_RATIO_BY_LAYOUT = HORIZONTAL과 같으나 가로 길이가 세로 길이를 넘지 않음
 */
class AspectRatioFrameLayout : FrameLayout {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        loadAttributes(attrs)
    }

    var disableAspectRatio = false

    var horizontalRatio = 1
    var verticalRatio = 1
    /**
     * Int.MAX_VALUE means no limit beyond the screen size.
     */
    private var _maxWidth: Int = Int.MAX_VALUE

    /** maxAspectWidth 보다 layout width 가 작으면 무시 된다 */
    var maxWidth: Int
        get() = _maxWidth
        set(value) {
            _maxWidth = value
        }
    private var _maxHeight: Int = Int.MAX_VALUE

    /** maxAspectHeight 보다 layout height 가 작으면 무시 된다 */
    var maxHeight: Int
        get() = _maxHeight
        set(value) {
            _maxHeight = value
        }
    var aspectType = AspectType.VERTICAL

    @SuppressLint("CustomViewStyleable")
    fun loadAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.AspectRatio, 0, 0)
            horizontalRatio = a.getInteger(R.styleable.AspectRatio_horizontalRatio, 1)
            verticalRatio = a.getInteger(R.styleable.AspectRatio_verticalRatio, 1)
            // The raw integer must be one of the AspectType constants.
            aspectType = a.getInteger(R.styleable.AspectRatio_aspect, AspectType.VERTICAL)
            _maxWidth = a.getDimensionPixelSize(R.styleable.AspectRatio_maxAspectWidth, Int.MAX_VALUE)
            _maxHeight = a.getDimensionPixelSize(R.styleable.AspectRatio_maxAspectHeight, Int.MAX_VALUE)
            disableAspectRatio = a.getBoolean(R.styleable.AspectRatio_disableAspectRatio, false)
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (disableAspectRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Only measuring with the ratio enabled needs CurrentScreen. Without it initialized this
        // throws on the first measure pass.
        val currentScreen = CurrentScreen.instance ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")
        val screenWidth = currentScreen.screenSize.x
        val screenHeight = currentScreen.screenSize.y

        val topMargin: Int
        val bottomMargin: Int
        val leftMargin: Int
        val rightMargin: Int
        // Margins are subtracted only when the parent supplies MarginLayoutParams. Otherwise they
        // count as zero.
        val layoutParams = layoutParams
        if (layoutParams is MarginLayoutParams) {
            topMargin = layoutParams.topMargin
            bottomMargin = layoutParams.bottomMargin
            leftMargin = layoutParams.leftMargin
            rightMargin = layoutParams.rightMargin
        } else {
            topMargin = 0
            bottomMargin = 0
            leftMargin = 0
            rightMargin = 0
        }
        var originWidth = MeasureSpec.getSize(widthMeasureSpec)
        var originHeight = MeasureSpec.getSize(heightMeasureSpec)

        var aspectRatioType = aspectType
        // VERTICAL and HORIZONTAL pass through unchanged. Any other unlisted value matches neither
        // branch below, so the incoming specs reach super as they are.
        when (aspectType) {
            AspectType.LAYOUT -> {
                val width = originWidth
                val height = (originWidth.toFloat() * verticalRatio / horizontalRatio).toInt()
                // VERTICAL is chosen if the width-derived height fits the offered height, or if a
                // wider-than-tall ratio's height-derived width still covers the width. For
                // example, 1000x400 offered with 16:9 gives height 562 (too tall) and width 711
                // (less than 1000), so HORIZONTAL is chosen.
                aspectRatioType = if (height < originHeight || ((originHeight.toFloat() * horizontalRatio / verticalRatio).toInt() >= width && horizontalRatio > verticalRatio)) {
                    AspectType.VERTICAL
                } else {
                    AspectType.HORIZONTAL
                }
            }
            AspectType.VERTICAL_RATIO_BY_LAYOUT,
            -> aspectRatioType = AspectType.VERTICAL

            AspectType.HORIZONTAL_RATIO_BY_LAYOUT -> aspectRatioType = AspectType.HORIZONTAL
        }

        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        when (aspectRatioType) {
            AspectType.VERTICAL -> {
                // Width is capped by the smaller of maxWidth and the screen width, minus the
                // horizontal margins. For example, a 1080 screen with 20+20 margins caps width at
                // 1040.
                originWidth = originWidth.coerceAtMost(_maxWidth.coerceAtMost(screenWidth) - leftMargin - rightMargin)
                // Height follows the ratio: 1040 at 16:9 gives 585. The Float math truncates
                // toward zero.
                originHeight = (originWidth.toFloat() * verticalRatio / horizontalRatio).toInt()
                val availableHeight = _maxHeight.coerceAtMost(screenHeight) - topMargin - bottomMargin
                // For VERTICAL_RATIO_BY_LAYOUT the height is capped at the width. The
                // available-height check below is then not applied.
                if (aspectType == AspectType.VERTICAL_RATIO_BY_LAYOUT && originHeight > originWidth) {
                    originHeight = originWidth
                } else if (originHeight > availableHeight) {
                    // If the height overflows, it is fixed to the room left and the width shrinks
                    // to keep the ratio.
                    originHeight = availableHeight
                    originWidth = (originHeight.toFloat() * horizontalRatio / verticalRatio).toInt()
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(originWidth, MeasureSpec.EXACTLY)
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(originHeight, MeasureSpec.EXACTLY)
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(originWidth, MeasureSpec.EXACTLY)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(originHeight, MeasureSpec.EXACTLY)
            }
            AspectType.HORIZONTAL -> {
                // This mirrors VERTICAL with the axes swapped: the height is capped by maxHeight,
                // the screen height and the vertical margins.
                originHeight = originHeight.coerceAtMost(_maxHeight.coerceAtMost(screenHeight) - topMargin - bottomMargin)
                originWidth = (originHeight.toFloat() * horizontalRatio / verticalRatio).toInt()
                val availableWidth = _maxWidth.coerceAtMost(screenWidth) - leftMargin - rightMargin
                if (aspectType == AspectType.HORIZONTAL_RATIO_BY_LAYOUT && originWidth > originHeight) {
                    originWidth = originHeight
                }
                // Unlike VERTICAL, the width cap here applies even after the square cap above.
                if (originWidth > availableWidth) {
                    originWidth = availableWidth
                    originHeight = (originWidth.toFloat() * verticalRatio / horizontalRatio).toInt()
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(originWidth, MeasureSpec.EXACTLY)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(originHeight, MeasureSpec.EXACTLY)
            }
        }

        // Both specs are EXACTLY in the VERTICAL and HORIZONTAL paths, so children measure against
        // the computed box rather than the parent's offer.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    object AspectType {
        /**
         * 측정된 크기에 따라 VERTICAL 또는 HORIZONTAL 중 하나를 선택한다
         */
        const val LAYOUT = 2

        /**
         * 가로 길이를 기준으로 세로 길이를 정한다
         */
        const val VERTICAL = 0

        /**
         * 세로 길이를 기준으로 가로 길이를 정한다
         */
        const val HORIZONTAL = 1

        /**
         * VERTICAL과 같으나 세로 길이가 가로 길이보다 길면 가로 길이로 맞춘다
         */
        const val VERTICAL_RATIO_BY_LAYOUT = 3

        /**
         * HORIZONTAL과 같으나 가로 길이가 세로 길이보다 길면 세로 길이로 맞춘다
         */
        const val HORIZONTAL_RATIO_BY_LAYOUT = 4
    }

    companion object
}
