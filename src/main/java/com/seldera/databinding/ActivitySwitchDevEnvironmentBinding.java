/*
 * Binds the activity_switch_dev_environment layout, whose LinearLayout root holds one Switch.
 * inflate creates the tree and delegates to bind. bind either returns a holder with that switch or
 * throws a NullPointerException naming R.id.switch_dev_environment.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivitySwitchDevEnvironmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch switchDevEnvironment;

  private ActivitySwitchDevEnvironmentBinding(@NonNull LinearLayout rootView,
      @NonNull Switch switchDevEnvironment) {
    this.rootView = rootView;
    this.switchDevEnvironment = switchDevEnvironment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchDevEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchDevEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached to parent only after inflation and only when asked, so parent may be
    // null unless attachToParent is true.
    View root = inflater.inflate(R.layout.activity_switch_dev_environment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchDevEnvironmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    // With one lookup, the only path to the throw below is a missing switch, so id there is always
    // R.id.switch_dev_environment.
    missingId: {
      id = R.id.switch_dev_environment;
      Switch switchDevEnvironment = rootView.findViewById(id);
      if (switchDevEnvironment == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout is unchecked; a different root element type surfaces as
      // ClassCastException.
      return new ActivitySwitchDevEnvironmentBinding((LinearLayout) rootView, switchDevEnvironment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
