package com.seldera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.seldera.ble.BleManager;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.MainActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app from its launcher as Android does, lets it settle, prints the shown
 * screen and saves it as target/start-screen.png; -Dstart.wallet=true stores a wallet first (target/start-wallet.png),
 * -Dstart.log=true prints the app's log. No JS plays, no card answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        resetProcessState();
        shadowOf(bluetooth()).setEnabled(true);
        boolean wallet = Boolean.getBoolean("start.wallet");
        if (wallet) {
            storeWallet(app);
        }
        Activity shown = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Glide decodes the coin icons on its own threads, in real time: wait for them.
        for (int i = 0; i < 20; i++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idle();

        StringBuilder out = new StringBuilder("Activity: " + shown.getClass().getSimpleName() + "\n");
        if (shown instanceof FragmentActivity) {
            fragments(((FragmentActivity) shown).getSupportFragmentManager(), "  ", out.append("Fragments:\n"));
        }
        texts(shown.getWindow().getDecorView(), out.append("Texts:\n"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean withDialog = dialog != null && dialog.isShowing();
        if (withDialog) {
            texts(dialog.getWindow().getDecorView(), out.append("Dialog:\n"));
        }
        for (Intent asked; (asked = shadowOf(shown).getNextStartedActivity()) != null; ) {
            String[] permissions = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            out.append("Asks: ").append(asked.getAction()).append(permissions == null ? "" : " " + String.join(", ", permissions)).append("\n");
        }
        File png = new File(wallet ? "target/start-wallet.png" : "target/start-screen.png");
        out.append("Screen: ").append(png.getAbsolutePath()).append("\n");
        System.out.print(out);
        save(shown.getWindow().getDecorView(), withDialog ? dialog.getWindow().getDecorView() : null, png);
    }

    /** Clears what a JVM keeps from an earlier app start (root view, BleManager's adapter, link and scan, EventBus and JS events). */
    public static void resetProcessState() {
        try {
            Field rootView = AppInjections.class.getDeclaredField("sSeldeRaReactRootView");
            rootView.setAccessible(true);
            rootView.set(null, null);
            // The phone has BLE; BleManager keeps the first Application of the JVM, so it starts again on this one.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            for (String name : new String[]{"mContext", "mBleStateReceiver"}) {
                Field field = BleManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(BleManager.getInstance(), null);
            }
            BleManager.getInstance().init(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Card.disconnectAll();
        BleManager.getInstance().stopScanBle();
        // Screens of earlier tests stay resumed and subscribed: a new process has a new default bus.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Js.reset();
    }

    /** The host's Bluetooth adapter, as the app's BluetoothManager gives it. */
    public static BluetoothAdapter bluetooth() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Starts the launcher activity and the app activities it starts in turn, as Android would; returns the last. Other intents stay queued. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() {
        ActivityController<? extends Activity> controller = null;
        Intent intent = launcherIntent();
        for (int hop = 0; hop < 5 && intent != null && intent.getComponent() != null; hop++) {
            try {
                controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(controller.get()).peekNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                shadowOf(controller.get()).getNextStartedActivity();
            }
        }
        return (ActivityController<T>) controller;
    }

    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Stores a wallet as the app does once a card is known: the card check's prefs, the coins and the account tree. */
    public static void storeWallet(Context context) {
        SharedPreferencesUtils.restoreCardRecognizedPref(context, true);
        SharedPreferencesUtils.restoreExistWalletPref(context, true);
        SharedPreferencesUtils.restoreAccountDigestPref(context, "5d41402abc");
        new CoinModel(context, true);
        WritableArray data = Arguments.createArray();
        data.pushMap(coin("00", "1BoatSLRHtKNngkdXEeobR76b53LETtpyT"));
        data.pushMap(coin("3C", "0x52908400098527886e0f7030069857d2e4169ee7"));
        WritableMap input = Arguments.createMap();
        input.putArray("data", data);
        WalletModel wallets = new WalletModel(context);
        wallets.addHdWallets(input);
        wallets.addWallets();
    }

    private static ReadableMap coin(String coinType, String address) {
        WritableMap a = Arguments.createMap();
        a.putString("index", "0000");
        a.putString("value", address);
        WritableMap chain = level("00", "address", a);
        WritableMap account = level("00", "chain", chain);
        WritableMap coin = Arguments.createMap();
        coin.putString("coinType", coinType);
        WritableArray accounts = Arguments.createArray();
        accounts.pushMap(account);
        coin.putArray("account", accounts);
        return coin;
    }

    private static WritableMap level(String index, String childKey, ReadableMap child) {
        WritableMap map = Arguments.createMap();
        map.putString("index", index);
        WritableArray children = Arguments.createArray();
        children.pushMap(child);
        map.putArray(childKey, children);
        return map;
    }

    private static void fragments(FragmentManager fm, String indent, StringBuilder out) {
        for (Fragment f : fm.getFragments()) {
            if (f.isVisible()) {
                out.append(indent).append(f.getClass().getSimpleName()).append(f.getTag() == null ? "" : " (" + f.getTag() + ")").append("\n");
                fragments(f.getChildFragmentManager(), indent + "  ", out);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A layout animation (the wallet list falls in) ends on a device within a second; a still capture shows its end. */
    private static void endLayoutAnimations(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endLayoutAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View screen, View dialog, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        endLayoutAnimations(screen);
        screen.draw(canvas);
        // An icon's cross-fade starts at its first frame: a later frame shows its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** Stores one more coin with one address in the stored wallet, as storeWallet stores BTC and ETH. */
    public static void storeCoin(Context context, String coinType, String address) {
        WritableArray data = Arguments.createArray();
        data.pushMap(coin(coinType, address));
        WritableMap input = Arguments.createMap();
        input.putArray("data", data);
        WalletModel wallets = new WalletModel(context);
        wallets.addHdWallets(input);
        wallets.addWallets();
    }
}
