/*
 * Native function that the AIR side calls with a command name in args[0]; call routes that name
 * through the commands enum to Firebase Cloud Messaging work such as topic subscription, instance
 * ID and token delivery, auto-init control, notification channel creation and replay of stored
 * data messages. Results of asynchronous Firebase tasks come back later as events through
 * MyExtension.toDispatch, not as return values. Only getAutoInitEnabled and isBackgroundRestricted
 * answer directly. The activity and the SharedPreferences handle are cached by call and shared by
 * the helpers, so the helpers rely on call having run first.
 */
package com.zalvolio.firebase.fcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalvolio.Conversions;

import syvaVik.ExConsts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AirCommand implements FREFunction {

	/**
	 * Refreshed from the context on every call; the dialog and the channel code use it, so they
	 * work only after call has set it.
	 */
	private Activity _activity;
	/**
	 * Opened once, on the first call, and reused afterwards; the stored data messages, the token
	 * and the refresh flag are all read from it.
	 */
	private SharedPreferences _prefs;

	/**
	 * Becomes true after showTestVersionDialog has actually shown its dialog.
	 */
	private boolean isDialogCalled = false;
	/**
	 * for test version ane...
	 */
	private boolean isDialogClicked = false;


	/**
	 * Shows a modal notice only when no demo extension is present and this extension's name is not
	 * registered; if either check returns true, the method returns without building a dialog.
	 */
	private void showTestVersionDialog(){
		if (com.zalvolio.dependency.overrideAir.MyExtension.hasAnyDemoAne()) return;

		if (com.zalvolio.dependency.overrideAir.MyExtension.isAneRegistered(ExConsts.ANE_NAME)) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
		builder.setTitle("DEMO ANE!");
		builder.setMessage("The library '" + ExConsts.ANE_NAME + "' is not registered!");
		// Non-cancelable, so the dialog closes only through the OK button, which is also what sets
		// isDialogClicked.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isDialogClicked = true;
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
		isDialogCalled = true;
	}

	/**
	 *
	 * @param context the FlashRuntime Context
	 * @param args the first object of the array is always the command name which determines the path to be walked through
	 *             the function...
	 * @return FREObject
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Any arguments after the command name depend on the command; for example,
		// subscribeToTopic reads the topic from args[1].
		String commandName = Conversions.AirToJava_String(args[0]);
		_activity = context.getActivity();

		// One-time setup: later calls reuse this handle even if the context returns a different
		// activity.
		if(_prefs==null){
			_prefs = _activity.getSharedPreferences(ExConsts.SHARED_PREFERENCES, Context.MODE_PRIVATE);
		}


		// valueOf throws IllegalArgumentException for a name that matches no enum constant, and
		// nothing here catches it, so command names must match exactly, case included.
		switch(commands.valueOf(commandName)){
			case isTestVersion:
				showTestVersionDialog();
				break;
			case getDataMessagesStack:
				// Dispatches the stored JSON array of data messages, defaulting to an empty array
				// when none is stored. It then resets the store to "[]", so the same messages are
				// not replayed by the next call.
				dispatchStack(_prefs.getString(ExConsts.KEY_DATA_MSG, "[]"));
				_prefs.edit().putString(ExConsts.KEY_DATA_MSG, "[]").apply();
				break;
			case getInstanceId:
				getInstanceId();
				break;
			case checkIfTokenRefreshed:
				checkIfTokenRefreshed();
				break;
			case subscribeToTopic:
				subscribeToTopic(Conversions.AirToJava_String(args[1]));
				break;
			case unsubscribeFromTopic:
				unsubscribeFromTopic(Conversions.AirToJava_String(args[1]));
				break;
			case setAutoInitEnabled:
				FirebaseMessaging.getInstance().setAutoInitEnabled(Conversions.AirToJava_Boolean(args[1]));
				break;
			case getAutoInitEnabled:
				return Conversions.JavaToAir_Boolean(FirebaseMessaging.getInstance().isAutoInitEnabled());
			case isBackgroundRestricted:
				// isBackgroundRestricted always returns false, so this command always answers
				// false.
				return Conversions.JavaToAir_Boolean(isBackgroundRestricted());
			case createNotificationChannel:
				// args[1] is the channel settings as JSON text; only JSONException is caught and
				// traced here.
				try{
					createNotificationChannel(Conversions.AirToJava_String(args[1]));
				}catch (JSONException e){
					toTrace(e.getMessage());
				}
				break;
		}

		return null;
	}

	/**
	 * Builds a channel from a JSON object with the keys importance, id, name, rawSound,
	 * lightColor, groupId, lockscreenVisibility, desc, isLightsEnabled, isVibrationEnabled,
	 * bypassDnd, showBadge and vibrationPattern. Every key must be present, because the get
	 * methods throw JSONException for a missing one. An empty string, or a lockscreenVisibility of
	 * -1000 or less, means that setting is left as it is.
	 */
	private void createNotificationChannel (String _param) throws JSONException{
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			JSONObject params = new JSONObject(_param);
			int importance;
			// Maps a 1 to 5 scale onto the NotificationManager importance constants: for example,
			// 4 becomes IMPORTANCE_HIGH, while 0, 6 or any other value falls to IMPORTANCE_NONE.
			switch (params.getInt("importance")){
				case 1:{
					importance = NotificationManager.IMPORTANCE_MIN;
					break;
				}
				case 2:{
					importance = NotificationManager.IMPORTANCE_LOW;
					break;
				}
				case 3:{
					importance = NotificationManager.IMPORTANCE_DEFAULT;
					break;
				}
				case 4:{
					importance = NotificationManager.IMPORTANCE_HIGH;
					break;
				}
				case 5:{
					importance = NotificationManager.IMPORTANCE_MAX;
					break;
				}
				default:{
					importance = NotificationManager.IMPORTANCE_NONE;
					break;
				}
			}
			NotificationChannel channel = new NotificationChannel(params.getString("id"), params.getString("name"), importance);

			String rawSound = params.getString("rawSound");
			if(rawSound.length()>0){
				AudioAttributes attributes = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();
				channel.setSound(Uri.parse("android.resource://"+_activity.getApplicationContext().getPackageName() + "/raw/"+rawSound), attributes);
			}

			//LightColor
			//
			//To change the notification light color, call setLightColor().
			//
			//Note that, in order to respect the color you have set, you need to also call enableLights() with a value of true; otherwise your chosen color is ignored.
			if(params.getString("lightColor").length()>0){
				// Color.parseColor throws IllegalArgumentException for text it can't parse, and
				// that exception is not the JSONException the caller catches.
				channel.setLightColor(Color.parseColor(params.getString("lightColor")));
			}

			String groupId = params.getString("groupId");
			if (groupId.length()>0){
				channel.setGroup(groupId);
			}

			//LockScreenVisibility
			//
			//To set whether notifications posted by this channel can appear on the lock screen,
			// call setLockscreenVisibility().
			// The parameter you pass should be one of the following constants:
			//VISIBILITY_PUBLIC: Show all notification content.
			//
			//VISIBILITY_SECRET: Hide all notification content.
			//
			//VISIBILITY_PRIVATE: Show the notification's basic information (for example, icon and notification title),
			// but hide the notification's full content.
			int lockscreenVisibility = params.getInt("lockscreenVisibility");
			// Any value above -1000 is passed through unchanged; -1000 or lower leaves the
			// channel's lock screen visibility untouched.
			if (lockscreenVisibility>-1000){
				channel.setLockscreenVisibility(lockscreenVisibility);
			}


			String desc = params.getString("desc");
			if(desc.length()>0){
				channel.setDescription(desc);
			}
			// These four flags are applied on every channel, unlike the optional string settings
			// above.
			channel.enableLights(params.getBoolean("isLightsEnabled"));
			channel.enableVibration(params.getBoolean("isVibrationEnabled"));
			channel.setBypassDnd(params.getBoolean("bypassDnd"));
			channel.setShowBadge(params.getBoolean("showBadge"));
/*
			VibrationPattern
			To set a custom vibration pattern that should be used for this channel, call setVibrationPattern().
			Note that, in order to respect the vibration pattern you have set, you must also call enableVibration(true) on the channel.
			Otherwise, your chosen vibration pattern is ignored.
*/
			JSONArray vibrationData = params.getJSONArray("vibrationPattern");
			// Each entry is read as an int and widened to long; an empty array gives an empty
			// pattern.
			long[] vibrationPattern = new long[vibrationData.length()];
			for(int i=0; i<vibrationData.length(); i++){
				vibrationPattern[i] = vibrationData.getInt(i);
			}
			channel.setVibrationPattern(vibrationPattern);


			// Register the channel with the system
			NotificationManager notificationManager = (NotificationManager)_activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// The channel takes effect only once it is registered here; everything set before this
			// point only configures the object.
			notificationManager.createNotificationChannel(channel);

		}else{
			// Below API 26 no channel is created and only a trace is sent.
			toTrace("Android API is lower than 26. You don't need to call createNotificationChannel at all. This will be ignored.");
		}
	}

	private Boolean isBackgroundRestricted(){
		return false;
	}




	/**
	 * Asks Firebase for the instance ID asynchronously. The outcome arrives later as an ON_TOKEN
	 * event whose text is either "token|||" followed by the token or "error|||" followed by the
	 * exception message, so the receiver tells the two apart by the part before "|||".
	 */
	private void getInstanceId(){
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						MyExtension.toDispatch(ExConsts.ON_TOKEN, "token|||"+instanceIdResult.getToken());
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						MyExtension.toDispatch(ExConsts.ON_TOKEN, "error|||"+e.getMessage());
					}
				});
	}

	// -------------------------------------------------------------------------------------//
	// METHODS (FCM)
	// -------------------------------------------------------------------------------------//

	private void checkIfTokenRefreshed(){
		// if the token was refreshed, dispatch the stored token again so that anyone who is listening for it will get it
		if(_prefs.getBoolean(ExConsts.KEY_IS_TOKEN_REFRESHED, false)){
			// The default text is used only when no token is stored. The refresh flag is cleared
			// right after the dispatch, so a single refresh is reported once.
			MyExtension.toDispatch(ExConsts.TOKEN_REFRESHED,  _prefs.getString(ExConsts.KEY_TOKEN, "this def value will always be overriden by the real token."));
			_prefs.edit().putBoolean(ExConsts.KEY_IS_TOKEN_REFRESHED, false).apply();
		}
	}


	/**
	 * Completion is reported as an ON_UNSUBSCRIBE event of the form topic|||result; for example, a
	 * failed unsubscribe from "news" dispatches news|||false.
	 */
	private void unsubscribeFromTopic (final String topic){
		FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if(task.isSuccessful()){
							MyExtension.toDispatch(ExConsts.ON_UNSUBSCRIBE, topic+"|||true");
						}else{
							MyExtension.toDispatch(ExConsts.ON_UNSUBSCRIBE, topic+"|||false");
						}
					}});
	}


	/**
	 * Same pattern as unsubscribeFromTopic, but it dispatches ON_SUBSCRIBE, for example
	 * news|||true on success.
	 */
	private void subscribeToTopic (final String topic){
		FirebaseMessaging.getInstance().subscribeToTopic(topic)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if(task.isSuccessful()){
							MyExtension.toDispatch(ExConsts.ON_SUBSCRIBE, topic+"|||true");
						}else{
							MyExtension.toDispatch(ExConsts.ON_SUBSCRIBE, topic+"|||false");
						}
					}});
	}

	// -------------------------------------------------------------------------------------//
	// METHODS (Text Messages)
	// -------------------------------------------------------------------------------------//

	/**
	 * dispatches every data message of the given JSON array stack, one by one.
	 */
	public void dispatchStack(String stack){
		// Each element must be a JSON object. Text that isn't a JSON array, or an element that
		// isn't an object, ends the loop with a trace, and any messages before that element have
		// already been dispatched.
		try{
			JSONArray data = new JSONArray(stack);
			for (int i=0; i<data.length(); i++){
				JSONObject obj = data.getJSONObject(i);
				MyExtension.toDispatch(ExConsts.ON_MESSAGE, obj.toString());
			}
		}catch (Exception e){
			toTrace(e.getMessage());
		}
	}

	/**
	 * shorter call for: MyExtension.toTrace(...)
	 * @param message The message to be traced
	 */
	private void toTrace(String message){
		// Sends the extension name and this class's simple name along with the message.
		com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConsts.ANE_NAME, getClass().getSimpleName(), message);
	}

	/**
	 * Constant names must match the command strings sent from AIR exactly, because call looks them
	 * up with valueOf.
	 */
	private enum commands { isTestVersion, getDataMessagesStack, getInstanceId, checkIfTokenRefreshed, subscribeToTopic, unsubscribeFromTopic, setAutoInitEnabled, getAutoInitEnabled, isBackgroundRestricted, createNotificationChannel }

}
