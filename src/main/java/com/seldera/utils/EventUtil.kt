/*
 * A shared event name constant for requesting the user ID.
 */
package com.seldera.utils

object EventUtil {
    const val EVENT_GET_USER_ID = "GET_USER_ID"
}
