/*
 * Wraps one Gson JsonElement and reads it as a primitive or as an object. The primitive readers
 * accept a JSON value of the matching kind or a string that parses to it. Anything else, including
 * objects, arrays and JSON null, falls back to 0, 0L, 0.0 or false, and a failed string parse is
 * logged under the config tag first. The object readers deserialize with the shared ConfigCore
 * Gson instance and keep the first non-null result for later calls.
 */
package app.config

import app.logging.Logger
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ConfigValue(val jsonElement: JsonElement) : app.config.api.ConfigValue {

    /**
     * Holds the first non-null result of asObject(Class); every later call returns it, whatever
     * class that call passes.
     */
    var cachedObject: Any? = null
    /**
     * Same role for asObject(Type), kept apart from cachedObject so the two overloads never share
     * a result.
     */
    var cachedTypedObject: Any? = null

    override fun asInt(): Int {
        if (jsonElement.isJsonPrimitive) {
            val primitive = jsonElement as com.google.gson.JsonPrimitive
            if (primitive.isNumber) {
                // Gson reads the number through its int view, so 3.7 becomes 3.
                return primitive.asInt
            }
            if (primitive.isString) {
                try {
                    // A string such as "42" parses to 42; "4.2" or an empty string throws, gets
                    // logged and ends at the return of 0 below.
                    return primitive.asString.toInt()
                } catch (e: NumberFormatException) {
                    Logger.warnWithThrowable("config", "configValue is $jsonElement and asInt error", e)
                }
            }
        }
        return 0
    }

    override fun asLong(): Long {
        if (jsonElement.isJsonPrimitive) {
            val primitive = jsonElement as com.google.gson.JsonPrimitive
            if (primitive.isNumber) {
                return primitive.asLong
            }
            if (primitive.isString) {
                try {
                    return primitive.asString.toLong()
                } catch (e: NumberFormatException) {
                    Logger.warnWithThrowable("config", "configValue is $jsonElement and asLong error", e)
                }
            }
        }
        return 0
    }

    override fun asDouble(): Double {
        if (jsonElement.isJsonPrimitive) {
            val primitive = jsonElement as com.google.gson.JsonPrimitive
            if (primitive.isNumber) {
                return primitive.asDouble
            }
            if (primitive.isString) {
                try {
                    return primitive.asString.toDouble()
                } catch (e: NumberFormatException) {
                    Logger.warnWithThrowable("config", "configValue is $jsonElement and asDouble error", e)
                }
            }
        }
        return 0.0
    }

    override fun asString(): String {
        if (jsonElement.isJsonPrimitive) {
            val primitive = jsonElement as com.google.gson.JsonPrimitive
            if (primitive.isString) {
                return primitive.asString
            }
        }
        // Non-string values come back as JSON text: the number 5 gives "5", and an object gives
        // its serialized braces form.
        return jsonElement.toString()
    }

    override fun asBoolean(): Boolean {
        if (jsonElement.isJsonPrimitive) {
            val primitive = jsonElement as com.google.gson.JsonPrimitive
            if (primitive.isBoolean) {
                return primitive.asBoolean
            }
            if (primitive.isString) {
                try {
                    // parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
                    // give false.
                    return java.lang.Boolean.parseBoolean(primitive.asString)
                } catch (e: Exception) {
                    Logger.warnWithThrowable("config", "configValue is $jsonElement and asBoolean error", e)
                }
            }
        }
        return false
    }

    override fun <T : Any> asObject(classOfT: Class<T>): T? {
        if (cachedObject != null)
            return cachedObject as T
        try {
            // A JSON null yields null here, which is not cached, so the next call parses again; an
            // exception is logged and also ends in null.
            val obj = ConfigCore.gson.fromJson(jsonElement, classOfT)
            cachedObject = obj
            return obj
        } catch (e: Exception) {
            Logger.warnWithThrowable("config", "configValue is $jsonElement and asObject($classOfT) error", e)
        }

        return null
    }

    override fun <T : Any> asObject(typeOfT: Type): T? {
        if (cachedTypedObject != null) {
            return cachedTypedObject as T?
        }
        try {
            val obj = ConfigCore.gson.fromJson<T>(jsonElement, typeOfT)
            cachedTypedObject = obj
            return obj
        } catch (e: Exception) {
            Logger.warnWithThrowable("config", "configValue is $jsonElement and asObject($typeOfT) error", e)
        }

        return null
    }
}
