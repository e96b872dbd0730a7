/*
 * Shows a bottom sheet with a market analysis page for one coin, drawn in a WebView from a bundled
 * HTML asset. newInstance hands out one shared instance. show removes it from the given manager,
 * stores the tag as the coin type and displays it, and onCreateView then maps that coin type to a
 * title and a symbol. The symbol replaces the first "BTC" in the asset before loading, and a
 * progress bar is visible while the page loads.
 */
package com.seldera.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.seldera.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MarketAnalysisBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Created lazily and shared by every newInstance caller; the double check under the class lock
     * creates it at most once.
     */
    private static MarketAnalysisBottomSheetFragment dialog;
    /**
     * Set from the tag passed to show and read in onCreateView, so show must set it before the
     * view is built.
     */
    private String coinType = "";

    public static MarketAnalysisBottomSheetFragment newInstance() {
        if (dialog == null) {
            synchronized (MarketAnalysisBottomSheetFragment.class) {
                if (dialog == null) {
                    dialog = new MarketAnalysisBottomSheetFragment();
                }
            }
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the bottom sheet theme
        // applies.
        this.setStyle(BottomSheetDialogFragment.STYLE_NORMAL,
                R.style.AppTheme_BottomSheetDialog);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottom_sheet_market_analysis, container, false);
        WebView mWebView = (WebView) rootView.findViewById(R.id.webview);
        TextView marketAnalysisText = (TextView) rootView.findViewById(R.id.tv_market_analysis);
        final ProgressBar mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        ImageView closeImage = (ImageView) rootView.findViewById(R.id.img_close);
        NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);
        ConstraintLayout header = (ConstraintLayout) rootView.findViewById(R.id.header);

        String symbol = "";
        String title = "";
        // For example, tag "3C" gives symbol "ETH" and an ETH title, and "00" keeps the symbol
        // empty so the asset's BTC text stays; any unlisted tag leaves both title and symbol
        // empty.
        switch (coinType) {
            case "00":
                symbol = "";
                title = getString(R.string.tv_market_analysis, "BTC");
                break;
            case "3C":
                symbol = "ETH";
                title = getString(R.string.tv_market_analysis, "ETH");
                break;
            case "02":
                symbol = "LTC";
                title = getString(R.string.tv_market_analysis, "LTC");
                break;
            case "91":
                symbol = "BCH";
                title = getString(R.string.tv_market_analysis, "BCH");
                break;
            case "C2:0xdac17f958d2ee523a2206206994597c13d831ec7":
                symbol = "USDT";
                title = getString(R.string.tv_market_analysis, "USDT");
                break;
            default:
                break;
        }
        marketAnalysisText.setText(title);
        try {
            // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8.
            InputStream is = getContext().getAssets().open("market_analysis_btc.html");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String html = new String(buffer, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder(html);
            if (!TextUtils.isEmpty(symbol)) {
                // Only the first "BTC" in the page is swapped for the symbol.
                int index = builder.indexOf("BTC");
                builder.replace(index, index + 3, symbol);
            }
            // A null base URL loads the markup as inline data; an IOException leaves the WebView
            // empty while the title stays set.
            mWebView.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Shows the progress bar when the page starts loading and hides it when loading finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        closeImage.setOnClickListener(view -> dismiss());
        return rootView;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        try {
            // Removes this shared instance from the manager before it is shown again; any
            // exception is printed and swallowed, and the sheet is then not shown.
            fragmentManager.beginTransaction().remove(this).commit();
            coinType = tag;
            super.show(fragmentManager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
