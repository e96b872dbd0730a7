/*
 * Connects the sign-transaction screen layout to typed view references. Both inflate overloads
 * build the view tree from the layout resource and pass its root to bind. bind finds each required
 * child by ID and hands them, with the root cast to ScrollView, to the private constructor. The
 * result holds final references to two buttons, one Guideline and fourteen TextViews, which form
 * seven value and title pairs. Instances share no state, and each call to inflate or bind creates
 * a new object.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class FragmentDeepLinkSignTransactionBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind sets it to the same View it searched, so
   * every field below is a descendant of this view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final Guideline guideVerticalLine;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDataTitle;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvFromTitle;

  @NonNull
  public final TextView tvGas;

  @NonNull
  public final TextView tvGasPrice;

  @NonNull
  public final TextView tvGasPriceTitle;

  @NonNull
  public final TextView tvGasTitle;

  @NonNull
  public final TextView tvNonce;

  @NonNull
  public final TextView tvNonceTitle;

  @NonNull
  public final TextView tvTo;

  @NonNull
  public final TextView tvToTitle;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueTitle;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup has
   * returned a non-null view.
   */
  private FragmentDeepLinkSignTransactionBinding(@NonNull ScrollView rootView,
      @NonNull Button btCancel, @NonNull Button btConfirm, @NonNull Guideline guideVerticalLine,
      @NonNull TextView tvData, @NonNull TextView tvDataTitle, @NonNull TextView tvFrom,
      @NonNull TextView tvFromTitle, @NonNull TextView tvGas, @NonNull TextView tvGasPrice,
      @NonNull TextView tvGasPriceTitle, @NonNull TextView tvGasTitle, @NonNull TextView tvNonce,
      @NonNull TextView tvNonceTitle, @NonNull TextView tvTo, @NonNull TextView tvToTitle,
      @NonNull TextView tvValue, @NonNull TextView tvValueTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.guideVerticalLine = guideVerticalLine;
    this.tvData = tvData;
    this.tvDataTitle = tvDataTitle;
    this.tvFrom = tvFrom;
    this.tvFromTitle = tvFromTitle;
    this.tvGas = tvGas;
    this.tvGasPrice = tvGasPrice;
    this.tvGasPriceTitle = tvGasPriceTitle;
    this.tvGasTitle = tvGasTitle;
    this.tvNonce = tvNonce;
    this.tvNonceTitle = tvNonceTitle;
    this.tvTo = tvTo;
    this.tvToTitle = tvToTitle;
    this.tvValue = tvValue;
    this.tvValueTitle = tvValueTitle;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static FragmentDeepLinkSignTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attaching, because with true the inflater returns the
   * parent instead of the new root. The parent is still given so that the root gets layout params
   * built from it. Adding the view afterwards gives the same attached result, while bind still
   * receives the inflated root.
   */
  @NonNull
  public static FragmentDeepLinkSignTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_deep_link_sign_transaction, parent, false);
    // When attachToParent is true, parent has to be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated, such as one a fragment was handed, and inflates
   * nothing itself.
   */
  @NonNull
  public static FragmentDeepLinkSignTransactionBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // The labeled block gives every failed lookup one shared error path. break jumps to the code
    // after the block, and id still holds the ID that failed. For example, if bt_cancel is found
    // but bt_confirm is not, the error names bt_confirm and the fifteen later lookups never run.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = rootView.findViewById(id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      Button btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.guide_vertical_line;
      Guideline guideVerticalLine = rootView.findViewById(id);
      if (guideVerticalLine == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = rootView.findViewById(id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_data_title;
      TextView tvDataTitle = rootView.findViewById(id);
      if (tvDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = rootView.findViewById(id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_from_title;
      TextView tvFromTitle = rootView.findViewById(id);
      if (tvFromTitle == null) {
        break missingId;
      }

      id = R.id.tv_gas;
      TextView tvGas = rootView.findViewById(id);
      if (tvGas == null) {
        break missingId;
      }

      id = R.id.tv_gas_price;
      TextView tvGasPrice = rootView.findViewById(id);
      if (tvGasPrice == null) {
        break missingId;
      }

      id = R.id.tv_gas_price_title;
      TextView tvGasPriceTitle = rootView.findViewById(id);
      if (tvGasPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_gas_title;
      TextView tvGasTitle = rootView.findViewById(id);
      if (tvGasTitle == null) {
        break missingId;
      }

      id = R.id.tv_nonce;
      TextView tvNonce = rootView.findViewById(id);
      if (tvNonce == null) {
        break missingId;
      }

      id = R.id.tv_nonce_title;
      TextView tvNonceTitle = rootView.findViewById(id);
      if (tvNonceTitle == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = rootView.findViewById(id);
      if (tvTo == null) {
        break missingId;
      }

      id = R.id.tv_to_title;
      TextView tvToTitle = rootView.findViewById(id);
      if (tvToTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_title;
      TextView tvValueTitle = rootView.findViewById(id);
      if (tvValueTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView. Any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new FragmentDeepLinkSignTransactionBinding((ScrollView) rootView, btCancel, btConfirm,
          guideVerticalLine, tvData, tvDataTitle, tvFrom, tvFromTitle, tvGas, tvGasPrice,
          tvGasPriceTitle, tvGasTitle, tvNonce, tvNonceTitle, tvTo, tvToTitle, tvValue,
          tvValueTitle);
    }
    // getResourceName turns the integer ID into its full resource name, of the form
    // package:id/entry, so the message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any of the seventeen required views fails here at bind time, rather than
    // later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
