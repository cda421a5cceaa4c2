// Stand-in for the OneSignal push-notification SDK: init keeps what it is given and contacts
// nothing. Only the members that the splash screen touches.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    public enum LOG_LEVEL { ERROR }

    /** Init settings: a context, two notification handlers, the display type. */
    public static class Builder {
        public Context mContext;
        public Object mNotificationOpenedHandler, mNotificationReceivedHandler;
        public boolean mUnsubscribeWhenNotificationsAreDisabled, mDisplayOptionCarryOver;
        public OSInFocusDisplayOption mDisplayOption;
    }

    public static Builder mInitBuilder;
    /** Whether the user's privacy consent is required. */
    public static boolean requiresUserPrivacyConsent;
    public static Context context;
    public static String googleProjectNumber, appId;
    private static final Builder current = new Builder();

    public static Builder startInit(Context context) {
        Builder builder = new Builder();
        builder.mContext = context;
        return builder;
    }

    /**
     * Never reads mInitBuilder, unlike OneSignal, which returns mInitBuilder and creates it when
     * it is null.
     */
    public static Builder getCurrentOrNewInitBuilder() {
        return current;
    }

    public static void Log(LOG_LEVEL level, String message, Throwable throwable) {
        android.util.Log.e("OneSignal", level + ": " + message, throwable);
    }

    /**
     * Drops both handlers, while OneSignal keeps them to report opened and received notifications.
     */
    public static void init(Context context, String googleProjectNumber, String appId, Object openedHandler, Object receivedHandler) {
        OneSignal.context = context;
        OneSignal.googleProjectNumber = googleProjectNumber;
        OneSignal.appId = appId;
    }
}
