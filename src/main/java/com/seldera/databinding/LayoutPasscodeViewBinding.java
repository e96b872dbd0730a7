/*
 * Collects the views of the layout_passcode_view layout, whose root is a ConstraintLayout, into
 * one object. These are a cancel TextView, a LinearLayout llDots, ten TextViews number0 to
 * number9, an ImageView numberB and three more TextViews. Inflation hands the root to bind, which
 * resolves all sixteen by ID in a fixed order. If any is absent, bind throws and names it before a
 * binding exists. A returned binding therefore holds only non-null views of one tree, and getRoot
 * gives the ConstraintLayout that contains them.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class LayoutPasscodeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view with ID cancel must be a TextView or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout llDots;

  /**
   * Each of number0 to number9 is found under the ID of the same name, so renaming one of those
   * IDs in the layout needs the matching field and lookup here.
   */
  @NonNull
  public final TextView number0;

  @NonNull
  public final TextView number1;

  @NonNull
  public final TextView number2;

  @NonNull
  public final TextView number3;

  @NonNull
  public final TextView number4;

  @NonNull
  public final TextView number5;

  @NonNull
  public final TextView number6;

  @NonNull
  public final TextView number7;

  @NonNull
  public final TextView number8;

  @NonNull
  public final TextView number9;

  /**
   * numberB is the only ImageView in the set. Unlike number0 to number9 it is not a TextView, so
   * its class in the layout must stay an ImageView or a subclass.
   */
  @NonNull
  public final ImageView numberB;

  @NonNull
  public final TextView tvForgetPinCode;

  @NonNull
  public final TextView tvPincodeTip;

  @NonNull
  public final TextView tvPincodeTitle;

  /**
   * Private; the sixteen views arrive only from bind, after each has passed its null check.
   */
  private LayoutPasscodeViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout llDots, @NonNull TextView number0, @NonNull TextView number1,
      @NonNull TextView number2, @NonNull TextView number3, @NonNull TextView number4,
      @NonNull TextView number5, @NonNull TextView number6, @NonNull TextView number7,
      @NonNull TextView number8, @NonNull TextView number9, @NonNull ImageView numberB,
      @NonNull TextView tvForgetPinCode, @NonNull TextView tvPincodeTip,
      @NonNull TextView tvPincodeTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.llDots = llDots;
    this.number0 = number0;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.number6 = number6;
    this.number7 = number7;
    this.number8 = number8;
    this.number9 = number9;
    this.numberB = numberB;
    this.tvForgetPinCode = tvForgetPinCode;
    this.tvPincodeTip = tvPincodeTip;
    this.tvPincodeTitle = tvPincodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPasscodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no layout parameters from a container; the caller adds
    // getRoot where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPasscodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout parameters but not attached by the inflater. The
    // addView call then attaches it only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_passcode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPasscodeViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Lookup order is cancel, ll_dots, number0 to number9, numberB, tv_forget_pin_code,
    // tv_pincode_tip, then tv_pincode_title. For instance, with number3 and tv_pincode_tip both
    // missing, the break happens at number3 with id equal to R.id.number3. Only that name appears,
    // and tv_pincode_tip is never checked.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ll_dots;
      LinearLayout llDots = rootView.findViewById(id);
      if (llDots == null) {
        break missingId;
      }

      id = R.id.number0;
      TextView number0 = rootView.findViewById(id);
      if (number0 == null) {
        break missingId;
      }

      id = R.id.number1;
      TextView number1 = rootView.findViewById(id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number2;
      TextView number2 = rootView.findViewById(id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number3;
      TextView number3 = rootView.findViewById(id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.number4;
      TextView number4 = rootView.findViewById(id);
      if (number4 == null) {
        break missingId;
      }

      id = R.id.number5;
      TextView number5 = rootView.findViewById(id);
      if (number5 == null) {
        break missingId;
      }

      id = R.id.number6;
      TextView number6 = rootView.findViewById(id);
      if (number6 == null) {
        break missingId;
      }

      id = R.id.number7;
      TextView number7 = rootView.findViewById(id);
      if (number7 == null) {
        break missingId;
      }

      id = R.id.number8;
      TextView number8 = rootView.findViewById(id);
      if (number8 == null) {
        break missingId;
      }

      id = R.id.number9;
      TextView number9 = rootView.findViewById(id);
      if (number9 == null) {
        break missingId;
      }

      id = R.id.numberB;
      ImageView numberB = rootView.findViewById(id);
      if (numberB == null) {
        break missingId;
      }

      id = R.id.tv_forget_pin_code;
      TextView tvForgetPinCode = rootView.findViewById(id);
      if (tvForgetPinCode == null) {
        break missingId;
      }

      id = R.id.tv_pincode_tip;
      TextView tvPincodeTip = rootView.findViewById(id);
      if (tvPincodeTip == null) {
        break missingId;
      }

      id = R.id.tv_pincode_title;
      TextView tvPincodeTitle = rootView.findViewById(id);
      if (tvPincodeTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another class throws ClassCastException
      // only after all sixteen children were found.
      return new LayoutPasscodeViewBinding((ConstraintLayout) rootView, cancel, llDots, number0,
          number1, number2, number3, number4, number5, number6, number7, number8, number9, numberB,
          tvForgetPinCode, tvPincodeTip, tvPincodeTitle);
    }
    // getResourceName expands the saved id into its full package:id/entry name, which ends up in
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
