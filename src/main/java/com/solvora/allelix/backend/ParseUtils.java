package com.solvora.allelix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * The one Gson the backend replies are parsed with; dates arrive as unix seconds (DateDeserializer).
 */
public class ParseUtils {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .create();

    private ParseUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
