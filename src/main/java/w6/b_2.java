/*
 * Forwards an exception to the uncaught-exception pre-handler that Thread exposes through a static
 * method. The method is found by reflection and used only on Android API levels 26 and 27.
 */
package w6;

import android.os.Build;

import d6.g_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import v6.J_2;

public final class b_2
        extends d6.a_2
        implements J_2 {

    /**
     * Holds this object as a marker meaning the lookup has not run yet, and later holds the cached
     * Method or null. It is volatile so other threads see the stored result; a race only repeats
     * the lookup.
     */
    private volatile Object _preHandler = this;

    public b_2() {
        super(J_2.k);
    }

    // Looks up Thread.getUncaughtExceptionPreHandler() once and caches the result (or null).
    private Method h1() {

        Object res = this._preHandler;
        if (res != this) return (Method) res;

        Method ret;

        try {
            ret = Thread.class.getDeclaredMethod(
                    "getUncaughtExceptionPreHandler"
            );
            if (
                    !Modifier.isPublic(ret.getModifiers())
                    || !Modifier.isStatic(ret.getModifiers())
            )
            {
                ret = null;
            }
        } catch (Throwable t) {
            ret = null;
        }
        _preHandler = ret;
        return ret;
    }


    @Override
    public void b1(g_2 context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException {
        // The pre-handler is only invoked on API levels 26 and 27.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Object res;
            Method preHandler = this.h1();
            if (null != preHandler) {
                // Called with a null receiver because the lookup keeps only static methods.
                // Reflection errors propagate to the caller.
                res = preHandler.invoke(null);
            } else {
                res = null;
            }
            // The call may return null or an object of another type. In either case nothing is
            // forwarded.
            Thread.UncaughtExceptionHandler ret =
                    (res instanceof Thread.UncaughtExceptionHandler)
                            ? ((Thread.UncaughtExceptionHandler) res)
                            : null;

            if (null != ret) {
                ret.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }

}
