/*
 * Draws a divider drawable under each child currently laid out in a RecyclerView, on top of the
 * item content because it uses onDrawOver. The divider spans the list's padded width, and its left
 * edge is indented by margin, converted from dp to pixels.
 */
package com.seldera.view.manage

import android.content.Context
import android.graphics.Canvas
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seldera.R
import kotlin.math.roundToInt

 class SimpleDividerItemDecoration(
	private val context: Context,
	private val margin: Int
) : RecyclerView.ItemDecoration() {

	/**
	 * The !! makes construction throw if the drawable resource cannot be loaded, so later drawing
	 * never has to check for null.
	 */
	private val mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider)!!

	override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		val left = parent.paddingLeft
		val right = parent.width - parent.paddingRight

		val childCount = parent.childCount
		for (i in 0 until childCount) {
			val child = parent.getChildAt(i)

			val params = child.layoutParams as RecyclerView.LayoutParams

			val top = child.bottom + params.bottomMargin
			val bottom = top + mDivider.intrinsicHeight

			// Only the left edge is indented: with density 2.0 and a margin of 16, the divider
			// starts 32 px right of the padding, while the right edge stays at the padded width.
			mDivider.setBounds(left + dpToPx(margin), top, right, bottom)
			mDivider.draw(canvas)
		}
	}

	private fun dpToPx(dp: Int): Int {
		return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			dp.toFloat(), context.resources.displayMetrics
		).roundToInt()
	}
}
