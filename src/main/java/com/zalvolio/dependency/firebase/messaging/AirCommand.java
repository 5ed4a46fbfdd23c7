/*
 * Native function that ignores its context and arguments and always returns null, so calls made
 * through it do nothing.
 */
package com.zalvolio.dependency.firebase.messaging;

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
