/*
 * Checks whether the device can authenticate with biometrics and builds the settings used to show
 * a BiometricPrompt.
 */
package com.seldera.utils

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import timber.log.Timber

class BiometricUtils {

    fun checkBiometricAvailability(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        // Only BIOMETRIC_SUCCESS returns true. Missing hardware, unavailable hardware, no
        // enrollment and any other status all return false, and the first two also log an error.
        return when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                Timber.d("App can authenticate using biometrics.")
               return true
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                Timber.e("No biometric features available on this device.")
                return false
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                Timber.e("Biometric features are currently unavailable.")
                return false
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                return false
            }
            else -> return false
        }
    }

    fun getPromptInfo(title: String, subTitle: String): BiometricPrompt.PromptInfo {
        return BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(subTitle)
            .setDeviceCredentialAllowed(true)
            .setConfirmationRequired(false).build()

    }
}
