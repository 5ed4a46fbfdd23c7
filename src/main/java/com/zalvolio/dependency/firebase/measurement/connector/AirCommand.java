/*
 * Native function that ignores its context and arguments and always returns null, so any AIR call
 * has no effect.
 */
package com.zalvolio.dependency.firebase.measurement.connector;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

@SuppressWarnings({"unused", "RedundantIfStatement"})
public class AirCommand implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }


}
