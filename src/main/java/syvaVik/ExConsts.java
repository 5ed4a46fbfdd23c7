/*
 * String constants shared by the messaging code: event names dispatched to AIR, and the
 * SharedPreferences file name and keys used while AIR is not running.
 */
package syvaVik;

public class ExConsts {
    public static String ANE_NAME = "com.zalvolio.air.extensions.firebase.fcm";
    public static String DELETED_MESSAGES = "onDeletedMessages";
    public static String ON_MESSAGE = "onMessage";
    public static String ON_TOKEN = "onToken";
    public static String ON_ERROR = "onError";
    public static String ON_SUBSCRIBE = "subscribeToTopic";
    public static String ON_UNSUBSCRIBE = "unsubscribeFromTopic";
    public static String TOKEN_REFRESHED = "onTokenRefresh";


    public static String SHARED_PREFERENCES = "com.zalvolio.air.extensions.firebase.fcm";
    public static String KEY_TOKEN = "token";
    public static String KEY_IS_TOKEN_REFRESHED = "isTokenRefreshed";
    /**
     * Holds the JSON array text of saved data messages.
     */
    public static String KEY_DATA_MSG = "keyDataMsg";
}
