/*
 * Holds typed references to the views of the activity_add_custom_token layout, including four
 * included sub-layouts that are wrapped in their own binding classes. The inflate overloads create
 * the tree and pass it to bind. bind walks the required ids in a fixed order; for each included
 * layout it finds the include's root view and passes it to that layout's bind, storing the
 * resulting binding rather than the bare View. The top view must be a LinearLayout.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityAddCustomTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnChangeNetwork;

  @NonNull
  public final MaterialButton btnHowToAddToken;

  /**
   * A binding for an included layout rather than a single view; its own fields reach the views
   * inside it.
   */
  @NonNull
  public final LayoutInputFieldContractAddressBinding inputContractAddress;

  @NonNull
  public final CircularProgressIndicator progressLoading;

  @NonNull
  public final LayoutTokenInfoBinding tokenInfo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LayoutWarningInvalidAddressBinding warningInvalidAddress;

  @NonNull
  public final LayoutWarningOnlyOnCwpBinding warningOnlyOnCwp;

  /**
   * Only bind calls this, after every lookup has succeeded, so every field is non-null.
   */
  private ActivityAddCustomTokenBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton btnAdd,
      @NonNull MaterialButton btnChangeNetwork, @NonNull MaterialButton btnHowToAddToken,
      @NonNull LayoutInputFieldContractAddressBinding inputContractAddress,
      @NonNull CircularProgressIndicator progressLoading, @NonNull LayoutTokenInfoBinding tokenInfo,
      @NonNull Toolbar toolbar, @NonNull LayoutWarningInvalidAddressBinding warningInvalidAddress,
      @NonNull LayoutWarningOnlyOnCwpBinding warningOnlyOnCwp) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnAdd = btnAdd;
    this.btnChangeNetwork = btnChangeNetwork;
    this.btnHowToAddToken = btnHowToAddToken;
    this.inputContractAddress = inputContractAddress;
    this.progressLoading = progressLoading;
    this.tokenInfo = tokenInfo;
    this.toolbar = toolbar;
    this.warningInvalidAddress = warningInvalidAddress;
    this.warningOnlyOnCwp = warningOnlyOnCwp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCustomTokenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the caller must attach getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCustomTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater, so the method always gets the
    // layout's own root back; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_custom_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCustomTokenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, and the first absent id ends the block with id still set to it,
    // so only one missing view is reported even if several are absent.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_add;
      MaterialButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_change_network;
      MaterialButton btnChangeNetwork = rootView.findViewById(id);
      if (btnChangeNetwork == null) {
        break missingId;
      }

      id = R.id.btn_how_to_add_token;
      MaterialButton btnHowToAddToken = rootView.findViewById(id);
      if (btnHowToAddToken == null) {
        break missingId;
      }

      id = R.id.input_contract_address;
      // Found as a plain View because it is the root of an included layout; the nested bind below
      // maps it to its own fields.
      View inputContractAddress = rootView.findViewById(id);
      if (inputContractAddress == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, before the remaining outer
      // lookups run.
      LayoutInputFieldContractAddressBinding binding_inputContractAddress = LayoutInputFieldContractAddressBinding.bind(inputContractAddress);

      id = R.id.progress_loading;
      CircularProgressIndicator progressLoading = rootView.findViewById(id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.token_info;
      View tokenInfo = rootView.findViewById(id);
      if (tokenInfo == null) {
        break missingId;
      }
      LayoutTokenInfoBinding binding_tokenInfo = LayoutTokenInfoBinding.bind(tokenInfo);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warning_invalid_address;
      View warningInvalidAddress = rootView.findViewById(id);
      if (warningInvalidAddress == null) {
        break missingId;
      }
      LayoutWarningInvalidAddressBinding binding_warningInvalidAddress = LayoutWarningInvalidAddressBinding.bind(warningInvalidAddress);

      id = R.id.warning_only_on_cwp;
      View warningOnlyOnCwp = rootView.findViewById(id);
      if (warningOnlyOnCwp == null) {
        break missingId;
      }
      LayoutWarningOnlyOnCwpBinding binding_warningOnlyOnCwp = LayoutWarningOnlyOnCwpBinding.bind(warningOnlyOnCwp);

      // The cast to LinearLayout throws ClassCastException if the tree's top view is another type.
      return new ActivityAddCustomTokenBinding((LinearLayout) rootView, appbar, btnAdd,
          btnChangeNetwork, btnHowToAddToken, binding_inputContractAddress, progressLoading,
          binding_tokenInfo, toolbar, binding_warningInvalidAddress, binding_warningOnlyOnCwp);
    }
    // Only reached through a break; the resource name of the missing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
