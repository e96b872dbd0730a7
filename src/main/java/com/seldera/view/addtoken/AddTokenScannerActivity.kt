/*
 * Full-screen barcode scanner that runs a journeyapps CaptureManager on the binding's scanner
 * view. setContentView must run before init, because init reads binding.scanner and starts
 * decoding there. Each lifecycle callback is then forwarded to capture. On every resume the camera
 * permission is checked. If it is denied, a dialog appears after a delay and closes the screen
 * once it is confirmed.
 */
package com.seldera.view.addtoken

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import com.seldera.R
import com.seldera.databinding.ActivityAddTokenScannerBinding
import com.seldera.view.base.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.journeyapps.barcodescanner.CaptureManager

class AddTokenScannerActivity : BaseActivity() {

    private lateinit var binding: ActivityAddTokenScannerBinding

    /**
     * Cleared at the start of onResume and set at the end of onPause. The delayed permission
     * dialog reads it so that it is never shown while the activity is paused.
     */
    private var isOnPause = false
    private var capture: CaptureManager? = null

    override fun setContentView() {
        binding = ActivityAddTokenScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgBack.setOnClickListener { onBackPressed() }
    }

    override fun init() {
        val barcodeScannerView = binding.scanner
        capture = CaptureManager(this, barcodeScannerView)
        capture?.initializeFromIntent(intent, savedInstanceState)
        capture?.decode()
    }

    override fun onResume() {
        isOnPause = false
        super.onResume()
        capture?.onResume()
        checkPermission()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
        isOnPause = true
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    /**
     * The slide-right animation plays however the screen closes, including the back arrow and the
     * permission dialog.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Check permission if access to camera or not
     */
    private fun checkPermission() {
        // Below Android 6.0 (API 23), permissions are granted at install, so no runtime check is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // The dialog waits 1000 ms. If the activity paused in the meantime, nothing is
                // shown, and the next onResume runs the check again.
                Handler().postDelayed({
                    if (!isOnPause) {
                        val builder = MaterialAlertDialogBuilder(context)
                        builder.setCancelable(false)
                        builder.setMessage(getString(R.string.no_camera_permission_message))
                        builder.setPositiveButton(getString(R.string.dialog_btn_ok)) { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                        builder.create().show()
                    }

                }, 1000)
            }
        }
    }

    override fun getSubscriber(): Any? {
        return null
    }
}
