package com.solvora.allelix.util.dao.type;

import b4.c_2;

/**
 * Only one constant, so a value of this type is IMAGE or null.
 */
public enum MediaType {
    @c_2("IMAGE")
    IMAGE;
}
