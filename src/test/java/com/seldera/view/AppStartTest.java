/*
 * Launches the app under Robolectric from different stored states and checks where it lands. A
 * fresh install lands on the card search, a stored wallet on the four wallet tabs, a feature
 * version bump on the what's-new dialog, and a long absence on the pin lock. Before each test,
 * StartApp resets the process state and the shadow Bluetooth adapter is turned on. backgroundFor
 * backdates the pin timestamp so the app sees time spent away, and content and page read the
 * current fragment of the activity and of the tab container.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldera.AppInjections;
import com.seldera.BuildConfig;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.pin.PinManager;
import com.seldera.rn.ReceiveModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        StartApp.resetProcessState();
        // Bluetooth starts enabled so that a launch asks to turn it on only when a test disables
        // it.
        shadowOf(StartApp.bluetooth()).setEnabled(true);
    }

    @Test
    public void freshInstallLaunchesToTheCardSearch() {
        MainActivity main = StartApp.<MainActivity>launch().get();
        assertTrue(String.valueOf(content(main)), content(main) instanceof SearchDeviceFragment);
        // No dialog may be showing on the first launch, and getLatestDialog is null when no dialog
        // was ever created.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Android sends a permission request as a started intent that lists the names in this
        // extra, so the shadow can read the request that the fresh install makes first.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals("[android.permission.ACCESS_FINE_LOCATION]",
                Arrays.toString(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));

        // With Bluetooth off, a second launch still shows the search but first asks the system to
        // enable the adapter.
        shadowOf(StartApp.bluetooth()).setEnabled(false);
        MainActivity again = StartApp.<MainActivity>launch().get();
        assertTrue(content(again) instanceof SearchDeviceFragment);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void storedWalletLaunchesToTheWalletTabs() {
        StartApp.storeWallet(app);
        MainActivity main = StartApp.<MainActivity>launch().get();
        WalletContainerFragment container = (WalletContainerFragment) content(main);
        Menu tabs = ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).getMenu();
        // The bottom bar must list exactly these four titles in this order, and Wallet is the page
        // shown first.
        assertEquals("Wallet Marketplace History Settings", tabs.getItem(0).getTitle() + " " + tabs.getItem(1).getTitle()
                + " " + tabs.getItem(2).getTitle() + " " + tabs.getItem(3).getTitle());
        assertTrue(page(container) instanceof WalletFragment);
    }

    @Test
    public void whatsNewShowsOnceAfterAFeatureVersionChange() {
        StartApp.storeWallet(app);
        // A value one below the build's feature version marks an update since the notice was last
        // seen, and the firmware stamp is set so the test can see the launch clear it.
        SharedPreferencesUtils.restoreFeatureVersionPref(app, BuildConfig.NEW_FEATURE_VERSION - 1);
        SharedPreferencesUtils.restoreFirmwareCheckStampPref(app, "2024-01-01");
        StartApp.<MainActivity>launch();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.dialog_new_feature_title),
                ((TextView) notice.findViewById(R.id.text_title)).getText().toString());
        // The launch records the current feature version, which keeps the notice from showing
        // again on the launch below, and it empties the firmware check stamp.
        assertEquals(BuildConfig.NEW_FEATURE_VERSION, SharedPreferencesUtils.readFeatureVersionPref(app));
        assertEquals("", SharedPreferencesUtils.readFirmwareCheckStampPref(app));
        notice.findViewById(R.id.btn_ok).performClick();

        // The second launch creates no new dialog, so the latest one is still the dismissed
        // notice.
        StartApp.<MainActivity>launch();
        assertEquals(notice, ShadowDialog.getLatestDialog());
        assertFalse(notice.isShowing());
    }

    @Test
    public void pinLockAsksOnResumeButNotOnTheLandingAndThenDeliversTheHeldLink() {
        StartApp.storeWallet(app);
        SharedPreferencesUtils.restoreEnablePinCode(app, true);
        SharedPreferencesUtils.restorePinCode(app, "123456");
        // Backdating by 2000 ms counts as time away, and this test expects that to require the pin
        // on resume.
        backgroundFor(2000);

        // The landing screen starts only MainActivity with the launcher intent and nothing else,
        // so the pin is never asked for there.
        ActivityController<LandingPageActivity> landing = Robolectric.buildActivity(LandingPageActivity.class, launcher()).setup();
        Intent toMain = shadowOf(landing.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertNull(shadowOf(landing.get()).getNextStartedActivity());

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = mainController.get();
        // Running the looper lets MainActivity's check after setup start PinCodeActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pin = shadowOf(main).getNextStartedActivity();
        assertEquals(PinCodeActivity.class.getName(), pin.getComponent().getClassName());

        // A deep link that arrives while the pin is pending passes through the landing screen to
        // MainActivity as a new intent, and it must not reach the React root yet, so its app
        // properties stay null.
        Intent link = launcher().setData(Uri.parse("seldera://dapp?action=getAccounts"));
        Intent linkToMain = shadowOf(Robolectric.buildActivity(LandingPageActivity.class, link).setup().get()).getNextStartedActivity();
        mainController.newIntent(linkToMain);
        assertNull(AppInjections.getSeldeRaReactRootView().getAppProperties());

        Activity pinScreen = Robolectric.buildActivity(PinCodeActivity.class, pin).setup().get();
        // The six digit taps enter 123456, the stored pin, and the 3-second idle lets any delayed
        // work after the last digit run before isFinishing is checked.
        for (int id : new int[]{R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.number6}) {
            pinScreen.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(pinScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
        // Passing the OK result back to MainActivity releases the held link into the React root's
        // deeplink property.
        shadowOf(main).receiveResult(pin, Activity.RESULT_OK, null);
        assertEquals("seldera://dapp?action=getAccounts", AppInjections.getSeldeRaReactRootView().getAppProperties().getString("deeplink"));

        // A pause and resume with no time in between must not ask for the pin, and only after
        // backdating by 2000 ms does resume start PinCodeActivity again.
        mainController.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
        mainController.pause();
        backgroundFor(2000);
        mainController.resume();
        assertEquals(PinCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainTabsShowTheirPagesAndJsGoesBackToWallet() {
        StartApp.storeWallet(app);
        MainActivity main = StartApp.<MainActivity>launch().get();
        WalletContainerFragment container = (WalletContainerFragment) content(main);
        BottomNavigationView bar = container.requireView().findViewById(R.id.bottom_navigation);
        int[] tabs = {R.id.navigation_send, R.id.navigation_history, R.id.navigation_setting};
        Class<?>[] pages = {MarketplaceFragment.class, HistoryFragment.class, SettingFragment.class};
        // Each tab id matches by index the page class it must show, and the looper idle lets the
        // fragment transaction commit before the check.
        for (int i = 0; i < tabs.length; i++) {
            bar.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], page(container).getClass());
        }

        WritableMap answer = Arguments.createMap();
        answer.putString("event", "GO_TO_WALLET");
        answer.putString("status", "success");
        // A GO_TO_WALLET success sent through ReceiveModule, as JS sends it, must switch both the
        // page and the selected tab back to Wallet.
        main.getReactContext().getNativeModule(ReceiveModule.class).receiveRN(answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(container) instanceof WalletFragment);
        assertEquals(R.id.navigation_wallet, bar.getSelectedItemId());
    }

    private void backgroundFor(long millis) {
        // Stamps the current time through PinManager, reads it back, and writes the pin_timestamp
        // default preference millis earlier, so a stamp at 10000 becomes 8000 for
        // backgroundFor(2000).
        PinManager.setTimestamp(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pin_timestamp", PinManager.getTimestamp(app) - millis).apply();
    }

    private static Intent launcher() {
        // This is the package's launcher intent, as a tap on the home screen sends it, and callers
        // add a deep link to it with setData.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.seldera");
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Fragment page(WalletContainerFragment container) {
        return container.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }
}
