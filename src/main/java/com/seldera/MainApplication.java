package com.seldera;

import android.app.Application;

import com.seldera.ble.BleManager;
import com.seldera.db.DbOpenHelper;
import com.seldera.entity.DaoMaster;
import com.seldera.entity.DaoSession;
import com.seldera.feature.permission.BluetoothConnectHelper;
import com.seldera.rn.CryptoCurrencyPackage;
import com.seldera.utils.CrashlyticsTree;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

/**
 * The application: owns the database session, the one React Native host and the React context
 * that the first screen stores once JS is up.
 */
public class MainApplication extends Application implements ReactApplication {

    private static final String DB_NAME = "seldera-db";

    private static MainApplication sApplication;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new CryptoCurrencyPackage());
        }
    };

    private DaoSession mDaoSession;
    private ReactContext mReactContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static MainApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;

        // CrashlyticsTree reports through a configured Firebase app; debug builds log to logcat.
        Timber.plant(BuildConfig.DEBUG ? new Timber.DebugTree() : new CrashlyticsTree());

        AppInjections.getSentryProxy().init(this,
                SharedPreferencesUtils.readConnectDevicePref(this).getName(), null);

        // The native modules read the session in their constructors, so it is opened before JS.
        Database db = new DbOpenHelper(this, DB_NAME, null).getEncryptedWritableDb(BuildConfig.DB_PASSWORD);
        mDaoSession = new DaoMaster(db).newSession();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Keeps the context that the launcher's root view starts, even when no screen listens yet.
        getReactInstanceManager().addReactInstanceEventListener(this::setReactContext);

        BleManager.getInstance().init(this);
        // Kept alive by the activity callbacks it registers; it must exist before the first activity.
        new BluetoothConnectHelper(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactNativeHost.getReactInstanceManager();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Null until the React instance has made its context.
     */
    public ReactContext getReactContext() {
        return mReactContext;
    }

    public void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }
}
