/*
 * Keeps typed references to the views of the fragment_search_device layout so callers can reach
 * them without repeated lookups. Either inflate overload inflates that layout and passes the
 * resulting view to bind. bind looks up each required child by ID and builds an instance only when
 * every lookup succeeds. Otherwise it throws and names the first ID that was not found. The root
 * LinearLayout is held twice: in rootView, which getRoot returns, and in the public field root.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.skyfishjy.library.RippleBackground;

public final class FragmentSearchDeviceBinding implements ViewBinding {
    /**
     * Set from the same cast in bind as the public root field, so both always refer to one
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btSearchDeviceConnect;

    @NonNull
    public final ConstraintLayout llSearchDevice1;

    @NonNull
    public final ConstraintLayout llSearchDevice2;

    @NonNull
    public final RecyclerView recyclerviewSearchDevice;

    @NonNull
    public final RippleBackground rippleBackgroundBig;

    @NonNull
    public final RippleBackground rippleBackgroundSmall;

    /**
     * Not looked up by ID: bind passes the cast root view here, so this is the same object getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvProductInfo;

    @NonNull
    public final TextView tvSearchDeviceReset;

    private FragmentSearchDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button btSearchDeviceConnect,
            @NonNull ConstraintLayout llSearchDevice1, @NonNull ConstraintLayout llSearchDevice2,
            @NonNull RecyclerView recyclerviewSearchDevice, @NonNull RippleBackground rippleBackgroundBig,
            @NonNull RippleBackground rippleBackgroundSmall, @NonNull LinearLayout root,
            @NonNull TextView tvProductInfo, @NonNull TextView tvSearchDeviceReset) {
        this.rootView = rootView;
        this.btSearchDeviceConnect = btSearchDeviceConnect;
        this.llSearchDevice1 = llSearchDevice1;
        this.llSearchDevice2 = llSearchDevice2;
        this.recyclerviewSearchDevice = recyclerviewSearchDevice;
        this.rippleBackgroundBig = rippleBackgroundBig;
        this.rippleBackgroundSmall = rippleBackgroundSmall;
        this.root = root;
        this.tvProductInfo = tvProductInfo;
        this.tvSearchDeviceReset = tvSearchDeviceReset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated unattached and then added by hand when asked. Passing parent
        // still lets the inflater build layout params from it. If attachToParent is true, parent
        // must not be null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_search_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchDeviceBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so that after a break the code below the block
        // can name the view that was not found.
        int id;
        // Any failed lookup breaks out to the throw below the block. Reaching the return means all
        // eight children found by ID exist.
        missingId: {
            id = R.id.bt_search_device_connect;
            Button btSearchDeviceConnect = rootView.findViewById(id);
            if (btSearchDeviceConnect == null) {
                break missingId;
            }

            id = R.id.ll_search_device1;
            ConstraintLayout llSearchDevice1 = rootView.findViewById(id);
            if (llSearchDevice1 == null) {
                break missingId;
            }

            id = R.id.ll_search_device2;
            ConstraintLayout llSearchDevice2 = rootView.findViewById(id);
            if (llSearchDevice2 == null) {
                break missingId;
            }

            id = R.id.recyclerview_search_device;
            RecyclerView recyclerviewSearchDevice = rootView.findViewById(id);
            if (recyclerviewSearchDevice == null) {
                break missingId;
            }

            id = R.id.ripple_background_big;
            RippleBackground rippleBackgroundBig = rootView.findViewById(id);
            if (rippleBackgroundBig == null) {
                break missingId;
            }

            id = R.id.ripple_background_small;
            RippleBackground rippleBackgroundSmall = rootView.findViewById(id);
            if (rippleBackgroundSmall == null) {
                break missingId;
            }

            // The root itself fills the root field with no lookup. A root that is not a
            // LinearLayout fails here with a ClassCastException rather than the missing-view
            // error.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.tv_product_info;
            TextView tvProductInfo = rootView.findViewById(id);
            if (tvProductInfo == null) {
                break missingId;
            }

            id = R.id.tv_search_device_reset;
            TextView tvSearchDeviceReset = rootView.findViewById(id);
            if (tvSearchDeviceReset == null) {
                break missingId;
            }

            return new FragmentSearchDeviceBinding((LinearLayout) rootView, btSearchDeviceConnect, llSearchDevice1,
                    llSearchDevice2, recyclerviewSearchDevice, rippleBackgroundBig, rippleBackgroundSmall, root,
                    tvProductInfo, tvSearchDeviceReset);
        }
        // getResourceName turns the numeric ID into a readable name of the form package:id/name.
        // The message therefore identifies the view, though the exception type is
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
