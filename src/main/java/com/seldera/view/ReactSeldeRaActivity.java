/*
 * Hosts a ReactFragment that runs the "SeldeRa" component. launch adds the route under
 * "initialRouteName" to the caller's bundle, or to a new one when that is null, and puts it into
 * the intent. init then passes all intent extras to the fragment as "arg_launch_options", so the
 * route reaches the component as a launch option. Back key presses are forwarded to the fragment.
 */
package com.seldera.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.seldera.R;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.exchange.ReactFragment;

/**
 * Hosts the React fragment for the "SeldeRa" component, starting at the given route.
 */
public class ReactSeldeRaActivity extends BaseActivity {

    public static void launch(Context context, String route, Bundle bundle) {
        context.startActivity(getLaunchIntent(context, route, bundle));
    }

    private static Intent getLaunchIntent(Context context, String route, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("initialRouteName", route);

        Intent intent = new Intent(context, ReactSeldeRaActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Set in init when the fragment is created.
     */
    ReactFragment fragment = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_rn_view);
    }

    @Override
    public void init() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            // Reflective creation can throw, and the catch below only prints the stack trace,
            // leaving the content area empty.
            fragment = ReactFragment.class.newInstance();

            Bundle bundle = new Bundle();
            bundle.putString("arg_component_name", "SeldeRa");
            Bundle  launchOptions = getIntent().getExtras();
            // Every intent extra, including the initial route name, is passed on unchanged.
            bundle.putBundle("arg_launch_options", launchOptions);
            fragment.setArguments(bundle);
            manager.beginTransaction().replace(R.id.content, fragment).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment's answer is ignored, so the activity's default back handling still runs
            // afterwards.
            fragment.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
