/*
 * Wraps the fragment_bottom_sheet_add layout, whose LinearLayout root must contain a RecyclerView
 * with the recycler_view_bottom_sheet ID. Both inflate methods end in bind. bind throws if that
 * child is missing and otherwise returns an object holding the root and the child.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class FragmentBottomSheetAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewBottomSheet;

  private FragmentBottomSheetAddBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewBottomSheet) {
    this.rootView = rootView;
    this.recyclerViewBottomSheet = recyclerViewBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true, addView attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetAddBinding bind(@NonNull View rootView) {
    int id;
    // The one required lookup; if it fails, id still holds its ID for the message below.
    missingId: {
      id = R.id.recycler_view_bottom_sheet;
      RecyclerView recyclerViewBottomSheet = rootView.findViewById(id);
      if (recyclerViewBottomSheet == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException at this point.
      return new FragmentBottomSheetAddBinding((LinearLayout) rootView, recyclerViewBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
