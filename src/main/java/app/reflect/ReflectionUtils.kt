/*
 * Wraps class loading, method lookup and method invocation so that each call returns null instead
 * of throwing. Each method first asks `CrashReporter.isReported` about this class and returns null
 * at once when it answers true. An expected failure, such as a missing class or method or an
 * access error, is swallowed quietly. Any other `Throwable` goes to `CrashReporter.report` before
 * the method returns null.
 */
package app.reflect

import app.crash.CrashReporter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {

    @JvmStatic
    fun loadClass(className: String): Class<*>? {
        if (CrashReporter.isReported(ReflectionUtils::class.java)) return null

        return try {
            return Class.forName(className)
        } catch (ignored: ClassNotFoundException) {
            null
        } catch (e: Throwable) {
            CrashReporter.report(ReflectionUtils::class.java, e)
            null
        }
    }

    @JvmStatic
    fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashReporter.isReported(ReflectionUtils::class.java)) return null

        return try {
            return clazz.getDeclaredMethod(methodName, *parameterTypes)
        } catch (ignored: NoSuchMethodException) {
            null
        } catch (e: Throwable) {
            CrashReporter.report(ReflectionUtils::class.java, e)
            null
        }
    }

    @JvmStatic
    fun findPublicMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashReporter.isReported(ReflectionUtils::class.java)) return null

        return try {
            return clazz.getMethod(methodName, *parameterTypes)
        } catch (ignored: NoSuchMethodException) {
            null
        } catch (e: Throwable) {
            CrashReporter.report(ReflectionUtils::class.java, e)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, instance: Any?, method: Method, vararg args: Any?): Any? {
        if (CrashReporter.isReported(ReflectionUtils::class.java)) return null

        try {
            // `cast` throws `ClassCastException` when `instance` is not a `clazz`; that reaches
            // the final catch and is reported.
            val theInstance = if (instance != null) clazz.cast(instance) else null
            // A null receiver suits only static methods; for an instance method, `invoke` throws
            // `NullPointerException`, which is reported.
            return method.invoke(theInstance, *args)
        } catch (e: IllegalAccessException) {
            // no-op
        } catch (e: InvocationTargetException) {
            // no-op
        } catch (e: Throwable) {
            CrashReporter.report(ReflectionUtils::class.java, e)
        }

        // Null here also follows a successful call to a method that returns nothing or returns
        // null, so callers cannot tell that case from a failure.
        return null
    }

    val defaultValue = 0
}
