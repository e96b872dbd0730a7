/*
 * Drives the receive screen. It lists the current coin type's addresses, renders a QR code with
 * the coin icon in its centre, and requests new addresses and key-id syncs from the React Native
 * WalletModule. Each request registers its event name first, and the reply comes back as an
 * RNEvent delivered by EventBus on the main thread. handleRnEvent defers to the superclass while a
 * card check runs and otherwise dispatches by event name. mCoinType is shared state that
 * setDefaultCoinType or setCoinType must set before the address, new-address and history steps use
 * it. A successful GET_TX_HISTORY reply leads into the new-address check.
 */
package com.seldera.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.seldera.bean.NewAddress;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.HistoryModel;
import com.seldera.model.ReceiveModel;
import com.seldera.rn.WalletModule;
import com.seldera.utils.ImageUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IReceive;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ReceivePresenter extends ChangeCardPresenter implements
        IReceive.Presenter {

	public static final String TAG = "ReceivePresenter";
	/**
	 * These codes are passed to StringUtils.parseErrorMessage when a SYNC_KEYID or GET_TX_HISTORY
	 * reply fails.
	 */
	private static final String ERROR_CODE_SYNC_KEY_ID = "2001";
	private static final String ERROR_CODE_GET_TX_HISTORY = "2000";

	private ReceiveModel mReceiveModel;
	private String mCoinType;
	private List<Wallet> mWalletList;
	/**
	 * Passed to encodeAsBitmap for every QR code; it stays 0 until setQrCodeMode is called.
	 */
	private byte mQrCodeMode = 0;
	/**
	 * Model for history manage
	 */
	private HistoryModel mHistoryModel;

	/**
	 * Coin types reported as failed by the wallet model.
	 */
	private List<String> mFailedCoinList;
	private final Context context;

	public ReceivePresenter(IReceive.View view, Context context, ReactContext reactContext) {
		super(view, context, reactContext);
		mReceiveModel = new ReceiveModel(context);
		mHistoryModel = new HistoryModel(context);

		// The failed coins are read once, at construction, so later failures are not seen by
		// setDefaultCoinType or isFailed.
		mFailedCoinList = getWalletModel().getFailedCoins();
		this.context = context;
	}

	@Override
	public void initReceiveAddress() {
		mWalletList = getWalletModel().getWalletsByKeyIdDesc(mCoinType);
		Timber.d("initReceiveAddress - mWalletList size: %s", mWalletList.size());
		// Walks backwards so that remove(i) never shifts an entry that has not been visited yet.
		// Wallets with an empty or null address are dropped, and the model's order is kept.
		for (int i = mWalletList.size() - 1; i >= 0; i--) {
			if (TextUtils.isEmpty(mWalletList.get(i).getAddress())) {
				mWalletList.remove(i);
			}
		}
		if (mChangeCardView == null) {
			return;
		}
		((IReceive.View) mChangeCardView).onInitReceiveAddress(mWalletList);
	}

	@Override
	public void setQrCodeMode(byte qrCodeMode) {
		mQrCodeMode = qrCodeMode;
	}

	@Override
	public void generateQRCode(String address, String coinType) {
		// The QR code is encoded even when the view is gone; only the delivery is skipped.
		Bitmap bitmapCode = mReceiveModel.encodeAsBitmap(address, mQrCodeMode);
		if (mChangeCardView == null) {
			return;
		}

		((IReceive.View) mChangeCardView).onGenerateQRCode(addLogo(bitmapCode, coinType));
	}

	/**
	 * Returns a new bitmap the size of the QR code with the coin icon drawn over its centre,
	 * shrunk until it is no larger than a fifth of the QR code's size.
	 */
	private Bitmap addLogo(Bitmap bitmapCode, String coinType) {
		String updateType = coinType;
		if (TextUtils.isEmpty(coinType)) {
			updateType = "00"; // fall back to the "00" icon if coinType is empty
		}
		Bitmap bitmapLogo = ImageUtils.INSTANCE.getCoinIconBitmap(context, updateType);
		int widthCode = bitmapCode.getWidth();
		int heightCode = bitmapCode.getHeight();
		int widthLogo = bitmapLogo.getWidth();
		int heightLogo = bitmapLogo.getHeight();
		Bitmap result = Bitmap.createBitmap(widthCode, heightCode, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		//draw qrCode
		canvas.drawBitmap(bitmapCode,0,0,null);
		// The QR code is drawn at full size before the canvas is scaled. The save here lets the
		// restore below undo the scale.
		canvas.save();
		//draw Logo
		float sx = 1, sy = 1;
		//get ratio
		while (widthLogo / sx > widthCode / 5d || heightLogo / sx > heightCode / 5d) {
			// The factor doubles until the logo fits within a fifth of the QR size. For example,
			// with a 400x400 QR code and a 200x200 logo: 200 > 80 gives 2, 100 > 80 gives 4, and
			// 50 <= 80 stops. The logo is then drawn at 50x50.
			sx *= 2;
			sy *= 2;
		}
		// Scaling about the QR centre keeps the logo centred: it is positioned as if unscaled,
		// centred at full size, then shrunk toward that same point.
		canvas.scale(1f/sx, 1f/sy, widthCode / 2f, heightCode / 2f);
		canvas.drawBitmap(bitmapLogo,(widthCode-widthLogo)/ 2f,(heightCode-heightLogo)/ 2f, null);
		canvas.restore();
		return result;
	}

	@Override
	public void showReceiveAddress(Wallet curWallet) {
		if (mChangeCardView == null) {
			return;
		}
		((IReceive.View) mChangeCardView).onShowReceiveAddress(curWallet);
	}

	@Override
	public void canAllowNewAddress() {
		// When the model refuses a new address for the current coin type, the view shows the
		// not-allowed state instead of sending a request.
		if (mReceiveModel.isAllowNewAddress(mCoinType)) {
			doNewAddress();
		} else {
			if (mChangeCardView == null) {
				return;
			}
			((IReceive.View) mChangeCardView).onShowNotAllowNewAddressView();
		}
	}

	private void doNewAddress() {
		// Registered before the native call so that the NEW_ADDRESS reply is accepted when it
		// arrives.
		registerEvent("NEW_ADDRESS");

		String keyId = mReceiveModel.newAddress(mCoinType);
		if (TextUtils.isEmpty(keyId)) {
			// An empty key id from the model becomes the coin type followed by eight zeros. For
			// example, "3C" becomes "3C00000000".
			keyId = mCoinType + "00000000";
		}
		Timber.d("KeyId: %s", keyId);
		NewAddress obj = new NewAddress();
		obj.setKeyId(keyId);
		mReactContext.getNativeModule(WalletModule.class).newAddress(obj);
	}

	/**
	 * Requests an address sync for the last key ids.
	 */
	@Override
	public void doSyncAddress() {
		// Registered first so that the SYNC_KEYID reply can be recognised.
		registerEvent("SYNC_KEYID");

		// Request the last key id of all addresses.
		List<String> keyIds = getWalletModel().getAddressLastKeyIds();
		mReactContext.getNativeModule(WalletModule.class).syncAddress(keyIds);
	}

	@Override
	public void showCurrencyMenu() {
		List<String> currencyList = getWalletModel().getCoinTypes();
		if (mChangeCardView == null) {
			return;
		}
		((IReceive.View) mChangeCardView).onShowCurrencyMenu(currencyList);
	}

	@Override
	public void setDefaultCoinType(String... coinType) {
		List<String> coinTypes = getWalletModel().getCoinTypes();
		// Falls back to the first wallet coin type when no argument is given or the argument is
		// not in the list. An empty coin-type list makes get(0) throw an
		// IndexOutOfBoundsException.
		if (coinType.length <= 0 || !coinTypes.contains(coinType[0])) {
			mCoinType = coinTypes.get(0);
		} else {
			mCoinType = coinType[0];
		}

		// Coins recorded as failed at construction get the retry view instead of being shown as
		// the default.
		if (mFailedCoinList.contains(mCoinType)) {
			if (mChangeCardView == null) {
				return;
			}
			((IReceive.View) mChangeCardView).onShowReTryGetCoin(mCoinType);
		} else {
			if (mChangeCardView == null) {
				return;
			}
			((IReceive.View) mChangeCardView).onShowDefaultCoinType(mCoinType);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleRnEvent(RNEvent rnEvent) {
		ReadableMap result = rnEvent.getResult();
		Timber.d("handleRnEvent: result = %s", result.toString());
		if (mChangeCardView == null) {
			return;
		}

		Timber.d("handleRnEvent: mChangeCardView != null ");
		// While a card check is in progress, every reply goes to the superclass and none of the
		// cases below run.
		if (mIsCheckingCard) {
			super.handleRnEvent(rnEvent);
			return;
		}
		Timber.d("handleRnEvent: mIsCheckingCard is false ");

		String event = result.getString("event");
		String status = result.getString("status");
		// A reply without an event name throws a NullPointerException here; event names not listed
		// below are ignored.
		switch (Objects.requireNonNull(event)) {
			case "SYNC_KEYID":
				// Key id sync is only handled while the card is connected.
				if (mIsBluetoothConnected) {
					handleSyncKeyId(result, status);
				}
				break;

			case "GET_BALANCE":
				handleGetBalance(result, status);
				break;

			case "NEW_ADDRESS":
				handleNewAddress(result, status);
				break;

			case "GET_TX_HISTORY":
				handleGetTxHistory(result, status);
				break;

			case "UPDATE_BALANCE":
				// Balance-sync results reach the view only while the card is connected.
				if (mIsBluetoothConnected) {
					if (mChangeCardView == null) {
						return;
					}
					((IReceive.View) mChangeCardView).onSyncBalanceResult(status);
				}
				break;

		}
	}

	private void handleGetTxHistory(ReadableMap result, String status) {
		Timber.d("History handleGetTxHistory result: %s", result);
		Timber.d("History handleGetTxHistory status: %s", status);
		if ("success".equals(status)) {
			// Success replaces the coin type's stored history by deleting it before adding the new
			// entries, so stale entries do not remain. It then continues into the new-address
			// check.
			mHistoryModel.deleteTxHistoryByCoinType(mCoinType);
			mHistoryModel.addTxHistory(result);
			canAllowNewAddress();
		} else {
			String error = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_GET_TX_HISTORY);
			if (mChangeCardView == null) {
				return;
			}
			mChangeCardView.onShowReTryView(error);
		}
	}

	private void handleNewAddress(ReadableMap result, String status) {
		Timber.d("Test handleNewAddress result: %s", result);
		if ("success".equals(status)) {
			// The new wallet is stored first so that the refreshed list below includes it.
			mReceiveModel.addWallet(result);
			String mainCoinType = null;
			CoinTypeValidator validator = null;

			// The first matching family picks the main coin type and the check used on other coin
			// types. The Omni branch tests with isOmniToken instead of a family check.
			if (CoinModel.isEthFamily(mCoinType)) {
				mainCoinType = "3C";
				validator = CoinModel::isEthFamily;
			} else if (CoinModel.isTrxFamily(mCoinType)) {
				mainCoinType = "C3";
				validator = CoinModel::isTrxFamily;
			} else if (CoinModel.isBnbFamily(mCoinType)) {
				mainCoinType = "CA";
				validator = CoinModel::isBnbFamily;
			} else if (CoinModel.isOmniFamily(mCoinType)) {
				mainCoinType = "00";
				validator = CoinModel::isOmniToken;
			} else if (CoinModel.isBscFamily(mCoinType)) {
				mainCoinType = "3EC";
				validator = CoinModel::isBscFamily;
			}

			// When no family matches, no token wallets are touched.
			if (mainCoinType != null) {
				addAdressToWallets(mainCoinType, validator);
			}

			// refresh list
			mWalletList.clear();
			List<Wallet> walletListTemp = getWalletModel().getWalletsByKeyIdDesc(mCoinType);
			for (int i = walletListTemp.size() - 1; i >= 0; i--) {
				if (TextUtils.isEmpty(walletListTemp.get(i).getAddress())) {
					walletListTemp.remove(i);
				}
			}
			mWalletList.addAll(walletListTemp);
			// The first entry of the refreshed list becomes the QR code and the displayed address.
			if (mWalletList != null && mWalletList.size() > 0) {
				generateQRCode(mWalletList.get(0).getAddress(), mWalletList.get(0).getCoinType());
				showReceiveAddress(mWalletList.get(0));
			}
		}
		// The view gets the status on both success and failure.
		if (mChangeCardView == null) {
			return;
		}
		((IReceive.View) mChangeCardView).onShowNewAddressResult(status);
	}

	private void addAdressToWallets(String mainCoinType, CoinTypeValidator validator) {
		List<String> coinTypes = getWalletModel().getCoinTypes();
		for (String cointype : coinTypes) {
			// The main coin type itself is skipped. For example, in the ETH family every other
			// wallet coin type passing isEthFamily has its HD wallets deleted and added again, but
			// "3C" does not.
			if (!cointype.equals(mainCoinType) && validator.isValid(cointype)) {
				getWalletModel().deleteHdWalletsByTokenType(cointype);
				getWalletModel().addHdWalletsByTokenType(cointype);
			}
		}
	}

	/**
	 * Lets addAdressToWallets take the CoinModel family checks as method references.
	 */
	private interface CoinTypeValidator {
		boolean isValid(String coinType);
	}

	private void handleSyncKeyId(ReadableMap result, String status) {
		if ("success".equals(status)) {
			// The wallet is synced only when the model reports a change, and the view is told
			// whether an update happened.
			boolean isNeedUpdate = getWalletModel().isSyncAddress(result);
			if (isNeedUpdate) {
				mReceiveModel.syncWallet(result);
			}
			if (mChangeCardView == null) {
				return;
			}
			((IReceive.View) mChangeCardView).onSyncAddressResult(isNeedUpdate);
		} else {
			String error = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_SYNC_KEY_ID);
			if (mChangeCardView == null) {
				return;
			}
			mChangeCardView.onShowReTryView(error);
		}
	}

	private void handleGetBalance(ReadableMap result, String status) {
		if ("success".equals(status)) {
			getWalletModel().updateWalletCurrency(result);
		}
		// Balances are pushed to the view even after a failed reply, using the totals already
		// stored.
		updateBalances(getWalletModel().getTotalCurrencyMap());
	}

	@Override
	public String getCoinType() {
		return mCoinType;
	}

	@Override
	public void setCoinType(String coinType) {
		mCoinType = coinType;
	}

	@Override
	public boolean isFailed(String coin) {
		// A null or empty failed list means no coin counts as failed.
		if (mFailedCoinList == null || mFailedCoinList.size() == 0) {
			return false;
		} else {
			return mFailedCoinList.contains(coin);
		}
	}
}
