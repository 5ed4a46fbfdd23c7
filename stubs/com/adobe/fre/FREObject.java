/*
 * Stand-in of the AIR runtime's Java API (com.adobe.fre): an ActionScript value handed to or
 * returned from a native function; here only strings and booleans.
 */
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public String getAsString() {
        if (!(value instanceof String)) throw new IllegalStateException("not a String: " + value);
        return (String) value;
    }

    public boolean getAsBool() {
        if (!(value instanceof Boolean)) throw new IllegalStateException("not a Boolean: " + value);
        return (Boolean) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
