/*
 * Binds ll_dust, tooltips_dust and tv_dust_amount after the layout_send_dust layout has been
 * inflated into a parent that the caller supplies. inflate attaches the layout's views to parent
 * and then binds against parent itself. getRoot therefore returns that parent rather than a view
 * created here.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

import java.util.Objects;

public final class LayoutSendDustBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whichever view bind received; through inflate, it is
   * the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llDust;

  @NonNull
  public final ImageView tooltipsDust;

  @NonNull
  public final TextView tvDustAmount;

  private LayoutSendDustBinding(@NonNull View rootView, @NonNull LinearLayout llDust,
      @NonNull ImageView tooltipsDust, @NonNull TextView tvDustAmount) {
    this.rootView = rootView;
    this.llDust = llDust;
    this.tooltipsDust = tooltipsDust;
    this.tvDustAmount = tvDustAmount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendDustBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with the message parent on null, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, this two-argument inflate attaches the new views to parent;
    // there is no attachToParent choice and no parentless overload.
    inflater.inflate(R.layout.layout_send_dust, parent);
    // bind gets parent, so findViewById searches everything under parent, including views that
    // were already in it before this call.
    return bind(parent);
  }

  @NonNull
  public static LayoutSendDustBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ll_dust;
      LinearLayout llDust = rootView.findViewById(id);
      if (llDust == null) {
        break missingId;
      }

      id = R.id.tooltips_dust;
      ImageView tooltipsDust = rootView.findViewById(id);
      if (tooltipsDust == null) {
        break missingId;
      }

      id = R.id.tv_dust_amount;
      TextView tvDustAmount = rootView.findViewById(id);
      if (tvDustAmount == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View works as a root as long as the three IDs are found
      // beneath it.
      return new LayoutSendDustBinding(rootView, llDust, tooltipsDust, tvDustAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
