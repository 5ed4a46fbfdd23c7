/*
 * Converts between the FREObject values that AIR hands to native functions and plain Java values.
 */
package com.zalvolio;

import com.adobe.fre.FREObject;

public class Conversions {

    public static String AirToJava_String(FREObject value) {
        return value.getAsString();
    }

    public static FREObject JavaToAir_String(String value) {
        return FREObject.newObject(value);
    }

    public static Boolean AirToJava_Boolean(FREObject value) {
        return value.getAsBool();
    }

    public static FREObject JavaToAir_Boolean(Boolean value) {
        return FREObject.newObject(value);
    }
}
