/*
 * Binds the layout R.layout.fragment_wallet_connect_notify_data, rooted in a ScrollView, to two
 * buttons, a LinearLayout and a title TextView. inflate builds the tree and optionally attaches it
 * before calling bind. bind looks up the four children in order and throws, naming the first
 * missing id.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class FragmentWalletConnectNotifyDataBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  /**
   * A LinearLayout child found by lookup, separate from the ScrollView root, which is reachable
   * only through getRoot.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView txtTitle;

  /**
   * btCancel and btConfirm are both Buttons, so swapping them in the call from bind would still
   * compile.
   */
  private FragmentWalletConnectNotifyDataBinding(@NonNull ScrollView rootView,
      @NonNull Button btCancel, @NonNull Button btConfirm, @NonNull LinearLayout llContainer,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.llContainer = llContainer;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletConnectNotifyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletConnectNotifyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_wallet_connect_notify_data, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletConnectNotifyDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups stop at the first null; if bt_cancel and bt_confirm are both missing, only bt_cancel
    // is reported.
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

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all four lookups succeed.
      return new FragmentWalletConnectNotifyDataBinding((ScrollView) rootView, btCancel, btConfirm,
          llContainer, txtTitle);
    }
    // Reached only by a break; the missing id becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
