/*
 * Binds the sign-typed-data screen layout to typed view references, following the same path:
 * inflate creates the tree and passes its root to bind. bind looks up two buttons, one Guideline
 * and four TextViews, the from and data values and their titles, then builds the instance through
 * the private constructor. The root must be a ScrollView. If any lookup fails, bind throws before
 * any object is created, so a returned instance never holds a null field.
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

public final class FragmentDeepLinkSignTypedDataBinding implements ViewBinding {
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

  /**
   * Reachable only through bind, which passes views that were all found non-null.
   */
  private FragmentDeepLinkSignTypedDataBinding(@NonNull ScrollView rootView,
      @NonNull Button btCancel, @NonNull Button btConfirm, @NonNull Guideline guideVerticalLine,
      @NonNull TextView tvData, @NonNull TextView tvDataTitle, @NonNull TextView tvFrom,
      @NonNull TextView tvFromTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.guideVerticalLine = guideVerticalLine;
    this.tvData = tvData;
    this.tvDataTitle = tvDataTitle;
    this.tvFrom = tvFrom;
    this.tvFromTitle = tvFromTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeepLinkSignTypedDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the new root rather than the parent,
   * then attaches it by hand when asked. A true flag with a null parent would reach addView on
   * null.
   */
  @NonNull
  public static FragmentDeepLinkSignTypedDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_deep_link_sign_typed_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeepLinkSignTypedDataBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID it tried. For
    // example, a missing tv_from skips the tv_from_title lookup and the error reports tv_from.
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

      // The cast requires the layout root to be a ScrollView, or a ClassCastException is thrown
      // here.
      return new FragmentDeepLinkSignTypedDataBinding((ScrollView) rootView, btCancel, btConfirm,
          guideVerticalLine, tvData, tvDataTitle, tvFrom, tvFromTitle);
    }
    // Converts the failed integer ID to its resource name for the message, then reports the
    // missing view as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
