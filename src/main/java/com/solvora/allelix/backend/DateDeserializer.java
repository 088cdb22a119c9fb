package com.solvora.allelix.backend;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Expects a JSON number; e.g. 1500000000 seconds becomes 1500000000000 milliseconds.
        long timestamp = json.getAsJsonPrimitive().getAsLong();

        // the server sends a unix timestamp (in seconds), so the java timestamp has to be calculated
        return new Date(timestamp * 1000);

    }
}
