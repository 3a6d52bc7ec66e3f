/*
 * Shows toasts with the application context and drops rapid repeats. Every request is posted to
 * the main thread, where static fields holding the last message and its time decide whether to
 * show it. A toast appears if more than 2 seconds have passed since the last one, or sooner if its
 * text differs from the last text shown. The overloads pick a duration and resolve string
 * resources before calling showToastOnMain.
 */
package app.player.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.common.AppHolder;
import app.common.util.thread.ThreadUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 消息提示（显示Toast）
 * 使用示例：
 * ToastUtils.showShortToast(String text);//标准的Toast消息
 * ToastUtils.showToast(String text);//长时间显示的Toast消息
 * ToastUtils.showToastOnMain(String text, int duration);//自定义显示时长的Toast消息
 * ToastUtils.showToast(int resId);//标准的Toast消息（资源id）
 */
@SuppressLint("StaticFieldLeak")
public final class ToastUtils {

    private ToastUtils() {
    }

    public static long currentTime;
    public static long lastShownTime;
    /**
     * Read once from AppHolder when the class initializes, and used for every toast afterwards.
     */
    public static final Context appContext = AppHolder.getContext();
    public static String lastMessage;

    public static final ToastUtils instance = new ToastUtils();

    public static void showToast(String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        showToastOnMain(string, Toast.LENGTH_LONG);
    }

    /**
     * The resource overloads differ only in duration: this one is short and showToast2 is long,
     * while showToast(String) is also long.
     */
    public static void showToast(@StringRes final int resId) {
        Context appContext = ToastUtils.appContext;
        Intrinsics.checkExpressionValueIsNotNull(appContext, "mContext");
        String text = appContext.getResources().getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(text, "mContext.resources.getSt…      resId\n            )");
        showToastOnMain(text, Toast.LENGTH_SHORT);
    }

    public static void showToast2(@StringRes final int resId) {
        Context appContext = ToastUtils.appContext;
        Intrinsics.checkExpressionValueIsNotNull(appContext, "mContext");
        String text = appContext.getResources().getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(text, "mContext.resources.getSt…      resId\n            )");
        showToastOnMain(text, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String text) {
        showToastOnMain(text, Toast.LENGTH_SHORT);
    }

    /**
     * Short duration, the default of showToastOnMain.
     */
    public static void showToastOnMain(final String text) {
        showToastOnMain(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param text     要显示的文字
     * @param duration 显示时长，短时间内内容重复的Toast不会重复弹出
     */
    public static void showToastOnMain(final String text, final int duration) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        // The time and message checks below run on the main thread, in the order the requests were
        // posted.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                currentTime = System.currentTimeMillis();
                // With the last toast at t=10000 ms, a request at 12001 shows any text, while one
                // at 11500 shows only if its text differs from lastMessage.
                if (currentTime - lastShownTime > 2000) {//两次提示的时间间隔大于2s时，显示toast，并记录这次消息内容和提示时间
                    Toast.makeText(ToastUtils.appContext, text, duration).show();
                    ToastUtils.lastMessage = text;
                    ToastUtils.lastShownTime = System.currentTimeMillis();
                } else if (!TextUtils.isEmpty(lastMessage) && !Intrinsics.areEqual((Object) text, (Object)
                        lastMessage)) {//两次提示的时间间隔小于2s，但消息内容不一样时
                    ToastUtils.lastMessage = text;
                    Toast.makeText(ToastUtils.appContext, text, duration).show();
                    // Stores the time read before showing the toast, unlike the first branch,
                    // which reads the clock again.
                    ToastUtils.lastShownTime = currentTime;
                }
            }
        });
    }
}
