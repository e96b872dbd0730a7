/*
 * Replaces the scanner's default viewfinder with a darkened overlay that has a clear rounded
 * window over the framing rectangle and a yellow rounded border. Each frame is built in an
 * offscreen ARGB bitmap. The bitmap is first wiped, then the whole area is filled with a
 * translucent dark color and the border is stroked. Next, a rounded rect is drawn in CLEAR mode to
 * punch out the window. Finally the bitmap is copied onto the view's canvas with the parent's
 * paint.
 */
package com.seldera.view.addtoken

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.seldera.R
import com.journeyapps.barcodescanner.ViewfinderView

class CustomViewFinder(context: Context, attrs: AttributeSet?) :
    ViewfinderView(context, attrs) {

    private var bitmap: Bitmap? = null
    private var layer: Canvas? = null

    private val rectF = RectF()

    private val scannerStrokePaint = Paint()
    private val scannerFillPaint = Paint()
    private val exteriorPaint = Paint()

    init {
        scannerStrokePaint.color = ContextCompat.getColor(context, R.color.yellow_normal)
        scannerStrokePaint.strokeWidth = scannerStokeWidth
        scannerStrokePaint.isAntiAlias = true
        scannerStrokePaint.style = Paint.Style.STROKE

        scannerFillPaint.isAntiAlias = true
        scannerFillPaint.color = ContextCompat.getColor(context, android.R.color.transparent)
        // CLEAR makes the covered pixels fully transparent. That is why the overlay is drawn
        // through layer into its own bitmap rather than straight onto the view canvas.
        scannerFillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        exteriorPaint.color = Color.parseColor(darken_background_color)
        exteriorPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        refreshSizes()
        // refreshSizes sets framingRect and previewSize from the camera preview. Until both are
        // known there is nothing to frame, so nothing is drawn.
        if (framingRect == null || previewSize == null) {
            return
        }

        // The bitmap is made once, at the view's width and height at that moment, and reused on
        // every later frame.
        if (bitmap == null) {
            configureBitmap()
        }

        // Wiping the bitmap first keeps the previous frame's overlay and window from building up.
        bitmap?.eraseColor(Color.TRANSPARENT)
        layer?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), exteriorPaint)

        rectF.set(framingRect.left.toFloat(), framingRect.top.toFloat(),
            framingRect.right.toFloat(), framingRect.bottom.toFloat())
        layer?.drawRoundRect(rectF, scannerCornerRadius, scannerCornerRadius, scannerStrokePaint)

        // The rect is inset by half of the 4 px stroke, so the cleared area begins at the stroke's
        // inner edge. The whole border stays visible and only its inside turns transparent.
        rectF.set(framingRect.left.toFloat() + scannerStokeWidth/2,
            framingRect.top.toFloat() + scannerStokeWidth/2,
            framingRect.right.toFloat() - scannerStokeWidth/2, framingRect.bottom.toFloat() - scannerStokeWidth/2)
        layer?.drawRoundRect(rectF, scannerCornerRadius, scannerCornerRadius, scannerFillPaint)

        canvas.drawBitmap(bitmap!!, 0f, 0f, paint)

    }

    private fun configureBitmap() {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        layer = Canvas(bitmap!!)
    }

    companion object {
        /**
         * ARGB hex with alpha 0x66, roughly 40% opaque, over a near-black color.
         */
        private const val darken_background_color = "#6618181A"
        private const val scannerStokeWidth = 4f
        private const val scannerCornerRadius = 32f
    }
}
