/*
 * Draws a thin line under every visible RecyclerView child, inset on both sides by a margin given
 * in dp. Because it uses onDrawOver, the line is painted after the children and sits on top of
 * them. dpToPx converts the margin on each draw using the screen density.
 */
package com.seldera.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seldera.R
import kotlin.math.roundToInt

class GeneralDividerItemDecoration(
    private val context: Context,
    private val margin: Int
) : RecyclerView.ItemDecoration() {

    private val mDivider: Drawable = ContextCompat.getDrawable(context, R.drawable.line_divider)!!

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight

            // With margin 16 on a density-2 screen, each end is pulled in by 32 px from the padded
            // edges. The line's thickness is the drawable's intrinsic height.
            mDivider.setBounds(left + dpToPx(margin), top, right - dpToPx(margin), bottom)
            mDivider.draw(canvas)
        }
    }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context.resources.displayMetrics).roundToInt()
    }
}
