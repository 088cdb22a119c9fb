package w6;

import m6.g_2;

import v6.I0_2;
import v6.V_2;

public abstract class e_2 extends I0_2 implements V_2 {
    /**
     * The marker is never read; it only gives this public constructor its own signature.
     */
    public e_2(g_2 marker) {
        this();
    }

    private e_2() {}
}
