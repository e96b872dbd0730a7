/*
 * Shows where a coin can be received: a QR code, the label and address, and a bottom-sheet list of
 * that coin's wallets, with copy, share, add-address, switch-coin and sync-address actions. The
 * fragment is the view side of a presenter pair: user actions go to the IReceive presenter built
 * in onActivityCreated, and the presenter answers through the on* callbacks, each of which returns
 * at once when isAlive() is false. The current coin lives in mCoinType, set by
 * onShowDefaultCoinType, the currency popup and onShowReTryGetCoin, and read by the menu, the
 * error dialog and the analytics bundles. Sharing writes the last QR bitmap to a file named after
 * the shown address and sends it through a FileProvider URI once storage permission is granted,
 * and onDestroy deletes those images. Syncing goes through the inherited card check: onCardChecked
 * starts doSyncAddress, and a balance fetch follows when the network is up.
 */
package com.seldera.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.adapter.CurrencyListPopupWindowAdapter;
import com.seldera.adapter.ReceiveAddressAdapter;
import com.seldera.attribute.CommonAttribute;
import com.seldera.ble.BleManager;
import com.seldera.databinding.FragmentReceiveBinding;
import com.seldera.entity.Wallet;
import com.seldera.model.CoinModel;
import com.seldera.presenter.ReceivePresenter;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.FileUtils;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.SnackbarUtils;
import com.seldera.view.bluetooth.ChangeCardFragment;
import com.seldera.view.receive.ReceiveActivity;
import com.seldera.view.viewInterface.IReceive;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * mView, mContext, mPresenter, isAlive and executeBluetoothAction are inherited through
 * ChangeCardFragment rather than declared here.
 */
public class ReceiveFragment extends ChangeCardFragment implements IReceive.View {
  private static final String TAG = "ReceiveFragment";

  /**
   * Valid only between onCreateView and onDestroyView, which sets it back to null.
   */
  private FragmentReceiveBinding binding;

  /**
   * Kept from onCreateOptionsMenu so the currency popup can retitle the coin item and restyle the
   * sync item later.
   */
  private Menu mMenu;
  /**
   * A new popup is built on each onShowCurrencyMenu call, and the field is set back to null when
   * that popup is dismissed.
   */
  private ListPopupWindow mListPopupWindow;
  /**
   * Anchor for the currency popup, looked up when the coin menu item is chosen, just before the
   * presenter is asked to show the menu.
   */
  private View mActionBarCurrencyView;

  private ReceiveAddressAdapter mReceiveAddressAdapter;
  private BottomSheetBehavior mBottomSheetBehavior;
  private CoinModel mCoinModel;

  /**
   * Current coin type, used for the menu title, the symbol in analytics bundles and the choice of
   * message in the add-address error dialog.
   */
  private String mCoinType;
  private String mCoinSymbol;

  private AlertDialog mXrpAlertDialog;
  /**
   * Starts true, and each tap on the QR image flips it before sending the mode, so the first tap
   * sends mode 1 and the second sends mode 0 again.
   */
  private boolean mIsQrCodeToggle = true;

  /**
   * Last bitmap delivered by onGenerateQRCode; share() writes it to a file.
   */
  private Bitmap mQrCodeBitmap;
  /**
   * Set to "cws_" plus the address whenever a non-null wallet is shown; showing a null wallet
   * leaves the previous name in place.
   */
  private String mQrCodeFileName;

  // Translucent dialog & dialog
  private TranslucentDialogFragment mTranslucentDialogFragment = null;
  private AlertDialog mConfirmAddAddressDialog = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is never called and mMenu stays null.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned root to the container
    // itself.
    binding = FragmentReceiveBinding.inflate(inflater, container, false);
    mView = binding.getRoot();
    return mView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AnalyticsUtils.logPageEvent(mContext, TAG);

    // initView runs before the presenter exists, which works because its click listeners read
    // mPresenter only when tapped.
    initView();
    mPresenter = new ReceivePresenter(this, mContext, getReactContext());

    Bundle bundle = getArguments();
    // A "coinType" argument picks the starting coin, and without arguments the presenter picks its
    // own default; initReceiveAddress is called only after either choice is made.
    if (null != bundle) {
      String coinType = bundle.getString("coinType");
      ((IReceive.Presenter) mPresenter).setDefaultCoinType(coinType);
    } else {
      ((IReceive.Presenter) mPresenter).setDefaultCoinType();
    }
    ((IReceive.Presenter) mPresenter).initReceiveAddress();
    Timber.d("onActivityCreated: fragment = %s", this.toString());
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsUtils.logPage(getActivity(), "page_recieve");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  @Override
  public void onDestroy() {
    try {
      // Exceptions here are caught and printed, so a failed delete still lets super.onDestroy run.
      FileUtils.deleteQRImages(mQrCodeFileName);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /**
   * Requires the host activity to be a ReceiveActivity with a toolbar view; any other activity
   * makes the cast throw ClassCastException.
   */
  private void initView() {
    Activity activity = getActivity();
    MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
    ((ReceiveActivity) activity).setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_cancel);
    // getNavigationIcon is non-null here because the icon was set on the line above.
    toolbar.getNavigationIcon().setTint(ContextCompat.getColor(activity, R.color.material_overlay_87));
    toolbar.setNavigationOnClickListener(v -> {
      activity.onBackPressed();
    });

    mCoinModel = new CoinModel(mContext);

    binding.recyclerviewReceiveAddress.setHasFixedSize(true);
    binding.recyclerviewReceiveAddress.setLayoutManager(new LinearLayoutManager(mContext));
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
    Drawable mDivider = ContextCompat.getDrawable(mContext, R.drawable.line_divider);
    // The divider decoration is added only if the drawable resolves, so a missing resource gives a
    // list without dividers instead of a crash.
    if (mDivider != null) {
      dividerItemDecoration.setDrawable(mDivider);
      binding.recyclerviewReceiveAddress.addItemDecoration(dividerItemDecoration);
    }
    // BottomSheetBehavior.from throws IllegalArgumentException unless layoutBottomSheet's layout
    // params carry a BottomSheetBehavior.
    mBottomSheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheet);

    binding.btnAdd.setOnClickListener(new NewAddressOnClickListener());
    binding.imgCopy.setOnClickListener(new CopyAddressOnClickListener());
    binding.imgShare.setOnClickListener(new ShareAddressOnClickListener());
    binding.imgQrcode.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The QR code is rebuilt from the trimmed address text currently on screen, so an
            // empty address field passes an empty string to the presenter.
            collapseBottomSheet();
            mIsQrCodeToggle = !mIsQrCodeToggle;
            ((IReceive.Presenter) mPresenter).setQrCodeMode(mIsQrCodeToggle ? (byte) 0 : (byte) 1);
            ((IReceive.Presenter) mPresenter).generateQRCode(
                binding.tvReceiveAddress.getText().toString().trim(),
                ((IReceive.Presenter) mPresenter).getCoinType());
          }
        });
  }

  @Override
  public void onInitReceiveAddress(List<Wallet> wallets) {
    // Shows the first wallet, or clears the texts when the list is null or empty, and passes null
    // to generateQRCode when there is no address to encode.
    if (!isAlive()) return;

    final String coinType = ((IReceive.Presenter) mPresenter).getCoinType();
    // the first wallet is shown by default
    if (wallets != null && wallets.size() > 0) {
      Wallet defaultWallet = wallets.get(0);
      if (TextUtils.isEmpty(defaultWallet.getAddress())) {
        ((IReceive.Presenter) mPresenter).generateQRCode(null, coinType);
      } else {
        ((IReceive.Presenter) mPresenter).generateQRCode(defaultWallet.getAddress(), coinType);
      }
      ((IReceive.Presenter) mPresenter).showReceiveAddress(defaultWallet);
    } else {
      ((IReceive.Presenter) mPresenter).generateQRCode(null, coinType);
      ((IReceive.Presenter) mPresenter).showReceiveAddress(null);
    }

    // A new adapter is built on every call, and coinType is captured now, so item taps keep using
    // the coin that was current when this list was built.
    mReceiveAddressAdapter = new ReceiveAddressAdapter(wallets, new ReceiveAddressAdapter.OnClickAddressListener() {
      @Override
      public void onClick(Wallet wallet) {
        collapseBottomSheet();
        ((IReceive.Presenter) mPresenter).showReceiveAddress(wallet);
        ((IReceive.Presenter) mPresenter).generateQRCode(wallet.getAddress(), coinType);
      }

      @Override
      public void onLongClick(Wallet wallet) {
        copyToClipboard(wallet.getAddress());
      }
    });
    binding.recyclerviewReceiveAddress.setAdapter(mReceiveAddressAdapter);
  }

  @Override
  public void onGenerateQRCode(Bitmap bitmap) {
    if (!isAlive()) return;

    mQrCodeBitmap = bitmap;
    binding.imgQrcode.setImageBitmap(bitmap);
  }

  @Override
  public void onShowReceiveAddress(Wallet wallet) {
    if (!isAlive()) return;

    if (wallet != null) {
      binding.tvReceiveLabel.setText(wallet.getLabel());
      binding.tvReceiveAddress.setText(wallet.getAddress());
      // For example, address "abc" gives the file name "cws_abc".
      mQrCodeFileName = "cws_" + wallet.getAddress();
    } else {
      binding.tvReceiveLabel.setText("");
      binding.tvReceiveAddress.setText("");
    }
  }

  @Override
  public void onShowNewAddressResult(String result) {
    if (!isAlive()) return;

    dismissDialogs();
    // Only the exact string "success" counts; any other value, including null, shows the failure
    // snackbar.
    if ("success".equals(result)) {
      // Refreshes the existing adapter in place instead of building a new one.
      mReceiveAddressAdapter.notifyDataSetChanged();
      SnackbarUtils.createSnackbar(
          getView(), mContext.getString(R.string.add_address_successful_str));
    } else {
      SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.add_address_failed_str));
    }
  }

  @Override
  public void onShowNotAllowNewAddressView() {
    if (!isAlive()) return;

    dismissDialogs();
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
    builder.setTitle(R.string.dialog_receive_new_address_error_title_str);
    // Messages are checked in order: the coin not allowing new addresses at all, then a USDT coin,
    // then the generic message. The dialog cannot be cancelled, so OK is the only way to close it.
    if (!CoinModel.isEnableAddNewAddress(mCoinType)) {
      builder.setMessage(
          mContext.getString(
              R.string.disable_add_new_address, mCoinModel.getSymbol(mCoinType)));
    } else if (CoinModel.isUsdtCoin(mCoinType)) {
      builder.setMessage(mContext.getString(R.string.usdt_restriction_for_add_address));
    } else {
      builder.setMessage(
          mContext.getString(R.string.dialog_receive_new_address_error_message_str));
    }
    builder.setCancelable(false);
    builder.setPositiveButton(
        mContext.getString(R.string.dialog_btn_ok),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  @Override
  public void onCancelProgress() {
    if (!isAlive()) return;

    dismissDialogs();
  }

  @Override
  public void onShowCurrencyMenu(final List<String> coinTypes) {
    if (!isAlive()) return;

    CurrencyListPopupWindowAdapter currencyListPopupWindowAdapter =
        new CurrencyListPopupWindowAdapter(mContext, coinTypes);

    mListPopupWindow = new ListPopupWindow(mContext);
    mListPopupWindow.setAnchorView(mActionBarCurrencyView);
    mListPopupWindow.setWidth(
        mContext.getResources().getDimensionPixelSize(R.dimen.menu_width_currency));
    mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mListPopupWindow.setAdapter(currencyListPopupWindowAdapter);
    // The popup height comes from DeviceUtils.getDpiWidth with the argument 300, and the width
    // comes from a dimension resource.
    int height = DeviceUtils.getDpiWidth(mContext, 300);
    mListPopupWindow.setHeight(height);

    mListPopupWindow.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            AnalyticsUtils.logPageEvent(mContext, "receive_change_coin");

            collapseBottomSheet();
            // Position i indexes coinTypes, the same list handed to the popup adapter, so each row
            // maps to its coin.
            String dropdownCoinType = coinTypes.get(i);

            mCoinType = dropdownCoinType;
            mCoinSymbol = mCoinModel.getSymbol(dropdownCoinType);

            mMenu.findItem(R.id.menu_coin).setTitle(mCoinModel.getCoinDisplayName(mCoinType));

            ((IReceive.Presenter) mPresenter).setCoinType(mCoinType);
            ((IReceive.Presenter) mPresenter).initReceiveAddress();
            // Menu Sync address
            boolean isFailed = ((IReceive.Presenter) mPresenter).isFailed(dropdownCoinType);
            final MenuItem syncAddressMenu = mMenu.findItem(R.id.menu_sync_address);
            syncAddressMenu.setEnabled(!isFailed);
            Drawable drawable = syncAddressMenu.getIcon();
            if (drawable != null) {
              // mutate() gives this icon its own state, so the color filter does not change other
              // drawables loaded from the same resource.
              drawable.mutate();
              final int backgroundColor = isFailed ? R.color.translucent : R.color.material_overlay_87;
              drawable.setColorFilter(
                  ContextCompat.getColor(mContext, backgroundColor), PorterDuff.Mode.SRC_ATOP);
            }

            // For a failed coin, the dismiss listener is replaced so that the retry dialog opens
            // only after the popup has closed, and the dismiss() below triggers it.
            if (isFailed) {
              mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                  onShowReTryGetCoin(dropdownCoinType);
                  mListPopupWindow = null;
                }
              });
            } else {
              Timber.d("is not failed");
              // A successful switch hides any retry dialog that an earlier failed coin left on
              // screen.
              if (mTranslucentDialogFragment != null) {
                getChildFragmentManager().beginTransaction().hide(mTranslucentDialogFragment).commit();
              }
              // popup XRP alert
              if ("90".equalsIgnoreCase(dropdownCoinType)) {
                // The alert for coin type "90" is skipped once the user has ticked the checkbox
                // that disables it.
                final boolean isDisabledXrpAlert =
                    SharedPreferencesUtils.readDisableShowXrpAlert(mContext);
                if (!isDisabledXrpAlert) {
                  showXrpAlertDialog();
                }
              }
            }

            // The popup does not close itself after a selection. The null check covers the case
            // where a dismiss listener has already cleared the field.
            if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
              mListPopupWindow.dismiss();
            }
          }
        });

    mListPopupWindow.show();
    // Set after show() as the default cleanup; the failed branch of the item click replaces it
    // with a listener that also opens the retry dialog.
    mListPopupWindow.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            mListPopupWindow = null;
          }
        });
  }

  @Override
  public void onShowDefaultCoinType(String dropdownCoinType) {
    // Updates the presenter and mCoinType but not the menu, whose coin title is read from
    // mCoinType when onCreateOptionsMenu runs.
    if (!isAlive()) return;

    ((IReceive.Presenter) mPresenter).setCoinType(dropdownCoinType);
    mCoinType = dropdownCoinType;
    mCoinSymbol = mCoinModel.getSymbol(dropdownCoinType);

    // popup XRP alert
    if ("90".equalsIgnoreCase(dropdownCoinType)) {
      final boolean isDisabledXrpAlert = SharedPreferencesUtils.readDisableShowXrpAlert(mContext);
      if (!isDisabledXrpAlert) {
        showXrpAlertDialog();
      }
    }
  }

  @Override
  public void onSyncBalanceResult(String result) {
    if (!isAlive()) return;

    // Ends the sync chain: the progress is dismissed, the result is shown and the BLE link is
    // closed, whatever the result string is.
    dismissDialogs();
    if ("success".equals(result)) {
      SnackbarUtils.createSnackbar(
          getView(), mContext.getString(R.string.snackbar_sync_balance_successful_str));
    } else {
      SnackbarUtils.createSnackbar(
          getView(), mContext.getString(R.string.snackbar_sync_balance_failed_str));
    }
    BleManager.getInstance().disConnectBle();
  }

  @Override
  public void onShowReTryGetCoin(String coinType) {
    if (!isAlive()) return;

    // Makes the failed coin the current one before showing the retry dialog for it.
    dismissDialogs();
    Timber.d("coinType: %s", coinType);
    Timber.d("onShowReTryGetCoin");
    mCoinType = coinType;
    mCoinSymbol = mCoinModel.getSymbol(coinType);

    // The first call adds the dialog fragment into R.id.frame with replace, and later calls only
    // show the existing instance again.
    if (mTranslucentDialogFragment == null) {
      Timber.d("mTranslucentDialogFragment is null");
      mTranslucentDialogFragment = TranslucentDialogFragment.newInstance(false);
      getChildFragmentManager()
          .beginTransaction()
          .replace(R.id.frame, mTranslucentDialogFragment)
          .commit();
    } else {
      Timber.d("mTranslucentDialogFragment is not null");
      getChildFragmentManager().beginTransaction().show(mTranslucentDialogFragment).commit();
    }
    mTranslucentDialogFragment.showDialog(
        mContext,
        mContext.getString(R.string.go_to_wallet_fragment),
        mContext.getString(R.string.dialog_btn_ok),
        mContext.getString(R.string.btn_cancel));
  }

  @Override
  public void onSyncAddressResult(boolean isSync) {
    if (!isAlive()) return;

    // The list is reloaded only when the sync reports a change, but the success snackbar shows in
    // both cases.
    if (isSync) {
      ((IReceive.Presenter) mPresenter).initReceiveAddress();
    }
    SnackbarUtils.createSnackbar(
        getView(), mContext.getString(R.string.snackbar_sync_address_successful_str));
    final boolean isConnect = HttpUtils.isNetworkAvailable(mContext);
    Timber.d("onSyncAddressResult:isConnect =  %s", isConnect);
    // Only the offline branch dismisses the progress and disconnects BLE here; in the online
    // branch onSyncBalanceResult does both after a balance result arrives.
    if (isConnect) {
      mPresenter.getAddressesBalance();
    } else {
      dismissDialogs();
      BleManager.getInstance().disConnectBle();
    }
  }

  /**
   * Logs the tap with the coin symbol and opens the confirmation dialog; no address is requested
   * until its Add button is pressed.
   */
  private class NewAddressOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      AnalyticsUtils.logPageEvent(mContext, TAG, "New address Clicked");
      final Bundle bundle = new Bundle();
      bundle.putString("type", mCoinModel.getSymbol(mCoinType));
      AnalyticsUtils.logPageEvent(mContext, "receive_add", bundle);
      showAddAddressDialog();
    }
  }

  private class CopyAddressOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      AnalyticsUtils.logPageEvent(mContext, TAG, "Copy address Clicked");
      final Bundle bundle = new Bundle();
      bundle.putString("type", mCoinModel.getSymbol(mCoinType));
      AnalyticsUtils.logPageEvent(mContext, "receive_copy", bundle);
      collapseBottomSheet();
      // Copies whatever address text is shown, including an empty string when no wallet is shown.
      copyToClipboard(binding.tvReceiveAddress.getText().toString());
    }
  }

  private class ShareAddressOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      AnalyticsUtils.logPageEvent(mContext, TAG, "Share address Clicked");
      final Bundle bundle = new Bundle();
      bundle.putString("type", mCoinModel.getSymbol(mCoinType));
      AnalyticsUtils.logPageEvent(mContext, "receive_share", bundle);
      collapseBottomSheet();
      // Checks storage permission first; sharing goes on directly or after the permission result.
      requestPermissions();
    }
  }

  private void share() {
    try {
      Intent sharingIntent = new Intent();
      // A null file means the bitmap could not be written, which gives a failure snackbar and no
      // share sheet.
      File qrFile = FileUtils.getQRFile(mQrCodeBitmap, mQrCodeFileName, getContext());
      if (qrFile == null) {
        SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.share_failed));
        return;
      }

      // The authority, package name plus ".fileprovider", must match a provider declared in the
      // manifest, or getUriForFile throws IllegalArgumentException and the catch below handles it.
      Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", qrFile);
      sharingIntent.setAction(Intent.ACTION_SEND);
      sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
      sharingIntent.setType("image/*");

      mContext.startActivity(
          Intent.createChooser(sharingIntent, mContext.getString(R.string.share_intent_title)));
    } catch (Exception e) {
      e.printStackTrace();
      // Sends the permission state and exception message to the error-reporting proxy; a failure
      // while reporting is swallowed so the user still sees the share-failed snackbar.
      try {
        final int permissionResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Map<String, Object> attr = new HashMap<>();
        attr.put("permission result", permissionResult);
        attr.put("exception", e.getMessage());
        AppInjections.getSentryProxy().captureEvent("Share Failed", attr, ReceiveFragment.class.getName());
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.share_failed));
    }
  }

  /**
   * Shares this name with Fragment.requestPermissions(String[], int) but takes no arguments; the
   * inner call uses request code 1, which onRequestPermissionsResult matches.
   */
  private void requestPermissions() {
    final int permentResult = ContextCompat.checkSelfPermission(mContext,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permentResult == PackageManager.PERMISSION_GRANTED) {
      share();
    } else {
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResult) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResult);
    if (requestCode == 1) {
      Timber.d("onRequestPermissionsResult......");
      // An empty result array, as when the request is interrupted, counts as denied.
      if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
        share();
      } else {
        SnackbarUtils.createSnackbar(getView(), mContext.getString(R.string.share_no_permission));
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_receive, menu);
    mMenu = menu;

    // Freshly inflated items start in their XML state, so only the failed case needs the sync item
    // to be disabled and dimmed.
    menu.findItem(R.id.menu_coin).setTitle(mCoinModel.getCoinDisplayName(mCoinType));

    // Menu Sync address
    final MenuItem syncAddressMenu = menu.findItem(R.id.menu_sync_address);
    if (((IReceive.Presenter) mPresenter).isFailed(mCoinType)) {
      syncAddressMenu.setEnabled(false);
      Drawable drawable = syncAddressMenu.getIcon();
      if (drawable != null) {
        drawable.mutate();
        drawable.setColorFilter(
            ContextCompat.getColor(mContext, R.color.translucent), PorterDuff.Mode.SRC_ATOP);
      }
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Returns true for every item id, including ids that no case here handles.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_coin:
        // The view for the menu item is found in the activity by the item id, so it can anchor the
        // currency popup.
        mActionBarCurrencyView = getFragmentActivity().findViewById(item.getItemId());
        ((IReceive.Presenter) mPresenter).showCurrencyMenu();
        break;
      case R.id.menu_sync_address:
        AnalyticsUtils.logPageEvent(mContext, TAG, "Sync address Clicked");
        AnalyticsUtils.logPageEvent(mContext,"receive_sync");
        // Starts the inherited card check; the sync itself continues in onCardChecked.
        executeBluetoothAction();
        break;
    }

    return true;
  }

  private void showXrpAlertDialog() {
    dismissDialogs();
    View dialogView = View.inflate(mContext, R.layout.dialog_xrp_alert, null);
    TextView message1 = dialogView.findViewById(R.id.tv_change_card_message1);
    // The message is filled with the integer value of CommonAttribute.XRP_MIN.
    String msg =
        requireActivity()
            .getString(
                R.string.dialog_xrp_activate_msg, CommonAttribute.XRP_MIN.intValue() + "");
    message1.setText(msg);
    final CheckBox disableShowCheckbox = dialogView.findViewById(R.id.check_disable_show);

    AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
    builder.setView(dialogView);
    builder.setCancelable(false);
    // Because the dialog cannot be cancelled, OK is the only path that saves the checkbox state;
    // closing through dismissDialogs saves nothing.
    builder.setPositiveButton(
        mContext.getString(R.string.dialog_btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            SharedPreferencesUtils.restoreDisableShowXrpAlert(
                mContext, disableShowCheckbox.isChecked());
            dialogInterface.dismiss();
          }
        });

    mXrpAlertDialog = builder.create();
    mXrpAlertDialog.show();
  }

  /**
   * Pressing Add shows a progress dialog and asks the presenter whether a new address is allowed.
   * The callbacks onShowNewAddressResult, onShowNotAllowNewAddressView and onCancelProgress each
   * call dismissDialogs.
   */
  private void showAddAddressDialog() {
    dismissDialogs();

    AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mContext);
    builder.setCancelable(false);
    builder.setMessage(mContext.getString(R.string.confirm_add_address));
    builder.setPositiveButton(
        mContext.getString(R.string.btn_add),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            AnalyticsUtils.logPageEvent(mContext, "receive_add_done");
            dialog.dismiss();
            ProgressUtils.createProgress(mContext, mContext.getString(R.string.dialog_add_new_address));
            ((IReceive.Presenter) mPresenter).canAllowNewAddress();
          }
        });
    builder.setNegativeButton(
        mContext.getString(R.string.btn_cancel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            AnalyticsUtils.logPageEvent(mContext, "receive_add_can");
            dialog.dismiss();
          }
        });
    mConfirmAddAddressDialog = builder.create();
    mConfirmAddAddressDialog.show();
  }

  @Override
  public void onCardChecked() {
    super.onCardChecked();
    Timber.d("onCardChecked: ");

    // The already open progress dialog is reused with syncing text while the presenter syncs the
    // addresses.
    ProgressUtils.updateProgress(mContext, mContext.getString(R.string.dialog_syncing_str));
    ((IReceive.Presenter) mPresenter).doSyncAddress();
  }

  @Override
  public void dismissDialogs() {
    // Runs the inherited cleanup first. The two dialog fields are cleared only when their dialog
    // was showing, so a dialog closed by its own button keeps its reference until it is replaced.
    super.dismissDialogs();

    // Dismiss XRP dialog
    if (mXrpAlertDialog != null && mXrpAlertDialog.isShowing()) {
      mXrpAlertDialog.dismiss();
      mXrpAlertDialog = null;
    }

    // Dismiss New Address dialog
    if (mConfirmAddAddressDialog != null && mConfirmAddAddressDialog.isShowing()) {
      mConfirmAddAddressDialog.dismiss();
      mConfirmAddAddressDialog = null;
    }
  }

  private void collapseBottomSheet() {
    // Called before most actions so that the wallet list sheet does not cover the result.
    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
  }

  private void copyToClipboard(String address) {
    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData data = ClipData.newPlainText("receiveAddress", address);
    // A missing clipboard service gives the copy-failed snackbar instead of an exception.
    if (cm != null) {
      cm.setPrimaryClip(data);
      SnackbarUtils.createSnackbar(
          getView(), mContext.getString(R.string.copy_address_str));
    } else {
      SnackbarUtils.createSnackbar(
          getView(), mContext.getString(R.string.copy_failed));
    }
  }
}
