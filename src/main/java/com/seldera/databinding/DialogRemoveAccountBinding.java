/*
 * Inflates or binds the dialog_remove_account layout, exposing its LinearLayout root and two
 * message TextViews. Both inflate overloads end in bind, which checks each required child in turn
 * and throws naming the first one it cannot find, so a returned binding never holds a null view.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class DialogRemoveAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogResetRoot;

  @NonNull
  public final TextView tvRemoveAccountMessage1;

  @NonNull
  public final TextView tvRemoveAccountMessage2;

  private DialogRemoveAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogResetRoot, @NonNull TextView tvRemoveAccountMessage1,
      @NonNull TextView tvRemoveAccountMessage2) {
    this.rootView = rootView;
    // dialogResetRoot is the same object as rootView, because bind passes the root view for both.
    this.dialogResetRoot = dialogResetRoot;
    this.tvRemoveAccountMessage1 = tvRemoveAccountMessage1;
    this.tvRemoveAccountMessage2 = tvRemoveAccountMessage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it happens separately, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_remove_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAccountBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    LinearLayout dialogResetRoot = (LinearLayout) rootView;

    int id;
    // id is overwritten before each lookup, so on break it holds the id that failed; for instance,
    // if message1 is found but message2 is not, the error names tv_remove_account_message2.
    missingId: {
      id = R.id.tv_remove_account_message1;
      TextView tvRemoveAccountMessage1 = rootView.findViewById(id);
      if (tvRemoveAccountMessage1 == null) {
        break missingId;
      }

      id = R.id.tv_remove_account_message2;
      TextView tvRemoveAccountMessage2 = rootView.findViewById(id);
      if (tvRemoveAccountMessage2 == null) {
        break missingId;
      }

      return new DialogRemoveAccountBinding((LinearLayout) rootView, dialogResetRoot,
          tvRemoveAccountMessage1, tvRemoveAccountMessage2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
