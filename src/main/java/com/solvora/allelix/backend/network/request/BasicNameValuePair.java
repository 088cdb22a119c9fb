/*
 * Holds one query parameter's name and value; the package-private constructor leaves creating
 * pairs to the request classes.
 */
package com.solvora.allelix.backend.network.request;

public class BasicNameValuePair {

    private String name;
    private String value;

    BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
