/*
 * Chooses the start screen from stored preferences and HD wallets, checks the app store listing
 * for a newer app version, and forwards an environment switch to the React Native setting module.
 * The version check first reads the installed version name on the calling thread. An AsyncTask
 * then reads the store page in the background and, on the main thread, compares the two versions.
 * It reports through onCheckVersion whether to prompt and whether the prompt is forced.
 */
package com.seldera.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.seldera.attribute.CommonAttribute;
import com.seldera.entity.HDWallet;
import com.seldera.model.WalletModel;
import com.seldera.rn.SettingModule;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.viewInterface.IMain;
import com.facebook.react.bridge.ReactContext;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jsoup.Jsoup;

import timber.log.Timber;

public class MainPresenter extends BluetoothPresenter implements IMain.Presenter {

    public static final String TAG = "MainPresenter";

    /**
     * Context for preferences and WalletModel.
     */
    private Context mContext;
    private WalletModel mWalletModel;

    public MainPresenter(IMain.View mBluetoothView, Context mContext) {
        super(mBluetoothView);
        this.mContext = mContext;
        mWalletModel = new WalletModel(mContext);
    }

    @Override
    public void showContentView() {
        if (mBluetoothView == null) {
            return;
        }

        String accountDigest = SharedPreferencesUtils.readAccountDigestPref(mContext);
        boolean isCardRecognized = SharedPreferencesUtils.readCardRecognizedPref(mContext);

        boolean isExistWallet = SharedPreferencesUtils.readExistWalletPref(mContext);
        List<HDWallet> hdWallets = mWalletModel.getHDWallets();
        // Any single failing condition shows the search device view, and the log records all the
        // values that went into the choice; the wallet view needs a digest other than the
        // empty-wallet value, both flags true and at least one HD wallet.
        if (TextUtils.isEmpty(accountDigest)
                || CommonAttribute.ACCOUNT_DIGEST_EMPTY_WALLET.equals(accountDigest)
                || !isExistWallet
                || !isCardRecognized
                || hdWallets == null || hdWallets.size() <= 0) {
            Timber.e("accountDigest: %s\nisExistWallet: %s\nisCardRecognized: %s\nhdWallets: %s",
                    accountDigest, isExistWallet, isCardRecognized, hdWallets);
            ((IMain.View) mBluetoothView).onShowSearchDeviceView();
        } else {
            ((IMain.View) mBluetoothView).onShowWalletView();
        }
    }

    @Override
    public void checkStoreVersion(final Activity activity) {

        // Stays null if the package cannot be found, and a null current version makes the check
        // report no update.
        String currentVersion = null;

        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A new task is created for each call, since an AsyncTask instance can be executed only
        // once.
        new CheckStoreVersionAsyncTask(activity, currentVersion).execute();
    }

    /**
     * Static and holding the Activity through a WeakReference, so a slow network request does not
     * keep the Activity alive.
     */
    private static class CheckStoreVersionAsyncTask extends AsyncTask<Void, String, String> {

        private WeakReference<Activity> weakReference;
        private String currentVersionName;

        CheckStoreVersionAsyncTask(Activity activity, String currentVersionName) {
            weakReference = new WeakReference<>(activity);
            this.currentVersionName = currentVersionName;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // With the Activity gone or no network, no request is made and null is returned,
                // which means no update.
                if (weakReference.get() != null && HttpUtils.isNetworkAvailable(weakReference.get())) {
                    Timber.d("doInBackground: weakReference.get().getPackageName() %s", weakReference.get().getPackageName());
                    // Reads the version text from the store page with a 10 second timeout. get(7)
                    // throws if fewer than eight elements match. Any exception leaves null, which
                    // is treated as no update. The system property "store.page" replaces the page
                    // address up to the package name.
                    newVersion = Jsoup.connect(System.getProperty("store.page", "https://play.google.com/store/apps/details?id=") + weakReference.get().getPackageName() + "&hl=it")
                            .timeout(10000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com")
                            .get()
                            .select(".hAyfc .htlgb")
                            .get(7)
                            .ownText();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String storeVersionName) {
            super.onPostExecute(storeVersionName);

            // The result is dropped when the Activity has been collected or does not implement
            // IMain.View.
            if (weakReference.get() == null || !(weakReference.get() instanceof IMain.View)) {
                return;
            }
            IMain.View mainView = (IMain.View) weakReference.get();
            if (mainView == null) {
                return;
            }

            handleCheckStoreVersion(mainView, storeVersionName, currentVersionName);
        }

        /**
         * 处理版本检测结果
         *
         * @param mainView           视图层
         * @param storeVersionName   GooglePlay版本号
         * @param currentVersionName 当前应用版本号
         * <p>
         * 当前版本号 > GooglePlay版本号，则不升级版本
         * 当前版本号 == GooglePlay版本号，则不升级版本
         * 当前版本号 < GooglePlay版本号，则弹出升级提示弹窗
         * 升级大版本号，则强制提升级
         * 补丁版本号相差100及以上，则强制提升级
         * 其他情况，则普通提升级
         */
        private void handleCheckStoreVersion(IMain.View mainView, String storeVersionName, String currentVersionName) {
            // An empty store or current version reports no update.
            if (TextUtils.isEmpty(storeVersionName) || TextUtils.isEmpty(currentVersionName)) {
                mainView.onCheckVersion(false, currentVersionName, false);
                return;
            }

            String[] storeVersionArr = storeVersionName.split("\\.");
            String[] currentVersionArr = currentVersionName.split("\\.");
            // Exactly three dot-separated parts are needed; "1.2" reports no update, and
            // "1.2.3-beta" splits into three parts but fails to parse, which the catch below turns
            // into no update.
            if (storeVersionArr.length != 3 || currentVersionArr.length != 3) {
                mainView.onCheckVersion(false, currentVersionName, false);
                return;
            }

            try {
                int storeMajor = Integer.parseInt(storeVersionArr[0]);
                int currentMajor = Integer.parseInt(currentVersionArr[0]);

                int storeMinor = Integer.parseInt(storeVersionArr[1]);
                int currentMinor = Integer.parseInt(currentVersionArr[1]);

                int storePatch = Integer.parseInt(storeVersionArr[2]);
                int currentPatch = Integer.parseInt(currentVersionArr[2]);

                /**
                 * 当前版本号 > GooglePlay版本号，则不升级版本
                 */
                if (currentMajor > storeMajor) {
                    mainView.onCheckVersion(false, currentVersionName, false);
                    return;
                }
                // With the check above, the three checks return no update when the installed
                // version is ahead at the first differing part, so later checks only see an equal
                // or newer store version.
                if (currentMajor == storeMajor && currentMinor > storeMinor) {
                    mainView.onCheckVersion(false, currentVersionName, false);
                    return;
                }
                if (currentMajor == storeMajor && currentMinor == storeMinor && currentPatch > storePatch) {
                    mainView.onCheckVersion(false, currentVersionName, false);
                    return;
                }

                /**
                 * 当前版本号 < GooglePlay版本号，则弹出升级提示弹窗
                 */
                if (storeMajor > currentMajor) {
                    // A higher store major always gives a forced prompt, whatever the minor and
                    // patch.
                    mainView.onCheckVersion(true, currentVersionName, true);
                    return;
                }
                // Majors are equal here, and patch is compared before minor: current 1.2.5 with
                // store 1.2.120 differs by 115, a forced prompt; with store 1.3.9, 9 > 5 gives a
                // normal prompt by the patch rule.
                if (storePatch > currentPatch) {
                    mainView.onCheckVersion(true, currentVersionName, storePatch - currentPatch >= 100);
                    return;
                }
                // Reached when the store patch is not higher, so current 1.2.5 with store 1.3.0
                // gives a normal prompt.
                if (storeMinor > currentMinor) {
                    mainView.onCheckVersion(true, currentVersionName, false);
                    return;
                }

                /**
                 * 当前版本号 == GooglePlay版本号，则不升级版本
                 */
                mainView.onCheckVersion(false, currentVersionName, false);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure reports no update rather than prompting.
                mainView.onCheckVersion(false, currentVersionName, false);
            }
        }
    }

    @Override
    public void switchEnvironment(ReactContext reactContext, boolean isDev) {
        // Passes the flag straight to the setting module; this presenter keeps no environment
        // state of its own.
        reactContext.getNativeModule(SettingModule.class).switchDevelopmentEnvironment(isDev);
    }
}
