/*
 * Gives typed access to the views of the item_ad layout. inflate builds the tree and hands it to
 * bind, which looks up the text view and wraps it with the card root in a holder whose fields are
 * final. The root card is exposed twice, through getRoot and through cardviewItemWallet.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemAdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardviewItemWallet;

  @NonNull
  public final TextView tvAd;

  private ItemAdBinding(@NonNull CardView rootView, @NonNull CardView cardviewItemWallet,
      @NonNull TextView tvAd) {
    this.rootView = rootView;
    // Holds the same CardView object as rootView, because bind passes the root for both arguments.
    this.cardviewItemWallet = cardviewItemWallet;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false, so it only supplies LayoutParams for the root.
    // The inflated item root, not the parent, is what comes back and reaches bind.
    View root = inflater.inflate(R.layout.item_ad, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    CardView cardviewItemWallet = (CardView) rootView;

    int id;
    // A break out of this labeled block skips the constructor and lands on the error path, with id
    // still holding the ID that was just searched.
    missingId: {
      id = R.id.tv_ad;
      TextView tvAd = rootView.findViewById(id);
      if (tvAd == null) {
        break missingId;
      }

      return new ItemAdBinding((CardView) rootView, cardviewItemWallet, tvAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
