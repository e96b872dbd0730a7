/*
 * Gives callers direct fields for the header, close image, progress bar, scroll view, title text
 * and WebView of the fragment_bottom_sheet_market_analysis layout. Either inflate method leads to
 * bind, and bind also works on an existing tree. bind finds the six children in a fixed order and
 * throws on the first that is absent. The object it returns only holds those references and does
 * nothing to the WebView or any other view.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class FragmentBottomSheetMarketAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvMarketAnalysis;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances come only from bind, once all six lookups have succeeded.
   */
  private FragmentBottomSheetMarketAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout header, @NonNull ImageView imgClose,
      @NonNull ProgressBar progressbar, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvMarketAnalysis, @NonNull WebView webview) {
    this.rootView = rootView;
    this.header = header;
    this.imgClose = imgClose;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.tvMarketAnalysis = tvMarketAnalysis;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetMarketAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetMarketAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attachToRoot is always false; addView does any attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_market_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetMarketAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id first, so a break leaves id naming the missing view. For
    // example, if header, img_close and progressbar are found but scroll_view is not, the message
    // names scroll_view, and tv_market_analysis and webview are never searched.
    missingId: {
      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_market_analysis;
      TextView tvMarketAnalysis = rootView.findViewById(id);
      if (tvMarketAnalysis == null) {
        break missingId;
      }

      // Last check; it runs only when all five views before it were found.
      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout throws ClassCastException
      // after every lookup has passed.
      return new FragmentBottomSheetMarketAnalysisBinding((LinearLayout) rootView, header, imgClose,
          progressbar, scrollView, tvMarketAnalysis, webview);
    }
    // Reached only by a break; the message gives the missing ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
