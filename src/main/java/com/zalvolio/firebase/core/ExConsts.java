/*
 * Extension name and event-name strings for the Firebase core extension; the fields are static but
 * not final, so any code may reassign them.
 */
package com.zalvolio.firebase.core;

@SuppressWarnings("SpellCheckingInspection")
public class ExConsts {
	public static String ANE_NAME = "com.zalvolio.air.extensions.firebase.core";
	
	public static String IID_TOKEN = "onIidToken";
	public static String IID_ID = "onIidId";
	
	public static String MAKE_GOOGLE_AVAILABLE = "onMakeGoogleAvailable";
	public static String GOOGLE_AVAILABILITY = "onGoogleAvailability";
}
