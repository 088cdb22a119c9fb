package com.solvora.allelix.util.dao.type;

import b4.c_2;

/**
 * There is no from() parser here; valueOf needs the exact-case constant name.
 */
public enum FlowType {
    @c_2("steady_flow")
    STEADY_FLOW,
    @c_2("non_direct")
    NON_DIRECT;
}
