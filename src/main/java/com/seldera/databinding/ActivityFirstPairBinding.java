/*
 * Binds activity_first_pair: a ScrollView root with a button, an inner LinearLayout and a
 * TextView. inflate produces the tree, and bind looks up the three children in order. It returns a
 * binding only when none of them is missing, and otherwise throws with the first missing ID.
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

public final class ActivityFirstPairBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind, taken by cast rather than by lookup. getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btFirstPair;

  @NonNull
  public final LinearLayout llFirstPairPassword;

  @NonNull
  public final TextView tvFirstPairPassword;

  /**
   * Private, and called once from bind after all three lookups return non-null views.
   */
  private ActivityFirstPairBinding(@NonNull ScrollView rootView, @NonNull Button btFirstPair,
      @NonNull LinearLayout llFirstPairPassword, @NonNull TextView tvFirstPairPassword) {
    this.rootView = rootView;
    this.btFirstPair = btFirstPair;
    this.llFirstPairPassword = llFirstPairPassword;
    this.tvFirstPairPassword = tvFirstPairPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstPairBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as inflate(inflater, null, false). With no parent, the root stays detached and its
    // layout_ attributes have no container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root, which is what bind must receive. The
    // optional attach through addView comes after inflation and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_first_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if bt_first_pair is absent, the block exits at once with id still equal to
      // R.id.bt_first_pair, and the two later lookups are skipped.
      id = R.id.bt_first_pair;
      Button btFirstPair = rootView.findViewById(id);
      if (btFirstPair == null) {
        break missingId;
      }

      id = R.id.ll_first_pair_password;
      LinearLayout llFirstPairPassword = rootView.findViewById(id);
      if (llFirstPairPassword == null) {
        break missingId;
      }

      id = R.id.tv_first_pair_password;
      TextView tvFirstPairPassword = rootView.findViewById(id);
      if (tvFirstPairPassword == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ScrollView, even though all
      // three children were found.
      return new ActivityFirstPairBinding((ScrollView) rootView, btFirstPair, llFirstPairPassword,
          tvFirstPairPassword);
    }
    // The failure path signals a missing view with NullPointerException, not a custom type.
    // Callers that catch it get the resource name in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
