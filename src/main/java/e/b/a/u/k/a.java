/*
 * Wraps androidx Pools so that acquire builds an instance from a factory when the pool is empty,
 * and release runs a reset step before handing the object back. Objects implementing f_2 have
 * their c_2 flag cleared on acquire and set on release, so c_2 can detect use after release. The
 * list variant clears lists on release; other pools can use the shared resetter that does nothing.
 */
package e.b.a.u.k;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds object pools that create instances on demand and reset them when released.
 */
public final class a {
    /**
     * A resetter that does nothing. a() returns it cast to the caller's type, which works because
     * it never reads its argument.
     */
    public static final g_2<Object> a = new g_2<Object>() {
        @Override
        public void a(Object value) {
        }
    };

    /**
     * Backs the pool with a SynchronizedPool of the given capacity and the no-op resetter. It is
     * limited to f_2 types, whose state is tracked through c_2 instead of reset.
     */
    public static <T extends f_2> Pools.Pool<T> a(int size, d_2<T> factory) {
        return a(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * The default list pool keeps at most 20 idle lists.
     */
    public static <T> Pools.Pool<List<T>> b() {
        return a(20);
    }

    public static <T> Pools.Pool<List<T>> a(int size) {
        return a(new Pools.SynchronizedPool<List<T>>(size), new d_2<List<T>>() {
            @Override
            public List<T> a() {
                return new ArrayList<>();
            }
        }, new g_2<List<T>>() {
            @Override
            public void a(List<T> list) {
                list.clear();
            }
        });
    }

    public static <T extends f_2> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory) {
        return a(pool, factory, a());
    }

    public static <T> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
        return new e_2<>(pool, factory, resetter);
    }

    public static <T> g_2<T> a() {
        return (g_2<T>) a;
    }

    public static final class e_2<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> c;
        public final d_2<T> a;
        public final g_2<T> b;

        public e_2(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            // An empty underlying pool returns null, so the factory makes a new instance. The
            // verbose log runs only when the tag is loggable at level 2.
            Object instance = this.c.acquire();
            if (instance == null) {
                instance = this.a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }

            // Clears the released flag, so c_2.a() does not throw while the object is in use.
            if (instance instanceof f_2) {
                ((f_2) instance).d().a(false);
            }

            return (T) instance;
        }

        @Override
        public boolean release(T instance) {
            // Marks the object released before the reset, so a later c_2.a() on it throws "Already
            // released".
            if (instance instanceof f_2) {
                ((f_2) instance).d().a(true);
            }

            this.b.a(instance);
            // Returns false when the underlying pool is full; the object has still been reset and
            // marked released, and it is not kept.
            return this.c.release(instance);
        }
    }

    public interface f_2 {
        c_2 d();
    }

    public interface g_2<T> {
        void a(T value);
    }

    public interface d_2<T> {
        T a();
    }
}
