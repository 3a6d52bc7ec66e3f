/*
 * b() returns the single shown subclass. Its flag is written through a(boolean) and checked by
 * a(), which throws once the flag is true.
 */
package e.b.a.u.k;

/**
 * Tracks whether a pooled object has been released.
 */
public abstract class c_2 {

    public static c_2 b() {
        return new c_2.b();
    }

    public c_2() {
    }

    public abstract void a();

    public abstract void a(boolean released);

    public static class b extends c_2 {
        /**
         * Volatile, so a release flag written on one thread is visible to checks made on another.
         */
        public volatile boolean a;

        public b() {
        }

        @Override
        public void a() {
            if (this.a) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void a(boolean released) {
            this.a = released;
        }
    }
}
