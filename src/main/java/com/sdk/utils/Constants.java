package com.sdk.utils;

public class Constants {

    /**
     * The logged-in user's token, sent with every request; null when logged out.
     */
    public static String token;

    /**
     * Preference key: the day an optional update was last declined.
     */
    public static final String APP_UPDATE = "app_update";
}
