/*
 * Network helpers: a connectivity check that logs the active network's details through Timber, a
 * reader that drains an InputStream into a String, and a URL opener that falls back to an OK-only
 * alert when no app can open the link. The methods share no state and can be called in any order.
 */
package com.seldera.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.seldera.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class HttpUtils {
    public static final String TAG = "HttpUtils";

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // No active network counts as unavailable.
        if (ni == null) return false;

        String type = ni.getTypeName();
        String state = ni.getState().name();
        boolean isAvailable = ni.isAvailable();
        boolean isConnected = ni.isConnected();
        boolean isConnectedOrConnecting = ni.isConnectedOrConnecting();
        boolean isFailOver = ni.isFailover();
        boolean isRoaming = ni.isRoaming();

        Timber.d("type: %s", type);
        Timber.d("state: %s", state);
        Timber.d("isAvailable: %s", isAvailable);
        Timber.d("isConnected: %s", isConnected);
        Timber.d("isConnectedOrConnecting: %s", isConnectedOrConnecting);
        Timber.d("isFailover: %s", isFailOver);
        Timber.d("isRoaming: %s", isRoaming);

        // Only isConnected decides the result; a network that is available or still connecting
        // returns false. The other values are read just for debug logging.
        return isConnected;
    }

    public static String getStringFromInputStream(InputStream is) throws IOException {

        ByteArrayOutputStream bos = null;
        String line = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1, so the whole stream is consumed
            // before decoding.
            for (int ret; (ret = is.read(buf)) != -1; ) {
                bos.write(buf, 0, ret);
            }
            // Decoded with the platform default charset.
            line = bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The caller's stream is closed here on success and on failure, so it cannot be reused
            // afterwards.
            if (is != null)
                is.close();
            if (bos != null)
                bos.close();
        }

        return line;
    }

    public static void openURL(Activity act, String urlString) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            act.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            final AlertDialog.Builder builder = new MaterialAlertDialogBuilder(act);

            builder.setCancelable(false);
            builder.setMessage("No broswer app to handle");
            builder.setPositiveButton(act.getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            dialogInterface.dismiss();
                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
