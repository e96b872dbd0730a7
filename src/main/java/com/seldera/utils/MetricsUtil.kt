package com.seldera.utils

import android.content.Context

object MetricsUtil {
    /**
     * Density-independent pixels to whole pixels for the screen of [context].
     */
    fun convertDpToPx(dp: Int, context: Context): Int = DeviceUtils.dpToPx(context, dp.toFloat())
}
