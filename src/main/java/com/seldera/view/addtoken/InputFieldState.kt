/*
 * Visual states of the token input field exposed by the view model.
 */
package com.seldera.view.addtoken

enum class InputFieldState {
    DEFAULT,
    FOCUS,
    ERROR,
}
