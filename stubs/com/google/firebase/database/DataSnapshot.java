/*
 * Stand-in for the Firebase Realtime Database client: the content of one node of the JSON tree.
 */
package com.google.firebase.database;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The child nodes in Firebase's key order: keys that are 32-bit integers first, by value, then
     * the other keys as strings. A leaf or missing node has none.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            List<String> keys = new ArrayList<>();
            for (Object key : map.keySet()) {
                keys.add((String) key);
            }
            keys.sort(DataSnapshot::compareKeys);
            for (String key : keys) {
                children.add(new DataSnapshot(map.get(key)));
            }
        }
        return children;
    }

    private static int compareKeys(String first, String second) {
        Integer firstInt = intKey(first);
        Integer secondInt = intKey(second);
        if (firstInt != null && secondInt != null) {
            return Integer.compare(firstInt, secondInt);
        }
        if (firstInt != null || secondInt != null) {
            return firstInt != null ? -1 : 1;
        }
        return first.compareTo(second);
    }

    private static Integer intKey(String key) {
        try {
            int number = Integer.parseInt(key);
            return String.valueOf(number).equals(key) ? number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Fills a model through its no-argument constructor and its String setters from the node's
     * fields. Keys with no such property, such as a group's child list, are left out. A node that
     * holds no fields gives null.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            return null;
        }
        try {
            T model = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> field : ((Map<?, ?>) value).entrySet()) {
                String key = (String) field.getKey();
                if (key.isEmpty() || field.getValue() instanceof Map) {
                    continue;
                }
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                try {
                    type.getMethod(setter, String.class).invoke(model, field.getValue());
                } catch (NoSuchMethodException e) {
                    // No property under this key.
                }
            }
            return model;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException
                | NoSuchMethodException e) {
            throw new RuntimeException("Can't fill " + type.getName() + " from the data", e);
        }
    }
}
