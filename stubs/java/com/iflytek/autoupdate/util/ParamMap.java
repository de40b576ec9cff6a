/*
 * Stand-in for the iflytek auto-update SDK's parameter map (com.iflytek.autoupdate.util), which
 * no registry serves: string values by name, read back as strings or ints.
 */
package com.iflytek.autoupdate.util;

import java.util.HashMap;

public class ParamMap {

    private final HashMap<String, String> map = new HashMap<String, String>();

    public ParamMap() {
    }

    public void put(String key, String value) {
        map.put(key, value);
    }

    /** @return the value, or null when absent */
    public String getString(String key) {
        return map.get(key);
    }

    /** @return the value as an int, or defaultValue when absent or not a number */
    public int getInt(String key, int defaultValue) {
        String value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
