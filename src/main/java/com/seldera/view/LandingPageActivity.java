package com.seldera.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.databinding.ActivityLandingPageBinding;
import com.seldera.view.base.BaseActivity;
import com.facebook.react.bridge.ReactContext;

/**
 * The launcher: a splash that starts the JS app and hands on to MainActivity. A link it was
 * opened with goes on as "deeplink", and the extras of a tapped push notification as
 * "notification". BaseActivity leaves this screen out of the PIN check.
 */
public class LandingPageActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setContentView(ActivityLandingPageBinding.inflate(getLayoutInflater()).getRoot());
    }

    /**
     * This screen is where a restart lands, so it never restarts itself; it starts the React
     * context instead.
     */
    @Override
    public boolean isNeedRestart(Bundle savedInstanceState, ReactContext reactContext) {
        return false;
    }

    @Override
    public void init() {
        // The long-lived "SeldeRa" root view starts the shared React context; MainActivity waits
        // for it.
        AppInjections.getSeldeRaReactRootView();

        Bundle pack = new Bundle();
        Uri data = getIntent().getData();
        if (data != null) {
            pack.putString("deeplink", data.toString());
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("google.message_id")) {
            pack.putBundle("notification", extras);
        }
        // A running MainActivity gets the extras through onNewIntent.
        transitionToActivity(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                pack, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
