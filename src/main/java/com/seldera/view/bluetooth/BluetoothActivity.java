/*
 * Abstract activity base that listens for Bluetooth adapter on/off and bond-state broadcasts while
 * started and turns them into IBluetooth.View callbacks. It keeps the presenter's connected flag
 * in line with the BleManager singleton. onStart registers the receiver, binds the presenter to
 * this view and seeds the flag from BleManager; onStop undoes both, so no broadcast callbacks
 * arrive while stopped. On connect, the stored card name is pushed to the React Native setting
 * module, and once pairing completes the activity connects to the paired device.
 */
package com.seldera.view.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seldera.R;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.rn.SettingModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.base.BaseActivity;
import com.seldera.view.viewInterface.IBluetooth;
import com.facebook.react.bridge.ReactContext;

import timber.log.Timber;

/**
 * <p>Description :  蓝牙控制基类
 */

public abstract class BluetoothActivity extends BaseActivity implements IBluetooth.View {

    /**
     * 是否正在配对中
     */
    private boolean mIsBonding = false;


    /**
     * Set by subclasses; every use in this class checks for null, so the activity still runs
     * without one.
     */
    protected IBluetooth.Presenter mPresenter;

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //配对状态
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // One receiver handles both actions, so onReceive checks each kind of extra separately.
        registerReceiver(bleReceiver, filter);
        if (mPresenter != null) {
            mPresenter.setView(this);
            //检查初始状态的蓝牙连接状态
            Timber.d("onStart: isConnected = %s", BleManager.getInstance().isConnected());
            // Broadcasts sent while the activity was stopped were not received, so the flag is
            // read afresh from BleManager on each start.
            mPresenter.setBluetoothConnected(BleManager.getInstance().isConnected());
        }
    }

    /**
     * 蓝牙状态改变或配对状态改变的广播
     **/
    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // Bond-change intents carry no EXTRA_STATE, so they read -1 and fall to the default
            // branch; intermediate adapter states such as turning on or off are ignored as well.
            final int bt_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (bt_state) {
                case BluetoothAdapter.STATE_ON:
                    onDeviceBleEnabled();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    onDeviceBleDisabled();
                    break;
                default:
                    break;
            }

            //配对监听
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                Timber.d("onReceive: previousBondState = %s", previousBondState);
                Timber.d("onReceive: bondState = %s", bondState);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a NONE to BONDING change seen by this receiver sets mIsBonding, and BONDING
                // to BONDED calls onBonded only while it is set. A pairing that began while the
                // receiver was unregistered therefore completes without onBonded. Any other
                // change, such as BONDED to NONE, clears the flag.
                if (previousBondState == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_NONE) {
                    //配对失败
                    mIsBonding = false;
                    onBondFailed();
                } else if (previousBondState == BluetoothDevice.BOND_NONE && bondState == BluetoothDevice.BOND_BONDING) {
                    //配对开始
                    mIsBonding = true;
                    onBonding();
                } else if (previousBondState == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_BONDED && mIsBonding) {
                    //配对完成
                    mIsBonding = false;
                    onBonded(device);
                } else {
                    mIsBonding = false;
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; the presenter is unbound so it stops driving
        // this view.
        unregisterReceiver(bleReceiver);
        if (mPresenter != null) {
            mPresenter.setView(null);
        }
    }

    @Override
    public void onNeedEnableBluetooth() {
        //蓝牙未开启
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Asks the system to show its enable-Bluetooth prompt, using request code 0.
        startActivityForResult(enableIntent, 0);
    }

    @Override
    public void onConnected() {
        // The stored card's name serves as the card id. An empty name or a null React context
        // skips the React Native update, but the presenter is still marked connected.
        CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(context);
        String cardId = cardInfo.getName();
        if (!TextUtils.isEmpty(cardId)) {
            ReactContext reactContext = getReactContext();
            if (reactContext != null) {
                reactContext.getNativeModule(SettingModule.class).setCardId(cardId);
            }
        }
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(true);
        }
    }

    @Override
    public void onDisconnected() {
        dismissDialogs();
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(false);
        }
    }

    @Override
    public void onDeviceBleDisabled() {
        // Dialogs are closed and the presenter marked disconnected before BleManager is told to
        // drop the link.
        dismissDialogs();
        if (mPresenter != null) {
            mPresenter.setBluetoothConnected(false);
        }
        BleManager.getInstance().disConnectBle();
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        // Once pairing finishes, the connection proceeds with the device carried in the bond
        // broadcast.
        BleManager.getInstance().connect(device);
    }

    @Nullable
    public final IBluetooth.View getBluetoothFragment() {
        // Returns the fragment in R.id.content only when it implements IBluetooth.View, and null
        // when there is none or it does not.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            return null;
        }
        if (fragment instanceof IBluetooth.View) {
            return (IBluetooth.View) fragment;
        }
        return null;
    }


    public abstract void dismissDialogs();

    protected final void connectBle() {
        // Connects by the address of the card stored in preferences.
        CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(context);
        BleManager.getInstance().connect(cardInfo.getAddress());
    }

}
