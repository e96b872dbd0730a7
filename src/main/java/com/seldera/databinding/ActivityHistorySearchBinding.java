/*
 * Binds the history search layout: a ScrollView root holding two buttons and a RecyclerView.
 * inflate builds the tree from R.layout.activity_history_search and passes it to bind. bind finds
 * the three children by id in order, throws for the first one absent, and otherwise wraps them
 * together with the root in a new instance.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityHistorySearchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btHistorySearchApply;

  @NonNull
  public final Button btHistorySearchDate;

  @NonNull
  public final RecyclerView recyclerviewHistorySearchCurrency;

  /**
   * The constructor is private and only reached from bind once every child has been found, so no
   * field is ever null.
   */
  private ActivityHistorySearchBinding(@NonNull ScrollView rootView,
      @NonNull Button btHistorySearchApply, @NonNull Button btHistorySearchDate,
      @NonNull RecyclerView recyclerviewHistorySearchCurrency) {
    this.rootView = rootView;
    this.btHistorySearchApply = btHistorySearchApply;
    this.btHistorySearchDate = btHistorySearchDate;
    this.recyclerviewHistorySearchCurrency = recyclerviewHistorySearchCurrency;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout params here; attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.activity_history_search, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistorySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.bt_history_search_apply;
      Button btHistorySearchApply = rootView.findViewById(id);
      if (btHistorySearchApply == null) {
        break missingId;
      }

      id = R.id.bt_history_search_date;
      Button btHistorySearchDate = rootView.findViewById(id);
      if (btHistorySearchDate == null) {
        break missingId;
      }

      // The RecyclerView is only found here. bind gives it no adapter or layout manager, so
      // setting those up is left to the caller.
      id = R.id.recyclerview_history_search_currency;
      RecyclerView recyclerviewHistorySearchCurrency = rootView.findViewById(id);
      if (recyclerviewHistorySearchCurrency == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all three children are found.
      return new ActivityHistorySearchBinding((ScrollView) rootView, btHistorySearchApply,
          btHistorySearchDate, recyclerviewHistorySearchCurrency);
    }
    // id is the last value assigned before the break. For example, it holds
    // bt_history_search_date's id when that button is absent but the apply button was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
