/*
 * Binds the history screen layout, whose root is a ConstraintLayout, to typed references for a
 * Chip, a ChipGroup, a RecyclerView, a SwipeRefreshLayout and an empty-state TextView. inflate
 * creates the tree and passes its root to bind. bind looks up the five views in a fixed order and,
 * only if all are present, builds the instance through the private constructor. The fields are
 * final and set once, so one instance always refers to one view tree.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chip;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvHistoryEmpty;

  /**
   * Private, so every instance comes from bind after all five lookups have succeeded.
   */
  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chip,
      @NonNull ChipGroup chipGroup, @NonNull RecyclerView rvHistory,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvHistoryEmpty) {
    this.rootView = rootView;
    this.chip = chip;
    this.chipGroup = chipGroup;
    this.rvHistory = rvHistory;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvHistoryEmpty = tvHistoryEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Asks the inflater not to attach, so the inflated root rather than the parent is returned.
   * parent still supplies layout params, and the manual addView attaches the root when requested.
   */
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // The IDs mix naming styles, chipGroup and swipeRefreshLayout against rv_history and
    // tv_history_empty, and each must match the layout exactly. A mismatch breaks out of this
    // block with id holding the ID that failed.
    missingId: {
      id = R.id.chip;
      Chip chip = rootView.findViewById(id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = rootView.findViewById(id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_history_empty;
      TextView tvHistoryEmpty = rootView.findViewById(id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentHistoryBinding((ConstraintLayout) rootView, chip, chipGroup, rvHistory,
          swipeRefreshLayout, tvHistoryEmpty);
    }
    // For example, if rv_history is absent, id still holds that ID when the block is left, and the
    // thrown message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
