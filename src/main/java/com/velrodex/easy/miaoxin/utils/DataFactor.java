/*
 * Turns JSON array text into a typed list by converting each element separately with Gson, so
 * callers need only a Class, not a generic type token.
 */
package com.velrodex.easy.miaoxin.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class DataFactor {

    /**
     * Parses a JSON array into a list of clazz. Returns null for empty or malformed text.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // Text that is not an array makes getAsJsonArray throw, which lands in the catch; "[]"
            // gives an empty list, not null.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            ArrayList<T> list = new ArrayList<>();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
