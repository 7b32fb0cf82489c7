/*
 * An ImageView that clips its image to a rounded rectangle inside its padding. onSizeChanged
 * rebuilds the clip path and the layer bounds. onDraw draws the image into an offscreen layer,
 * then paints the path with DST_IN so only the pixels under the path remain, and merges the layer
 * back.
 */
package com.calnobex.framework.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.calnobex.framework.R

/**
 * 自定义圆角ImageView
 */
class RoundImageView : ImageView {
    /**
     * In pixels. Nothing in this class changes it.
     */
    private var cornerRadius = 100f //圆角半径
    /**
     * Null until the first onSizeChanged. Until then, saveLayer receives null bounds and covers
     * the whole canvas.
     */
    private var bounds: RectF? = null //离屏图层的范围
    private var paint: Paint? = null //画笔

    var mClipPath: Path? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init(context, attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) {
        if (paint == null) {
            paint = Paint()
            mClipPath = Path()
            paint!!.isAntiAlias = true
            paint!!.color = Color.YELLOW
            // DST_IN keeps the already drawn image only where the path is painted, so the yellow
            // never shows and only the paint's alpha matters.
            paint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        }
        // The attributes are obtained and recycled without reading any value.
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The separate layer makes DST_IN act on the image alone rather than on whatever lies
        // behind the view.
        val sc = canvas.saveLayer(
            bounds,
            null,
            Canvas.ALL_SAVE_FLAG
        )
        super.onDraw(canvas)

        // 使用图形混合模式来显示指定区域的图片
        if (mClipPath != null && paint != null) {
            canvas.drawPath(mClipPath!!, paint!!)
        }
        canvas.restoreToCount(sc)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // Shadows the field. This padded rectangle shapes the clip, while the field keeps the full
        // size. Example: 300x200 with padding 10 gives a clip from (10,10) to (290,190).
        val bounds = RectF(
            paddingLeft.toFloat(),
            paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
        )


        mClipPath!!.reset()
        mClipPath!!.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
    }
}
