/*
 * Holds the views of the item_history layout: a title text view and a nested RecyclerView under a
 * LinearLayout root. inflate builds the tree, and bind resolves both IDs, throwing
 * NullPointerException with the resource name of the first one that is absent.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the reference is held; nothing in this class sets the list's adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerviewHistoryData;

  @NonNull
  public final TextView tvHistoryTitle;

  private ItemHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewHistoryData, @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.recyclerviewHistoryData = recyclerviewHistoryData;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller is responsible for adding the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching happens below so that bind receives the
    // item root.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The list is looked up before the title, so when both are absent the error names
      // recyclerview_history_data.
      id = R.id.recyclerview_history_data;
      RecyclerView recyclerviewHistoryData = rootView.findViewById(id);
      if (recyclerviewHistoryData == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = rootView.findViewById(id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated top view is not a LinearLayout.
      return new ItemHistoryBinding((LinearLayout) rootView, recyclerviewHistoryData,
          tvHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
