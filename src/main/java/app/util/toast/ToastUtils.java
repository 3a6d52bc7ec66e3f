/*
 * Shows short and long toasts through one shared Toast, changing its text and duration on each
 * call. A call returns null and shows nothing if it is off the main thread, has no toast and a
 * null context, has blank text or a zero resource id, or throws. Otherwise the shared toast is
 * returned.
 */
package app.util.toast;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast;

    public static boolean ensureToast(Context ctx) {
        if (toast == null && ctx != null) {
            // The application context keeps the cached toast from holding on to an activity.
            toast = Toast.makeText(ctx.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        return toast != null;
    }

    public static Toast showShortToast(Context ctx, String txt) {
        try {
            if (isMainThread() && ensureToast(ctx)) {
                if (isBlank(txt)) return null;
                toast.setText(txt);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                return toast;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static boolean isMainThread() {
        // Compares the current thread's looper with the main looper. A thread without a looper
        // gets null and fails the test.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static Toast showShortResToast(Context ctx, int res) {
        try {
            if (isMainThread() && ensureToast(ctx)) {
                if (res == 0) return null;
                ensureToast(ctx);
                toast.setText(res);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                return toast;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static Toast showLongToast(Context ctx, String txt) {
        try {
            if (isMainThread() && ensureToast(ctx)) {
                if (isBlank(txt)) return null;

                ensureToast(ctx);
                toast.setText(txt);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
                return toast;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * True for empty or whitespace-only text; null is not treated as blank.
     */
    public static boolean isBlank(String text) {
        if (text != null) {
            text = text.trim();
            return TextUtils.isEmpty(text);
        }
        return false;
    }
}
