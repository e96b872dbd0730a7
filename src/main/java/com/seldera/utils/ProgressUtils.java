/*
 * Manages one app-wide ProgressDialog held in a static field, so every method here works on the
 * same dialog. The create and update methods do their work directly when called on the main
 * thread, and otherwise post the same work to the UI thread through React Native's UiThreadUtil.
 * createHorizontalProgress also blocks its caller until that posted work has run. cancelProgress
 * dismisses and forgets the dialog, and the next create call then builds a new one with the
 * Context it is given. isShowing reports the state without changing it.
 */
package com.seldera.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.facebook.react.bridge.UiThreadUtil;

import java.util.concurrent.CountDownLatch;

public class ProgressUtils {
    /**
     * Shared by every method; null means no dialog has been built since the last cancelProgress.
     * The create and update methods write it only on the main thread, while cancelProgress clears
     * it on whatever thread calls it.
     */
    private static ProgressDialog progressDialog ;

    public static void createProgress(final Context context,final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An existing dialog is reused with its style and showing state unchanged, so only the
            // message changes. A dialog hidden by other means stays hidden here, unlike in
            // updateProgress.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }

            progressDialog.setMessage(message);
        } else {
            // The posted work runs later, so this call returns before the dialog exists, and
            // isShowing may still report false right afterwards.
            UiThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                    }

                    progressDialog.setMessage(message);
                }
            });
        }
    }

    /**
     * Returns the shared dialog so the caller can set progress values against the max of 100.
     */
    public static ProgressDialog createHorizontalProgress(final Context context,final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A dialog that already exists, for example a spinner from createProgress, is returned
            // in its current style, because style and max are set only on a newly built dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            progressDialog.setMessage(message);
        } else {
            // The latch makes the calling thread wait until the UI thread has built the dialog, so
            // the returned reference is the new dialog rather than null.
            final CountDownLatch latch = new CountDownLatch(1);
            UiThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMax(100);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();
                    }

                    progressDialog.setMessage(message);
                    } finally {
                        latch.countDown();
                    }
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                // On interrupt the wait ends early and the interrupt flag is restored. The
                // returned value may then be null or an older dialog if the posted work has not
                // run yet.
                Thread.currentThread().interrupt();
            }
        }
        return progressDialog;
    }

    /**
     * Runs on the caller's thread without posting to the UI thread.
     */
    public static void cancelProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    // A dialog's context is normally a theme wrapper around the Context given at
                    // creation, so unwrapping one level recovers the Activity.
                    Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();

                    // Skip dismissing when the owning activity is already going away
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // The reference is cleared whether or not the dialog was showing or was dismissed, so
            // the next create call always builds a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Unlike createProgress, this reconfigures an existing but hidden dialog as a spinner and
     * shows it again. The message is set before show, so the text is there when the dialog first
     * appears.
     */
    public static void updateProgress(final Context context, final String message)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(message);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }else
            {
                if(progressDialog.isShowing()) {
                    progressDialog.setMessage(message);
                }else
                {
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(message);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                }
            }
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    if(progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(message);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                    }else
                    {
                        if(progressDialog.isShowing()) {
                            progressDialog.setMessage(message);
                        }else
                        {
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(message);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the field on the caller's thread, so a dialog that has been posted but not yet built
     * counts as not showing.
     */
    public static boolean isShowing() {
        if(progressDialog == null )
            return false;
        else
            return progressDialog.isShowing();
    }
}
