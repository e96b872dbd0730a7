package com.seldera.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.seldera.databinding.DialogTranslucentBinding;
import com.seldera.view.base.BaseFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A translucent layer over the send or receive page while its coin could not be loaded, with a
 * dialog offering the way back to the wallet page. The host hides the layer once a coin loads.
 */
public class TranslucentDialogFragment extends BaseFragment {

    private static final String ARG_CANCELABLE = "cancelable";

    private AlertDialog mDialog;

    /**
     * @param cancelable whether Back or a tap outside may close the dialog
     */
    public static TranslucentDialogFragment newInstance(boolean cancelable) {
        TranslucentDialogFragment fragment = new TranslucentDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DialogTranslucentBinding.inflate(inflater, container, false).getRoot();
    }

    /**
     * The positive button closes the hosting page, which leads back to the wallet page; the
     * negative one only closes the dialog.
     */
    public void showDialog(final Context context, String message, String positiveText, String negativeText) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MaterialAlertDialogBuilder(context)
                .setMessage(message)
                .setCancelable(getArguments() != null && getArguments().getBoolean(ARG_CANCELABLE))
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setWindowAnimations(R.style.AnimationTranslucentTranslate);
        }
        mDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public Object getSubscriber() {
        return null;
    }
}
