/*
 * Shows the paired devices list and the current device, and lets the user select several entries
 * and delete them. init builds the views and a PairedDevicesPresenter, which reports back through
 * onInitPairedDevices and onShowMyPairedDevice; the adapter it supplies holds the selection state.
 * Choosing delete in the multi-choice action mode starts the inherited Bluetooth action, and
 * removal itself runs in the onCardChecked override, whose outcome arrives as
 * onRemoveDevicesSuccess or onRemoveDevicesFailed. Both outcomes dismiss dialogs, show a snackbar
 * and finish the action mode, and leaving by back or a failed card check disconnects BLE.
 */
package com.seldera.view;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.seldera.R;
import com.seldera.adapter.PairedDeviceAdapter;
import com.seldera.ble.BleManager;
import com.seldera.entity.PairedDevice;
import com.seldera.presenter.PairedDevicesPresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.CheckCardActivity;
import com.seldera.view.viewInterface.IPairedDevices;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class PairedDevicesActivity extends CheckCardActivity
        implements IPairedDevices.View {
    /**
     * Page name passed with the analytics events logged by this screen.
     */
    private static final String TAG = "PairedDevicesActivity";

    private TextView mCurrentDeviceTextView;
    private LinearLayout mCurrentDeviceLinearLayout;
    private LinearLayout mPairedDevicesLinearLayout;
    private ListView mPairedDeviceListView;
    /**
     * Replaced every time the presenter delivers a list; it tracks the checked positions and the
     * set of devices marked for deletion.
     */
    private PairedDeviceAdapter mPairedDeviceAdapter;
    /**
     * Set only in onCreateActionMode; the removal result callbacks finish it, so they rely on an
     * action mode having been started first.
     */
    private ActionMode mActionMode;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_paired_devices);
    }

    @Override
    public void init() {
        AnalyticsUtils.logPageEvent(context, TAG);
        // Views must exist before the presenter is created, because initPairedDevices calls back
        // into onInitPairedDevices, which uses mPairedDeviceListView.
        initView();
        mPresenter = new PairedDevicesPresenter(this, context, getReactContext());
        ((IPairedDevices.Presenter) mPresenter).initPairedDevices();
    }

    @Override
    public ViewGroup getRoot() {
        // The same container also anchors the snackbars shown after a removal attempt.
        return mPairedDevicesLinearLayout;
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tv_paired_devices_title_str));

        setSupportActionBar(toolbar);

        mCurrentDeviceTextView = findViewById(R.id.tv_paired_devices_my_davice);
        mCurrentDeviceLinearLayout = findViewById(R.id.ll_my_davice);
        mPairedDevicesLinearLayout = findViewById(R.id.ll_paired_devices);
        mPairedDeviceListView = findViewById(R.id.listview_paired_devices);
        // Modal multiple choice starts an action mode on long press and routes its callbacks to
        // the listener set on the next line.
        mPairedDeviceListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mPairedDeviceListView.setMultiChoiceModeListener(new PairedDeviceMultiChoiceModeListener());
    }

    @Override
    public void onCardChecked() {
        AnalyticsUtils.logPageEvent(context, TAG, "Remove device");
        // The progress dialog opened here is closed by dismissDialogs in both removal result
        // callbacks.
        ProgressUtils.createProgress(context, getString(R.string.dialog_first_pair_message_str));
        ((IPairedDevices.Presenter) mPresenter).doRemoveDevice(
                mPairedDeviceAdapter.getDeletePairedDevices());
    }

    @Override
    public void onInitPairedDevices(List<PairedDevice> pairedDevices) {
        // A fresh adapter replaces any earlier one, so later calls to getDeletePairedDevices read
        // from this list.
        mPairedDeviceAdapter = new PairedDeviceAdapter(context, pairedDevices);
        mPairedDeviceListView.setAdapter(mPairedDeviceAdapter);
    }

    @Override
    public void onShowMyPairedDevice(PairedDevice pairedDevice) {
        // A null device means there is no current device, so its section is hidden instead of
        // showing an empty name.
        if (pairedDevice != null) {
            mCurrentDeviceLinearLayout.setVisibility(View.VISIBLE);
            mCurrentDeviceTextView.setText(pairedDevice.getDeviceName());
        } else {
            mCurrentDeviceLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemoveDevicesSuccess() {
        dismissDialogs();
        // The set is read before initPairedDevices, which can swap mPairedDeviceAdapter through
        // onInitPairedDevices; the database removal therefore uses the same devices that were sent
        // for removal.
        Set<PairedDevice> deletePairedDevices = mPairedDeviceAdapter.getDeletePairedDevices();
        ((IPairedDevices.Presenter) mPresenter).doRemoveDeviceFromDb(deletePairedDevices);
        ((IPairedDevices.Presenter) mPresenter).initPairedDevices();
        SnackbarUtils.createSnackbar(mPairedDevicesLinearLayout,
                getString(R.string.snackbar_paired_devices_delete_successful_str));
        // Finishing the mode runs onDestroyActionMode, which clears the selection and shows the
        // current device section again.
        mActionMode.finish();
    }

    @Override
    public void onRemoveDevicesFailed() {
        dismissDialogs();
        SnackbarUtils.createSnackbar(mPairedDevicesLinearLayout,
                getString(R.string.snackbar_paired_devices_delete_failed_str));
        mActionMode.finish();
    }

    @Override
    public void onBackPressed() {
        // BLE is disconnected before the activity closes.
        BleManager.getInstance().disConnectBle();
        super.onBackPressed();
    }

    @Override
    public void onCardCheckFailed() {
        dismissDialogs();
        // After disconnecting, the user sees a non-cancelable message whose only button just
        // closes the dialog.
        BleManager.getInstance().disConnectBle();
        AlertDialog.Builder mBuilder = new MaterialAlertDialogBuilder(context);
        mBuilder.setCancelable(false);
        mBuilder.setMessage(R.string.pls_recovery_wallet);
        mBuilder.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        mBuilder.create().show();
    }

    /**
     * Keeps the adapter's selection and the action mode title in step with the list's modal
     * multiple choice.
     */
    private class PairedDeviceMultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Toggles the adapter's own record of the position instead of using the checked
            // argument. For example, the first tap on position 2 adds it, and a second tap removes
            // it.
            if (mPairedDeviceAdapter.isPositionChecked(position)) {
                mPairedDeviceAdapter.removeSelection(position);
            } else {
                mPairedDeviceAdapter.setNewSelection(position, true);
            }
            int checkedCount = mPairedDeviceAdapter.getSelectedCount();
            // When the count drops to 0 the title is left unchanged.
            if (checkedCount != 0) {
                mActionMode.setTitle(checkedCount + " "
                        + context.getString(R.string.menu_paired_devices_selected_str));
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_paired_device, menu);

            // Shows checkboxes, hands the mode to the adapter and hides the current device section
            // for as long as the selection lasts.
            mPairedDeviceAdapter.setIsShowCheckBox(true);
            mPairedDeviceAdapter.setActionMode(mode);
            mActionMode = mode;
            mCurrentDeviceLinearLayout.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_delete) {
                executeBluetoothAction();
            }
            // Returns false even after delete, so the mode stays open until a removal result
            // callback finishes it.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Undoes what onCreateActionMode changed and clears every selected position.
            mCurrentDeviceLinearLayout.setVisibility(View.VISIBLE);
            mPairedDeviceAdapter.setIsShowCheckBox(false);
            mPairedDeviceAdapter.clearSelection();
        }
    }
}
