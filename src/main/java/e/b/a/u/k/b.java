/*
 * Each overload takes a section name or format arguments and ignores them, so a call costs only
 * the evaluation of its arguments.
 */
package e.b.a.u.k;

/**
 * Tracing hooks that do nothing.
 */
public final class b {

    public static void a() {
    }

    public static void a(String section) {
    }

    public static void a(String format, Object arg) {
    }

    public static void a(String format, Object arg1, Object arg2, Object arg3) {
    }
}
