package app.mvp.contract;

import app.mvp.LifecycleView;

public interface Singleton extends LifecycleView {
    // Initializing this field loads the holder together with the interface.
    boolean begin = begin();

    /**
     * Touching Holder.INSTANCE forces Holder to initialize. The call always returns true.
     */
    static boolean begin() {
        Holder holder = Holder.INSTANCE;
        return true;
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
