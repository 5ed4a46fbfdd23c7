/*
 * Native function that ignores context and arguments and always returns null, so calls do nothing.
 */
package com.zalvolio.dependency.stats;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

@SuppressWarnings("unused")
public class AirCommand implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }


}
