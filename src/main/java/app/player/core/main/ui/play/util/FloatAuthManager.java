/*
 * Waits for the user to grant the draw-over-other-apps permission and reports the outcome once.
 * registerLifecycle hooks app-wide activity callbacks, so a resume while FloatPermission's guide
 * flag is set runs startAuth. startAuth checks at once, then polls on the main handler through two
 * runnables that share one step counter and the authorized flag. Each check goes through
 * handleAuthResult, which marks a grant and logs its elapsed time, and calls showResultToast on a
 * non-silent grant or a reported denial. showResultToast logs allow or refuse, shows a toast,
 * calls the AuthCallback and unregisters the lifecycle callbacks, which ends the cycle.
 */
package app.player.core.main.ui.play.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.player.ui.R;

import app.common.handler.MainHandler;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.player.base.util.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FloatAuthManager {
    /**
     * Shared manager, set lazily by Companion.getInstance; the static getInstance returns it
     * unchecked, so it gives null before the first Companion call.
     */
    public static FloatAuthManager instance;
    /**
     * Cleared by each startAuth and set by the first check that sees the grant; both pollers stop
     * once they read it as true.
     */
    public boolean authorized;
    public Runnable checkRunnable;
    /**
     * Built only on the first registerLifecycle and then reused, so its from and callback stay
     * those of that first call.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Start of the current attempt; handleAuthResult subtracts it to log how long the grant took.
     */
    public long startTime;
    public Runnable timeoutRunnable;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The unlocked read skips the lock once the instance exists; the second read inside the
         * lock keeps two threads from each creating one.
         */
        public final FloatAuthManager getInstance() {
            if (FloatAuthManager.getInstance() == null) {
                synchronized (FloatAuthManager.class) {
                    if (FloatAuthManager.getInstance() == null) {
                        FloatAuthManager.setInstance(new FloatAuthManager());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            FloatAuthManager access$getInstance = FloatAuthManager.getInstance();
            if (access$getInstance == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return access$getInstance;
        }
    }

    /**
     * Static pass-throughs used by the inner runnables and callbacks; forwardShow calls
     * handleAuthResult unchanged, and the rest only read fields.
     */
    public static final /* synthetic */ void access$forwardShow(FloatAuthManager $this, Activity $receiver, String from, AuthCallback callback, boolean showResult, Boolean silent) {
        $this.handleAuthResult($receiver, from, callback, showResult, silent);
    }

    public static final /* synthetic */ Runnable access$getCheckRunnable$p(FloatAuthManager $this) {
        return $this.checkRunnable;
    }

    public static final /* synthetic */ Runnable access$getTimeoutRunnable$p(FloatAuthManager $this) {
        return $this.timeoutRunnable;
    }

    public static final /* synthetic */ Application.ActivityLifecycleCallbacks access$getLifecycleCallbacks$p(FloatAuthManager $this) {
        return $this.lifecycleCallbacks;
    }

    public static final /* synthetic */ void setInstance(FloatAuthManager $this) {
        instance = $this;
    }

    public static final /* synthetic */ boolean access$isAuthorized$p(FloatAuthManager $this) {
        return $this.authorized;
    }

    public static final FloatAuthManager getInstance() {
        return instance;
    }

    /**
     * Registers on every call, even if the callbacks are already registered; resume and destroy
     * events of any activity in the app act, not only those of context.
     */
    public final void registerLifecycle(final Activity context, final String from, final AuthCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(from, "from");
        if (this.lifecycleCallbacks == null) {
            this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityDestroyed(Activity activity) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    // Unregisters these callbacks and cancels checkRunnable; a timeoutRunnable
                    // that is already posted keeps going until its own limit.
                    context.getApplication().unregisterActivityLifecycleCallbacks(FloatAuthManager.access$getLifecycleCallbacks$p(FloatAuthManager.this));
                    MainHandler.removeCallbacks(FloatAuthManager.access$getCheckRunnable$p(FloatAuthManager.this));
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityPaused(Activity activity) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityResumed(Activity activity) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    FloatAuthManager.this.onResumeCheck(activity, from, callback);
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStarted(Activity activity) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStopped(Activity activity) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                }
            };
        }
        context.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Clearing the guide flag first means a run of resumes starts at most one startAuth each time
     * the flag is set.
     */
    public final void onResumeCheck(Activity activity, String from, AuthCallback callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(from, "from");
        if (FloatPermission.isGuideShown()) {
            FloatPermission.setGuideShown(false);
            startAuth(activity, from, callback);
        }
    }

    /**
     * Timing: one check runs at once, then checkRunnable checks at steps 1 to 10, 100 ms apart. At
     * step 11, about 1.1 s in, a still-denied permission is reported as a failure. timeoutRunnable
     * then checks silently at steps 12 to 50 and stops at 51, about 5.1 s in.
     */
    public final void startAuth(final Activity activity, final String from, final AuthCallback callback) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(from, "from");
        this.authorized = false;
        this.startTime = System.currentTimeMillis();
        // Mask 16 makes silent false and showResult is false, so a grant found now is toasted and
        // reported, while a denial stays quiet for polling.
        showAuthWithDefaults$default(this, activity, from, callback, false, null, 16, null);
        if (!this.authorized) {
            // Poll the overlay permission every 100 ms; after 10 tries report the result and keep checking silently
            final Ref.IntRef step = new Ref.IntRef();
            // One counter is shared by both runnables, so timeoutRunnable continues from 11 rather
            // than from zero.
            step.element = 0;
            this.checkRunnable = new Runnable() {

                public final void run() {
                    if (!FloatAuthManager.this.authorized) {
                        step.element++;
                        if (step.element > 10) {
                            // showResult true makes a denial produce the failure toast and
                            // callback(false), which also unregisters the lifecycle callbacks.
                            FloatAuthManager.showAuthWithDefaults$default(FloatAuthManager.this, activity, from, callback, true, null, 16, null);
                            MainHandler.removeCallbacks(FloatAuthManager.access$getCheckRunnable$p(FloatAuthManager.this));
                            MainHandler.postDelayed(2, FloatAuthManager.access$getTimeoutRunnable$p(FloatAuthManager.this), 100L);
                            return;
                        }
                        FloatAuthManager.showAuthWithDefaults$default(FloatAuthManager.this, activity, from, callback, false, null, 16, null);
                        MainHandler.postDelayed(2, FloatAuthManager.access$getCheckRunnable$p(FloatAuthManager.this), 100L);
                        return;
                    }
                    MainHandler.removeCallbacks(FloatAuthManager.access$getCheckRunnable$p(FloatAuthManager.this));
                }
            };
            MainHandler.postDelayed(2, this.checkRunnable, 100L);
            // Passes no callback and silent true, so a late grant sets authorized and logs the
            // time but shows no toast and calls nothing.
            this.timeoutRunnable = new Runnable() {

                public final void run() {
                    if (!FloatAuthManager.this.authorized) {
                        step.element++;
                        if (step.element > 50) {
                            MainHandler.removeCallbacks(FloatAuthManager.access$getTimeoutRunnable$p(FloatAuthManager.this));
                            return;
                        }
                        FloatAuthManager.access$forwardShow(FloatAuthManager.this, activity, from, null, false, Boolean.valueOf(true));
                        MainHandler.postDelayed(2, FloatAuthManager.access$getTimeoutRunnable$p(FloatAuthManager.this), 100L);
                        return;
                    }
                    MainHandler.removeCallbacks(FloatAuthManager.access$getTimeoutRunnable$p(FloatAuthManager.this));
                }
            };
        }
    }

    /**
     * Bit 4 of the mask clears the callback and bit 16 sets silent to false; every call in this
     * class passes 16, so callbacks are kept and these checks are never silent.
     */
    public static /* synthetic */ void showAuthWithDefaults$default(FloatAuthManager floatAuthManager, Activity activity, String str, AuthCallback authCallback, boolean z, Boolean bool, int i, Object obj) {
        if ((i & 4) != 0) {
            authCallback = null;
        }
        if ((i & 16) != 0) {
            bool = false;
        }
        floatAuthManager.handleAuthResult(activity, str, authCallback, z, bool);
    }

    /**
     * A denial changes nothing and is reported only when showResult is true, so the pollers may
     * call this repeatedly; on a grant, silent must not be null or an exception is thrown.
     */
    public final void handleAuthResult(Activity activity, String from, AuthCallback callback, boolean showResult, Boolean silent) {
        if (FloatPermission.canDrawOverlay(activity)) {
            this.authorized = true;
            if (silent == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (!silent.booleanValue()) {
                showResultToast(true, from, activity, callback);
            }
            // Written on every check that sees the grant, silent ones included; for example, a
            // grant found at step 3 stores about "300".
            long time_cost = System.currentTimeMillis() - this.startTime;
            SettingsEditor openEditor = EditorHelper.openEditor("auth_float_success");
            openEditor.putString("time", String.valueOf(time_cost));
            openEditor.apply();
        } else if (showResult) {
            showResultToast(false, from, activity, callback);
        }
    }

    /**
     * Logs the source tag with allow or refuse under auth_float, shows the matching toast and
     * calls the callback if present. The unregister afterwards runs on both outcomes and stops
     * resume-triggered checks until registerLifecycle runs again.
     */
    public final void showResultToast(boolean result, String from, Activity activity, AuthCallback callback) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (result) {
            SettingsEditor eb = EditorHelper.openEditor("auth_float");
            eb.putString("from", from);
            eb.putString("act", "allow");
            eb.apply();
            String string = activity.getString(R.string.authorization_succ);
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "activity.getString(com.p…tring.authorization_succ)");
            ToastUtils.showToastOnMain(string);
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            SettingsEditor eb2 = EditorHelper.openEditor("auth_float");
            eb2.putString("from", from);
            eb2.putString("act", "refuse");
            eb2.apply();
            String string2 = activity.getString(R.string.authorization_fail);
            Intrinsics.checkExpressionValueIsNotNull((Object) string2, "activity.getString(com.p…tring.authorization_fail)");
            ToastUtils.showToastOnMain(string2);
            if (callback != null) {
                callback.onResult(false);
            }
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }
}
