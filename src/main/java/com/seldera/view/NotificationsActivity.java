package com.seldera.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The JS notifications page. Its launch options carry the tapped push notification under
 * "notification".
 */
public class NotificationsActivity extends ReactSeldeRaActivity {

    public static void launch(Context context, String route, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("initialRouteName", route);

        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
