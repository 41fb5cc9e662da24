package com.melbevan.slzl.utils;

import java.util.HashMap;

public class APIUtil {

    /**
     * Builds the request parameters from key, value, key, value, ...
     */
    public static HashMap<String, Object> putParams(Object... kv) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return params;
    }
}
