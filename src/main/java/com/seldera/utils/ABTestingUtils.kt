/*
 * Defines A/B test names, variant labels and weights, and reads the variant stored for a test from
 * private preferences.
 */
package com.seldera.utils

import android.content.Context

class ABTestingUtils {
    companion object{
        const val TEST1 = "001"
        const val TEST1_VARIANT1_NAME = "A"
        const val TEST1_VARIANT1_WEIGHT = 0.5
        const val TEST2_VARIANT2_NAME = "B"
        const val TEST2_VARIANT2_WEIGHT = 0.5
        const val EVENT_AB_TESTING = "GET_AB_TESTING_VARIANT"
    }

    fun getHashMapResult(context: Context, testName: String): MutableMap<String, String> {
        val mapResult: MutableMap<String, String> = HashMap<String, String>()
        // A missing entry yields an empty string, so the returned map always holds exactly one
        // key, testName.
        val value = context.getSharedPreferences("PREF_AB_TESTING", Context.MODE_PRIVATE)
            .getString(testName,"")!!
        mapResult[testName] = value
        return mapResult
    }
}
