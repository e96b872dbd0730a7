/*
 * Opens a React Native screen inside this activity. init reads the optional "entrance" and
 * "defaultCoinType" extras from the launching intent and packs them with the initial route into a
 * launch-options bundle. It then replaces whatever is in R.id.content with a ReactFragment
 * carrying those arguments. Any exception during setup is only printed, which leaves the container
 * without the fragment.
 */
package com.seldera.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldera.R;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.exchange.ReactFragment;

/**
 * Hosts a React Native screen. A ReactFragment is opened on the "ExchangeNavigator" route of the
 * "SeldeRa" component.
 */
public class ExchangeActivity extends BaseActivity {
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_rn_view);
    }

    @Override
    public void init() {
        try
        {
            // The default survives when there is no intent or the intent lacks the
            // "entrance" extra.
            String entrance = "coin";
            String defaultCoinType = null;
            Intent intent = getIntent();
            if (intent != null)
            {
                // getStringExtra is read twice; a null result keeps the "coin" default rather than
                // passing null on.
                entrance = intent.getStringExtra("entrance") != null ? intent.getStringExtra("entrance") : entrance;
                // Unlike entrance, this has no default and is forwarded as null when the extra is
                // absent.
                defaultCoinType = intent.getStringExtra("defaultCoinType");
            }

            FragmentManager fm = getSupportFragmentManager();
            Class fragmentClass = ReactFragment.class;
            // Created reflectively; any instantiation failure lands in the catch below.
            Fragment fragment = (Fragment) fragmentClass.newInstance();

            Bundle bundle = new Bundle();
            Bundle arg_launch_options = new Bundle();
            arg_launch_options.putString("initialRouteName", "ExchangeNavigator");
            arg_launch_options.putString("entrance", entrance);
            arg_launch_options.putString("defaultCoinType", defaultCoinType);

            bundle.putString("arg_component_name", "SeldeRa");
            // The route and the two intent values travel nested under "arg_launch_options", next
            // to the component name, in the fragment's arguments.
            bundle.putBundle("arg_launch_options", arg_launch_options);
            fragment.setArguments(bundle);
            // replace, not add, so a fragment already in R.id.content is swapped out instead of
            // stacked.
            fm.beginTransaction().replace(R.id.content, fragment).commit();
        } catch (Exception ex)
        {
            // Setup failures are only printed; the activity stays open with an empty content area.
            ex.printStackTrace();
        }
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
