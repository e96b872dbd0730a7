/*
 * Checks the pages JS opens through NativePageModule: each navigate call must start the expected
 * activity. Each page's React fragment runs the SeldeRa module with an initialRouteName and any
 * extra launch options. open takes the activity React treats as current before the call, reads the
 * intent started from it, and builds the page from that intent. launchOptions then reads the React
 * root's app properties. The marketplace tab's menu-key handling, the KYC web page, and dismiss
 * closing a single page are checked as well.
 */
package com.seldera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.StartApp;
import com.seldera.rn.NativePageModule;
import com.seldera.view.exchange.ExchangeOrderActivity;
import com.seldera.view.exchange.ReactFragment;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsPagesJobsTest {

    /**
     * Launched with a stored wallet before each test and expected to stay open after a page is
     * dismissed.
     */
    private MainActivity main;

    @Before
    public void walletShown() {
        StartApp.resetProcessState();
        StartApp.storeWallet(RuntimeEnvironment.getApplication());
        main = StartApp.<MainActivity>launch().get();
    }

    @Test
    public void marketplaceTabShowsTheMarketMenuAndGetsTheMenuKey() {
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        // Before the marketplace tab is shown, the menu key is not consumed.
        assertFalse(main.onKeyUp(KeyEvent.KEYCODE_MENU, menu));
        WalletContainerFragment container = (WalletContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((BottomNavigationView) container.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_send);
        shadowOf(Looper.getMainLooper()).idle();
        MarketplaceFragment market = (MarketplaceFragment) container.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        // The marketplace hosts its React root inside an inner transaction fragment, started on
        // MarketMenu rather than SeldeRa.
        ReactRootView root = market.getTransactionFragment().requireView().findViewById(R.id.fragment_react_root);
        assertEquals("MarketMenu", root.getJSModuleName());
        assertEquals("MarketMenuNavigator", root.getAppProperties().getString("initialRouteName"));
        // The debug build's menu key opens React's developer menu through the marketplace's React fragment.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_MENU, menu));
    }

    @Test
    public void exchangeOpensOnItsRouteWithEntranceAndCoin() {
        Bundle coin = launchOptions(open(p -> p.navigateToCoinExchange(), ExchangeActivity.class));
        // Fields are joined with spaces, and a missing one prints as null: the coin entrance has
        // entrance coin and no default coin type.
        assertEquals("ExchangeNavigator coin null", coin.getString("initialRouteName") + " " + coin.getString("entrance") + " " + coin.getString("defaultCoinType"));
        Bundle fiat = launchOptions(open(p -> p.navigateToFiatExchange("3C"), ExchangeActivity.class));
        assertEquals("ExchangeNavigator fiat 3C", fiat.getString("initialRouteName") + " " + fiat.getString("entrance") + " " + fiat.getString("defaultCoinType"));
    }

    @Test
    public void ordersOpenOnTheirRouteAndKycLoadsThePageOfTheUser() {
        assertEquals("ExchangeOrder", launchOptions(open(NativePageModule::navigateToExchangellyOrder, ExchangeOrderActivity.class)).getString("initialRouteName"));
        // The KYC page is a WebView loaded with kyc_web_url formatted with the user id passed to
        // the module.
        Activity kyc = open(p -> p.navigateToKYCWebView("u-42"), KYCWebView.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kyc_web_url, "u-42"),
                shadowOf((WebView) kyc.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void earnPagesOpenOnTheirRoutes() {
        assertEquals("XSaving", launchOptions(open(NativePageModule::navigateToXSaving, XSavingActivity.class)).getString("initialRouteName"));
        assertEquals("Staking", launchOptions(open(NativePageModule::navigateToStaking, StakingActivity.class)).getString("initialRouteName"));
        assertEquals("Spark", launchOptions(open(NativePageModule::navigateToSpark, SparkActivity.class)).getString("initialRouteName"));
    }

    @Test
    public void singlePageOpensOnTheRouteAndDismissClosesIt() {
        Activity page = open(p -> p.navigateToSinglePage("AboutUs"), ReactSeldeRaActivity.class);
        assertEquals("AboutUs", launchOptions(page).getString("initialRouteName"));
        // A one-element array lets the anonymous Promise record that resolve ran.
        boolean[] resolved = new boolean[1];
        pages().dismiss(new Promise() {
            public void resolve(Object value) {
                resolved[0] = true;
            }

            public void reject(String code, String message) {
            }
        });
        // Dismiss must both finish the single page and resolve the promise, while MainActivity
        // stays open.
        assertTrue(page.isFinishing() && resolved[0]);
        assertFalse(main.isFinishing());
    }

    private static NativePageModule pages() {
        // The module instance registered in the app's React context, the same one JS calls.
        return ((MainApplication) RuntimeEnvironment.getApplication()).getReactContext().getNativeModule(NativePageModule.class);
    }

    /** JS calls the module while the shown screen is current; the started page is built from the app's intent. */
    private Activity open(Consumer<NativePageModule> js, Class<? extends Activity> page) {
        // Taken before the call because the page is started from this activity, where Robolectric
        // records the intent.
        Activity current = ((MainApplication) RuntimeEnvironment.getApplication()).getReactContext().getCurrentActivity();
        js.accept(pages());
        Intent intent = shadowOf(current).getNextStartedActivity();
        // Fails if the call opened a different screen.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(page, intent).setup().get();
        // Lets the page's fragment and React view attach before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private static Bundle launchOptions(Activity page) {
        // Every page here hosts a ReactFragment in R.id.content whose root runs SeldeRa; only the
        // app properties bundle tells the pages apart.
        ReactFragment fragment = (ReactFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.content);
        ReactRootView root = fragment.requireView().findViewById(R.id.fragment_react_root);
        assertEquals("SeldeRa", root.getJSModuleName());
        return root.getAppProperties();
    }
}
