/*
 * Abstract main coroutine dispatcher with delay support; the marker constructor only delegates to
 * the private one.
 */
package w6;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.Delay;

public abstract class e_2 extends MainCoroutineDispatcher implements Delay {
    public e_2(DefaultConstructorMarker marker) {
        this();
    }

    private e_2() {}
}
