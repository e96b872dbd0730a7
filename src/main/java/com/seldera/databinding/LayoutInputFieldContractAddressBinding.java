/*
 * Exposes the views of the layout_input_field_contract_address layout: a Material paste button, a
 * LinearLayout found by ID, a TextInputEditText, an ImageView and the root LinearLayout. Inflation
 * passes the new root to bind, which looks up the four children by ID in order and throws with the
 * name of the first one not found. The root is published twice: privately for getRoot and publicly
 * as contractAddressInputFieldContainer.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class LayoutInputFieldContractAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPasteAddress;

  @NonNull
  public final LinearLayout contractAddressInputFieldBorder;

  /**
   * Not looked up by ID; bind assigns the root itself here, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout contractAddressInputFieldContainer;

  @NonNull
  public final TextInputEditText editContractAddress;

  @NonNull
  public final ImageView imgScan;

  private LayoutInputFieldContractAddressBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPasteAddress,
      @NonNull LinearLayout contractAddressInputFieldBorder,
      @NonNull LinearLayout contractAddressInputFieldContainer,
      @NonNull TextInputEditText editContractAddress, @NonNull ImageView imgScan) {
    this.rootView = rootView;
    this.btnPasteAddress = btnPasteAddress;
    this.contractAddressInputFieldBorder = contractAddressInputFieldBorder;
    this.contractAddressInputFieldContainer = contractAddressInputFieldContainer;
    this.editContractAddress = editContractAddress;
    this.imgScan = imgScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputFieldContractAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputFieldContractAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the addView below is the only place the view joins parent. A
    // null parent is fine when attachToParent is false, but addView throws NullPointerException
    // when it is true.
    View root = inflater.inflate(R.layout.layout_input_field_contract_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputFieldContractAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // When btn_paste_address is found but contract_address_input_field_border is not, id is left
    // as R.id.contract_address_input_field_border and the exception names it.
    missingId: {
      id = R.id.btn_paste_address;
      MaterialButton btnPasteAddress = rootView.findViewById(id);
      if (btnPasteAddress == null) {
        break missingId;
      }

      id = R.id.contract_address_input_field_border;
      LinearLayout contractAddressInputFieldBorder = rootView.findViewById(id);
      if (contractAddressInputFieldBorder == null) {
        break missingId;
      }

      // Taken from the root by cast, so id is not changed and this step can never break out. A
      // root that is not a LinearLayout throws ClassCastException here, before
      // edit_contract_address and img_scan are checked.
      LinearLayout contractAddressInputFieldContainer = (LinearLayout) rootView;

      id = R.id.edit_contract_address;
      TextInputEditText editContractAddress = rootView.findViewById(id);
      if (editContractAddress == null) {
        break missingId;
      }

      id = R.id.img_scan;
      ImageView imgScan = rootView.findViewById(id);
      if (imgScan == null) {
        break missingId;
      }

      return new LayoutInputFieldContractAddressBinding((LinearLayout) rootView, btnPasteAddress,
          contractAddressInputFieldBorder, contractAddressInputFieldContainer, editContractAddress,
          imgScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
