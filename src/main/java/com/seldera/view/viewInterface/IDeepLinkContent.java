/*
 * A single view hook through which a screen is handed a Uri.
 */
package com.seldera.view.viewInterface;

import android.net.Uri;

public interface IDeepLinkContent {
    interface View {
        void setUri(Uri uri);
    }
}
