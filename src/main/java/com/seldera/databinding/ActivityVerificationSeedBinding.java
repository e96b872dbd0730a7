/*
 * Binds the activity_verification_seed layout. The fields are a ConstraintLayout root holding a
 * verify button, an EditText, two guidelines and three text views, one of them for a verify error.
 * inflate creates the tree and passes the root to bind. bind fetches the children by ID one after
 * another. llVerification is the root view itself rather than a child, so it shares its object
 * with getRoot. A single missing child makes bind throw with that child's resource name.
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

public final class ActivityVerificationSeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btVerify;

  @NonNull
  public final EditText etVerification;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ConstraintLayout llVerification;

  @NonNull
  public final TextView tvSeedsCalDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVerifyError;

  private ActivityVerificationSeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btVerify, @NonNull EditText etVerification, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ConstraintLayout llVerification,
      @NonNull TextView tvSeedsCalDesc, @NonNull TextView tvTitle, @NonNull TextView tvVerifyError) {
    this.rootView = rootView;
    this.btVerify = btVerify;
    this.etVerification = etVerification;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.llVerification = llVerification;
    this.tvSeedsCalDesc = tvSeedsCalDesc;
    this.tvTitle = tvTitle;
    this.tvVerifyError = tvVerifyError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationSeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationSeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and joined to parent only when attachToParent is true. A null
    // parent then fails at addView.
    View root = inflater.inflate(R.layout.activity_verification_seed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationSeedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    // The order of lookups fixes which ID an error reports. For example, if et_verification and
    // tv_title are both absent, id holds R.id.et_verification at the break, because that lookup
    // comes first.
    missingId: {
      id = R.id.bt_verify;
      Button btVerify = rootView.findViewById(id);
      if (btVerify == null) {
        break missingId;
      }

      id = R.id.et_verification;
      EditText etVerification = rootView.findViewById(id);
      if (etVerification == null) {
        break missingId;
      }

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

      // The cast takes the root as llVerification without a search. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view exception.
      ConstraintLayout llVerification = (ConstraintLayout) rootView;

      id = R.id.tv_seeds_cal_desc;
      TextView tvSeedsCalDesc = rootView.findViewById(id);
      if (tvSeedsCalDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_verify_error;
      TextView tvVerifyError = rootView.findViewById(id);
      if (tvVerifyError == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeed; the root cast is repeated for the private
      // rootView field.
      return new ActivityVerificationSeedBinding((ConstraintLayout) rootView, btVerify,
          etVerification, guidelineEnd, guidelineStart, llVerification, tvSeedsCalDesc, tvTitle,
          tvVerifyError);
    }
    // Builds the message from the ID of the failed lookup, giving text such as "Missing required
    // view with ID: <package>:id/tv_verify_error" when the error view alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
