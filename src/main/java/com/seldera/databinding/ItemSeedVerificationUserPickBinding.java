/*
 * Wraps the layout item_seed_verification_user_pick: a LinearLayout root holding one text view,
 * tv_seed. inflate builds the tree and hands it to bind, which looks the text view up and builds
 * the binding through the private constructor. A missing view leads to a NullPointerException that
 * names its id.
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

public final class ItemSeedVerificationUserPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSeed;

  private ItemSeedVerificationUserPickBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSeed) {
    this.rootView = rootView;
    this.tvSeed = tvSeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeedVerificationUserPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeedVerificationUserPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, since attachToRoot is false. The view joins the
    // parent through addView, only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_seed_verification_user_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeedVerificationUserPickBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // If tv_seed is not found, the break jumps over the return to the throw, with id set to
    // tv_seed.
    missingId: {
      id = R.id.tv_seed;
      TextView tvSeed = rootView.findViewById(id);
      if (tvSeed == null) {
        break missingId;
      }

      // This cast needs the root of the bound tree to be a LinearLayout.
      return new ItemSeedVerificationUserPickBinding((LinearLayout) rootView, tvSeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
