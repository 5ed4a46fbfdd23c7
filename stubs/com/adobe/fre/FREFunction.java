/*
 * Stand-in of the AIR runtime's Java API (com.adobe.fre): a native function that ActionScript
 * calls through its extension context.
 */
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
