/*
 * Binds the views of the create-wallet layout, including a Material slider and button, to typed
 * final fields. inflate builds the tree from R.layout.activity_create_wallet, and bind checks each
 * of the ten required ids under the root before constructing the object. A missing id ends in a
 * NullPointerException naming it, so no instance ever holds a null view.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class ActivityCreateWalletBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnGenerateSeed;

  @NonNull
  public final LinearLayout containerByApp;

  @NonNull
  public final LinearLayout containerByCard;

  @NonNull
  public final LinearLayout llCreateWallet;

  @NonNull
  public final Slider sliderSeedLength;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLabelByApp;

  @NonNull
  public final TextView tvLabelByCard;

  @NonNull
  public final TextView tvLabelRecommended;

  @NonNull
  public final TextView tvSeedLengthValue;

  /**
   * Private; only bind calls it, after confirming that each argument is present.
   */
  private ActivityCreateWalletBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnGenerateSeed, @NonNull LinearLayout containerByApp,
      @NonNull LinearLayout containerByCard, @NonNull LinearLayout llCreateWallet,
      @NonNull Slider sliderSeedLength, @NonNull TextView tvDescription,
      @NonNull TextView tvLabelByApp, @NonNull TextView tvLabelByCard,
      @NonNull TextView tvLabelRecommended, @NonNull TextView tvSeedLengthValue) {
    this.rootView = rootView;
    this.btnGenerateSeed = btnGenerateSeed;
    this.containerByApp = containerByApp;
    this.containerByCard = containerByCard;
    this.llCreateWallet = llCreateWallet;
    this.sliderSeedLength = sliderSeedLength;
    this.tvDescription = tvDescription;
    this.tvLabelByApp = tvLabelByApp;
    this.tvLabelByCard = tvLabelByCard;
    this.tvLabelRecommended = tvLabelRecommended;
    this.tvSeedLengthValue = tvSeedLengthValue;
  }

  /**
   * Returns the ScrollView that bind received as its root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a window or
   * parent itself.
   */
  @NonNull
  public static ActivityCreateWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is used directly in addView
   * after inflation.
   */
  @NonNull
  public static ActivityCreateWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which is what bind expects; a
    // non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_create_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is looked up with findViewById on the root in the order below; the first absent one
   * stops the search and determines the error message.
   */
  @NonNull
  public static ActivityCreateWalletBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the throw below can name whichever id failed.
    int id;
    missingId: {
      id = R.id.btn_generate_seed;
      MaterialButton btnGenerateSeed = rootView.findViewById(id);
      if (btnGenerateSeed == null) {
        break missingId;
      }

      id = R.id.container_by_app;
      LinearLayout containerByApp = rootView.findViewById(id);
      if (containerByApp == null) {
        break missingId;
      }

      id = R.id.container_by_card;
      LinearLayout containerByCard = rootView.findViewById(id);
      if (containerByCard == null) {
        break missingId;
      }

      id = R.id.ll_create_wallet;
      LinearLayout llCreateWallet = rootView.findViewById(id);
      if (llCreateWallet == null) {
        break missingId;
      }

      id = R.id.slider_seed_length;
      // The Slider comes from Material Components; like the other views, it is assigned through
      // the generic findViewById, so a view of another class under this id fails with
      // ClassCastException.
      Slider sliderSeedLength = rootView.findViewById(id);
      if (sliderSeedLength == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_label_by_app;
      TextView tvLabelByApp = rootView.findViewById(id);
      if (tvLabelByApp == null) {
        break missingId;
      }

      id = R.id.tv_label_by_card;
      TextView tvLabelByCard = rootView.findViewById(id);
      if (tvLabelByCard == null) {
        break missingId;
      }

      id = R.id.tv_label_recommended;
      TextView tvLabelRecommended = rootView.findViewById(id);
      if (tvLabelRecommended == null) {
        break missingId;
      }

      id = R.id.tv_seed_length_value;
      TextView tvSeedLengthValue = rootView.findViewById(id);
      if (tvSeedLengthValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must be a ScrollView for this cast.
      return new ActivityCreateWalletBinding((ScrollView) rootView, btnGenerateSeed, containerByApp,
          containerByCard, llCreateWallet, sliderSeedLength, tvDescription, tvLabelByApp,
          tvLabelByCard, tvLabelRecommended, tvSeedLengthValue);
    }
    // Resolves the failed numeric id to its resource name, so the message is readable before the
    // exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
