/*
 * Binds the activity_backup_finish layout, which needs only one child, the bt_backup_finish
 * button. inflate creates the tree, and bind finds the button, then stores it with the top
 * LinearLayout, which is exposed both as getRoot and as the root field.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityBackupFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btBackupFinish;

  @NonNull
  public final LinearLayout root;

  private ActivityBackupFinishBinding(@NonNull LinearLayout rootView,
      @NonNull Button btBackupFinish, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btBackupFinish = btBackupFinish;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards means a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_backup_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupFinishBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the failure path after the block can name it.
    int id;
    missingId: {
      id = R.id.bt_backup_finish;
      Button btBackupFinish = rootView.findViewById(id);
      if (btBackupFinish == null) {
        break missingId;
      }

      // The top view is used as root without a lookup; a top view that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;
      return new ActivityBackupFinishBinding((LinearLayout) rootView, btBackupFinish, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
