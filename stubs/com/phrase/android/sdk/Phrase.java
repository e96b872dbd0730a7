// Stand-in for the com.phrase.android translation SDK (not served), for running on the JVM under Robolectric.
package com.phrase.android.sdk;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

/** No translations are fetched, so the activity keeps its own delegate and resources. */
public final class Phrase {
    private Phrase() {
    }

    public static AppCompatDelegate getDelegate(Activity activity, AppCompatDelegate delegate) {
        return delegate;
    }
}
