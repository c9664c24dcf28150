/*
 * Shows one toast at a time through a single static Toast. Every public method ends in the private
 * three-argument show, which ignores a null context or empty text, cancels the toast held in the
 * static field, then makes and shows a new one. The resource-id overloads look up their string
 * first, so the same empty-text check applies to them. cancelToast empties the field, so the next
 * show has nothing to cancel. The named variants differ only in duration (showLong and
 * showLongToast use LENGTH_LONG) or in a fixed text.
 */
package com.gartetor.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts. One toast at a time: a new text replaces the one on screen.
 */
public class ToastUtils {

    /**
     * The last toast made, shared by all callers; each show cancels and replaces it, so it is the
     * only one that can be cancelled.
     */
    private static Toast toast;

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // A null context returns here, before getString, which needs a context to resolve the id.
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    private static void show(Context context, CharSequence text, int duration) {
        // TextUtils.isEmpty is true for null and for length 0; in either case, or with no context,
        // nothing happens and the toast on screen stays.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Cancelling first makes the old text leave at once instead of waiting for its duration to
        // run out.
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding the calling Activity; the
        // given context is used only when getApplicationContext returns null.
        toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
        toast.show();
    }

    /** Takes the toast that is on screen away. */
    public static void cancelToast(Context context) {
        if (toast != null) {
            toast.cancel();
            // With the field null, the next show skips the cancel step.
            toast = null;
        }
    }

    public static void toast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, CharSequence text) {
        // LENGTH_LONG is the only difference from show(context, text).
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    /** The generic loading failure text. */
    public static void showError(Context context) {
        // A fixed text, so it always passes the empty check when context is non-null.
        show(context, "加载失败");
    }

    public static void showErrorMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showHint(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessageToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showNotice(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        show(context, text);
    }

    public static void warn(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResText(Context context, int resId) {
        show(context, resId);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showNoNetwork(Context context) {
        // A fixed text for the no-network case; showNoNetworkToast calls this method.
        show(context, "网络不可用，请检查网络连接");
    }

    public static void showNoNetworkToast(Context context) {
        showNoNetwork(context);
    }

    public static void showNetworkError(Context context) {
        show(context, "网络错误，请稍后重试");
    }
}
