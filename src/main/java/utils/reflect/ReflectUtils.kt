/*
 * Finds the first type argument a class gives its generic superclass, returning null when there is
 * none or it is not a plain Class.
 */
package utils.reflect

import android.util.Log

import java.lang.reflect.ParameterizedType

object ReflectUtils {

    @Suppress("UNCHECKED_CAST")
    fun <T> getGenericParameterClass(clazz: Class<*>): Class<T>? {
        val genericsType = clazz.genericSuperclass
        if (genericsType !is ParameterizedType) {
            Log.w("ReflectUtils", "clazz '$clazz' is has no generic parameter")
            return null
        }
        val params = genericsType.actualTypeArguments
        if (params.isEmpty())
            return null
        try {
            // An argument like List<String> is a ParameterizedType, so this cast throws and null
            // results.
            return params[0] as Class<T>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
