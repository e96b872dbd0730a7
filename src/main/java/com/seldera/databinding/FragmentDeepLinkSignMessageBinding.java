/*
 * Gives callers direct fields for the cancel and confirm buttons, a guideline and three pairs of
 * title and value texts (data, from, raw) in the fragment_deep_link_sign_message layout. Both
 * inflate methods finish in bind, which also accepts an existing tree. bind checks all nine
 * children in a fixed order and throws on the first one that is missing. The root must be a
 * ScrollView, and the returned object only holds the references.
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

public final class FragmentDeepLinkSignMessageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final Guideline guideVerticalLine;

  /**
   * tvData, tvFrom and tvRaw each pair with the title field of the same name; all six must be in
   * the layout for bind to succeed.
   */
  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDataTitle;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvFromTitle;

  @NonNull
  public final TextView tvRaw;

  @NonNull
  public final TextView tvRawTitle;

  /**
   * Private, so an instance exists only after bind has found every one of the nine children.
   */
  private FragmentDeepLinkSignMessageBinding(@NonNull ScrollView rootView,
      @NonNull Button btCancel, @NonNull Button btConfirm, @NonNull Guideline guideVerticalLine,
      @NonNull TextView tvData, @NonNull TextView tvDataTitle, @NonNull TextView tvFrom,
      @NonNull TextView tvFromTitle, @NonNull TextView tvRaw, @NonNull TextView tvRawTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.guideVerticalLine = guideVerticalLine;
    this.tvData = tvData;
    this.tvDataTitle = tvDataTitle;
    this.tvFrom = tvFrom;
    this.tvFromTitle = tvFromTitle;
    this.tvRaw = tvRaw;
    this.tvRawTitle = tvRawTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeepLinkSignMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeepLinkSignMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attachToRoot is false, and addView attaches the root
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_deep_link_sign_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeepLinkSignMessageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break carries the missing view's ID out of the block. For
    // example, if the buttons, guideline, tv_data and tv_data_title are found but tv_from is not,
    // the message names tv_from and the remaining three lookups never run.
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

      id = R.id.tv_raw;
      TextView tvRaw = rootView.findViewById(id);
      if (tvRaw == null) {
        break missingId;
      }

      // Last lookup; it runs only when the eight before it all succeeded.
      id = R.id.tv_raw_title;
      TextView tvRawTitle = rootView.findViewById(id);
      if (tvRawTitle == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all nine lookups, so a root of another type throws
      // ClassCastException here.
      return new FragmentDeepLinkSignMessageBinding((ScrollView) rootView, btCancel, btConfirm,
          guideVerticalLine, tvData, tvDataTitle, tvFrom, tvFromTitle, tvRaw, tvRawTitle);
    }
    // Reached only by a break; the failing ID is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
