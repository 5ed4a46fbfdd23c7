/*
 * AIR extension entry point. createContext stores a new MyContext in the static AS3_CONTEXT, and
 * dispose releases and clears it, which requires that createContext has already been called.
 */
package com.zalvolio.dependency.firebase.messaging;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

@SuppressWarnings("unused")
public class MyExtension implements FREExtension {
	
	/**
	 * not used
	 */
	@Override
	public void initialize() { }
	
	public static FREContext AS3_CONTEXT;
	
	/**
	 * @param extId not used
	 * @return MyContext
	 */
	@Override
	public FREContext createContext(String extId) {
		AS3_CONTEXT = new MyContext();
		return AS3_CONTEXT;
	}
	
	
	@Override
	public void dispose() {
		AS3_CONTEXT.dispose();
		AS3_CONTEXT = null;
	}
	
}
