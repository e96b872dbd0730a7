/*
 * Inflates or binds the dialog_round_rect layout, exposing its ConstraintLayout root and four
 * required children: an ImageView and three TextViews. Inflation always passes through bind, which
 * looks the children up in a fixed order and throws on the first that is missing, so callers get
 * either a complete binding or an exception.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class DialogRoundRectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogChangeCardRoot;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtOk;

  @NonNull
  public final TextView txtTitle;

  private DialogRoundRectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogChangeCardRoot, @NonNull ImageView imgIcon,
      @NonNull TextView txtContent, @NonNull TextView txtOk, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    // dialogChangeCardRoot is the root view itself, not a separate child, so changes to it affect
    // getRoot() as well.
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.imgIcon = imgIcon;
    this.txtContent = txtContent;
    this.txtOk = txtOk;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoundRectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoundRectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent must be non-null whenever it is
    // true.
    View root = inflater.inflate(R.layout.dialog_round_rect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoundRectBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    ConstraintLayout dialogChangeCardRoot = (ConstraintLayout) rootView;

    int id;
    // Lookups run img_icon, txt_content, txt_ok, txt_title, and each assigns id first, so a break
    // leaves id at the failing lookup; for example, if only txt_ok is absent, the exception names
    // txt_ok.
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = rootView.findViewById(id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_ok;
      TextView txtOk = rootView.findViewById(id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reaching this line means all four lookups returned non-null views.
      return new DialogRoundRectBinding((ConstraintLayout) rootView, dialogChangeCardRoot, imgIcon,
          txtContent, txtOk, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
