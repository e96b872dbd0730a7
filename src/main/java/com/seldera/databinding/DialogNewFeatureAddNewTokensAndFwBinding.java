/*
 * Binds the dialog_new_feature_add_new_tokens_and_fw layout, a LinearLayout root with two Buttons,
 * a RecyclerView and a TextView, into final fields. It uses ids such as btn_ok and
 * recycler_coin_list that other bindings also look up. Each search runs only inside the tree
 * passed to bind, so the shared ids do not clash. inflate creates that tree and bind resolves it.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class DialogNewFeatureAddNewTokensAndFwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btEnable;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RecyclerView recyclerCoinList;

  @NonNull
  public final TextView tvUpdateFirmware;

  private DialogNewFeatureAddNewTokensAndFwBinding(@NonNull LinearLayout rootView,
      @NonNull Button btEnable, @NonNull Button btnOk, @NonNull RecyclerView recyclerCoinList,
      @NonNull TextView tvUpdateFirmware) {
    this.rootView = rootView;
    this.btEnable = btEnable;
    this.btnOk = btnOk;
    this.recyclerCoinList = recyclerCoinList;
    this.tvUpdateFirmware = tvUpdateFirmware;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewFeatureAddNewTokensAndFwBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Parentless inflation: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewFeatureAddNewTokensAndFwBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached. addView adds the root when attachToParent is true, and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_new_feature_add_new_tokens_and_fw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewFeatureAddNewTokensAndFwBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in the order bt_enable, btn_ok, recycler_coin_list, tv_update_firmware. The
    // first null breaks out with id still set to its id.
    missingId: {
      id = R.id.bt_enable;
      Button btEnable = rootView.findViewById(id);
      if (btEnable == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.recycler_coin_list;
      RecyclerView recyclerCoinList = rootView.findViewById(id);
      if (recyclerCoinList == null) {
        break missingId;
      }

      id = R.id.tv_update_firmware;
      TextView tvUpdateFirmware = rootView.findViewById(id);
      if (tvUpdateFirmware == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only once all four children are found.
      return new DialogNewFeatureAddNewTokensAndFwBinding((LinearLayout) rootView, btEnable, btnOk,
          recyclerCoinList, tvUpdateFirmware);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
