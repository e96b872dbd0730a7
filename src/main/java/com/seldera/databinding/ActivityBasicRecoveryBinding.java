/*
 * Typed view holder for the activity_basic_recovery layout: an included app bar, an EditText, a
 * verify button, two guidelines and three text views. inflate creates the tree and passes it to
 * bind. bind looks up each id in a fixed order, wraps the included app bar in its own
 * AppbarBinding and returns the holder. The top ConstraintLayout is both getRoot and
 * rootViewBasicRecovery.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityBasicRecoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AppbarBinding for the included app bar, so its inner views are reached through this field
   * rather than directly.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final Button btRecoverVerify;

  @NonNull
  public final EditText etSeed;

  /**
   * Guidelines only shape the layout but are still required: bind fails if either id is absent.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ConstraintLayout rootViewBasicRecovery;

  @NonNull
  public final TextView tvBasicRecoveryHint;

  @NonNull
  public final TextView tvBasicRecoveryMessage;

  @NonNull
  public final TextView tvRecoveryError;

  private ActivityBasicRecoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull Button btRecoverVerify, @NonNull EditText etSeed,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ConstraintLayout rootViewBasicRecovery, @NonNull TextView tvBasicRecoveryHint,
      @NonNull TextView tvBasicRecoveryMessage, @NonNull TextView tvRecoveryError) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btRecoverVerify = btRecoverVerify;
    this.etSeed = etSeed;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.rootViewBasicRecovery = rootViewBasicRecovery;
    this.tvBasicRecoveryHint = tvBasicRecoveryHint;
    this.tvBasicRecoveryMessage = tvBasicRecoveryMessage;
    this.tvRecoveryError = tvRecoveryError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must place the returned holder's getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the addView below needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_basic_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasicRecoveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      // Looked up as a plain View because it is the root of an included layout, then handed to
      // AppbarBinding.bind.
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.bt_recover_verify;
      Button btRecoverVerify = rootView.findViewById(id);
      if (btRecoverVerify == null) {
        break missingId;
      }

      id = R.id.et_seed;
      EditText etSeed = rootView.findViewById(id);
      if (etSeed == null) {
        break missingId;
      }

      // For example, a layout lacking guideline_end passes the first three checks and breaks here
      // with id equal to R.id.guideline_end.
      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      // rootViewBasicRecovery is not searched for; it is the passed root cast to ConstraintLayout,
      // which throws ClassCastException for any other top view type.
      ConstraintLayout rootViewBasicRecovery = (ConstraintLayout) rootView;

      id = R.id.tv_basic_recovery_hint;
      TextView tvBasicRecoveryHint = rootView.findViewById(id);
      if (tvBasicRecoveryHint == null) {
        break missingId;
      }

      id = R.id.tv_basic_recovery_message;
      TextView tvBasicRecoveryMessage = rootView.findViewById(id);
      if (tvBasicRecoveryMessage == null) {
        break missingId;
      }

      id = R.id.tv_recovery_error;
      TextView tvRecoveryError = rootView.findViewById(id);
      if (tvRecoveryError == null) {
        break missingId;
      }

      return new ActivityBasicRecoveryBinding((ConstraintLayout) rootView, binding_appbar,
          btRecoverVerify, etSeed, guidelineEnd, guidelineStart, rootViewBasicRecovery,
          tvBasicRecoveryHint, tvBasicRecoveryMessage, tvRecoveryError);
    }
    // Only reached through a break; the message names the id that was being looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
