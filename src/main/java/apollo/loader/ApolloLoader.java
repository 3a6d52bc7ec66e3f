/*
 * Uses reflection to find com.UCMobile.Apollo.Apollo at runtime and calls two of its static
 * methods in order: setLoadLibraryFromAppLibPath with true, then updateAppLibPath with the given
 * Context.
 */
package apollo.loader;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射让 Apollo 从应用的 lib 目录加载
 */
public class ApolloLoader {


    public static void initApollo(Context context) {
        try {
            Class<?> clazz = Class.forName("com.UCMobile.Apollo.Apollo");
            Method setLoadLibraryFromAppLibPath = clazz.getMethod("setLoadLibraryFromAppLibPath", boolean.class);
            setLoadLibraryFromAppLibPath.invoke(null, true);

            Method updateAppLibPath = clazz.getMethod("updateAppLibPath", Context.class);
            updateAppLibPath.invoke(null, context);

        } catch (Exception e) {
            // Any failure, such as the class or a method being absent, is only printed, so callers
            // carry on without knowing whether the Apollo setup happened.
            e.printStackTrace();
        }


    }



}
