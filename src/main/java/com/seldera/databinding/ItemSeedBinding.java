/*
 * Wraps the layout item_seed, which has one text view, tv_seed, under a LinearLayout root. Callers
 * obtain a binding through inflate or bind, since the constructor is private. bind throws, naming
 * the id, when tv_seed is absent.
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

public final class ItemSeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSeed;

  private ItemSeedBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSeed) {
    this.rootView = rootView;
    this.tvSeed = tvSeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params. The view is added by
    // addView, only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.item_seed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // A null result for tv_seed breaks out of this block to the throw. The exception message gets
    // the resource name from id.
    missingId: {
      id = R.id.tv_seed;
      TextView tvSeed = rootView.findViewById(id);
      if (tvSeed == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which any other root type fails with ClassCastException.
      return new ItemSeedBinding((LinearLayout) rootView, tvSeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
