// Stand-in for React Native's WritableNativeArray, for running on the JVM under Robolectric: a plain ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Only strings and maps can be pushed; React Native's array also takes null, booleans, numbers and
 * arrays.
 */
public class WritableNativeArray implements WritableArray {
    final ArrayList<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : values) {
            result.add(WritableNativeMap.toJava(value));
        }
        return result;
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    @Override
    public String toString() {
        return WritableNativeMap.toJson(this);
    }
}
