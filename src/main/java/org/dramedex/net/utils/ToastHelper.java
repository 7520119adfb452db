/*
 * Every show method forwards to showMessage, so errors, successes and notes all appear as the same
 * short toast, without distinct styling.
 */
package org.dramedex.net.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages, errors, successes and notes.
 */
public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void showMessage(String message) {
        // Must be called on a thread with a Looper, normally the main thread, or makeText throws.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void showErrorToast(String message) {
        showMessage(message);
    }

    public void showSuccess(String message) {
        showMessage(message);
    }

    public void showSuccessToast(String message) {
        showMessage(message);
    }

    public void showInfoToast(String message) {
        showMessage(message);
    }
}
