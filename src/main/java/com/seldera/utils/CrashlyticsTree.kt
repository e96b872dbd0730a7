/*
 * A Timber tree that sends warnings, errors and any higher priority to Crashlytics as recorded
 * non-fatal exceptions, with priority, tag and message attached as custom keys. Verbose, debug and
 * info logs are dropped. It only receives logs once planted with Timber.
 */
package com.seldera.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        when (priority) {
            Log.VERBOSE, Log.DEBUG, Log.INFO -> {
                //do nothing
            }

            else -> {
                FirebaseCrashlytics.getInstance().apply {
                    // Keys are set before recordException so that they accompany this report.
                    setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
                    // A null tag leaves any previously set tag key in place.
                    tag?.let {
                        setCustomKey(CRASHLYTICS_KEY_TAG, it)
                    }
                    setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)

                    // Error or warning or throwable
                    if (t == null) {
                        // With no throwable, an Exception wrapping the message is recorded so that
                        // the log still produces a report.
                        recordException(Exception(message))
                    } else {
                        recordException(t)
                    }
                }

            }
        }
    }

    companion object {
        private const val CRASHLYTICS_KEY_PRIORITY = "priority"
        private const val CRASHLYTICS_KEY_TAG = "tag"
        private const val CRASHLYTICS_KEY_MESSAGE = "message"
    }
}
