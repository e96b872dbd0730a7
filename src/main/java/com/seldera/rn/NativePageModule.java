/*
 * Lets JavaScript open native Android screens. Each @ReactMethod takes the activity currently
 * attached to React Native, builds an explicit Intent for a target screen with any arguments as
 * extras, and starts it from that activity. The exception is dismiss, which finishes the current
 * activity and resolves its promise. All methods except navigateToSinglePage call methods on that
 * activity with no check, so one must be attached when they run. Only dismiss reports back to
 * JavaScript.
 */
package com.seldera.rn;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import com.seldera.R;
import com.seldera.view.ExchangeActivity;
import com.seldera.view.KYCWebView;
import com.seldera.view.ReactSeldeRaActivity;
import com.seldera.view.SparkActivity;
import com.seldera.view.StakingActivity;
import com.seldera.view.XSavingActivity;
import com.seldera.view.exchange.ExchangeOrderActivity;
import com.seldera.view.manage.AddCoinTokenActivity;
import com.seldera.view.receive.ReceiveActivity;
import com.seldera.view.send.SendActivity;
import com.seldera.view.walletconnect.WalletConnectActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "NativePageModule")
public class NativePageModule extends ReactContextBaseJavaModule {
    private static final String TAG = "NativePageModule";

    public NativePageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void dismiss(final Promise promise) {
        Activity current = getCurrentActivity();
        current.finish();
        promise.resolve(null);
    }

    @ReactMethod
    public void navigateToSetupCoin(boolean isFromManageActivity) {
        Bundle extras = new Bundle();
        extras.putBoolean("isFromManageActivity", isFromManageActivity);

        Intent myIntent = new Intent(getCurrentActivity(), AddCoinTokenActivity.class);
        myIntent.putExtras(extras);
        Activity currentActivity = getCurrentActivity();
        currentActivity.startActivity(myIntent);
        // This must come after startActivity to apply the custom animation to that transition.
        currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (!isFromManageActivity) {
            currentActivity.finish();
        }
    }

    @ReactMethod
    public void navigateToExchangellyOrder() {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, ExchangeOrderActivity.class);
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void navigateToCoinExchange() {
        navigateToExchange("coin", null);
    }

    @ReactMethod
    public void navigateToFiatExchange(String from) {
        navigateToExchange("fiat", from);
    }

    /**
     * Shared by both exchange entry points. They differ only in the "entrance" extra ("coin" or
     * "fiat") and in "defaultCoinType", which is null on the coin path and the caller's from value
     * on the fiat path.
     */
    private void navigateToExchange(String entrance, String from) {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, ExchangeActivity.class);
        intent.putExtra("entrance", entrance);
        intent.putExtra("defaultCoinType", from);

        // The slide animation travels with the start call as an ActivityOptions bundle, instead of
        // through overridePendingTransition afterwards as in navigateToSetupCoin.
        Bundle translationBundle = ActivityOptions.makeCustomAnimation(currentActivity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
        currentActivity.startActivity(intent, translationBundle);
    }

    /**
     * navigate to wallet connect page
     *
     * @param param uri
     */
    @ReactMethod
    public void navigateToWalletConnect(String param) {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, WalletConnectActivity.class);
        // The uri reaches the target screen under the "url" extra key.
        intent.putExtra("url", param);
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void navigateToSend(String coinType) {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, SendActivity.class);
        //封装要跳转到 Activity 的 bundle 数据
        Bundle bundle = new Bundle();
        bundle.putString("coinType", coinType);
        intent.putExtras(bundle);
        //跳转
        currentActivity.startActivity(intent);
    }

    /**
     * navigate to KYC page
     *@param uuid
     */
    @ReactMethod
    public void navigateToKYCWebView(String uuid) {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, KYCWebView.class);
        //封装要跳转到 Activity 的 bundle 数据
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        intent.putExtras(bundle);
        //跳转
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void navigateToReceive(String coinType) {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, ReceiveActivity.class);
        //封装要跳转到 Activity 的 bundle 数据
        Bundle bundle = new Bundle();
        bundle.putString("coinType", coinType);
        intent.putExtras(bundle);
        //跳转
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void navigateToXSaving() {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, XSavingActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void navigateToStaking() {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, StakingActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void navigateToSpark() {
        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, SparkActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void navigateToSinglePage(String routeName) {
        Activity currentActivity = getCurrentActivity();
        ReactSeldeRaActivity.launch(currentActivity, routeName, null);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
