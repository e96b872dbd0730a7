/*
 * Gives callers direct fields for the accept and deny buttons, the two guidelines and the title
 * text of the fragment_deep_link_get_account layout. Both inflate methods end in bind, which can
 * also be given an existing tree. bind requires all five children, checks them in order, and
 * throws on the first one that is absent.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class FragmentDeepLinkGetAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAccept;

  @NonNull
  public final Button btDenied;

  /**
   * The guidelines are required just like the visible views; removing either from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final Guideline guideVerticalLine;

  @NonNull
  public final TextView tvTitle;

  private FragmentDeepLinkGetAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btAccept, @NonNull Button btDenied, @NonNull Guideline guideLine,
      @NonNull Guideline guideVerticalLine, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btAccept = btAccept;
    this.btDenied = btDenied;
    this.guideLine = guideLine;
    this.guideVerticalLine = guideVerticalLine;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeepLinkGetAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeepLinkGetAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; addView below attaches the root when asked and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.fragment_deep_link_get_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeepLinkGetAccountBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it names the missing view. For example,
    // with bt_accept and bt_denied found but guide_line absent, the message names guide_line.
    missingId: {
      id = R.id.bt_accept;
      Button btAccept = rootView.findViewById(id);
      if (btAccept == null) {
        break missingId;
      }

      id = R.id.bt_denied;
      Button btDenied = rootView.findViewById(id);
      if (btDenied == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.guide_vertical_line;
      Guideline guideVerticalLine = rootView.findViewById(id);
      if (guideVerticalLine == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after all lookups, so a root of another type throws
      // ClassCastException here.
      return new FragmentDeepLinkGetAccountBinding((ConstraintLayout) rootView, btAccept, btDenied,
          guideLine, guideVerticalLine, tvTitle);
    }
    // Only a break gets here; the message names the missing ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
