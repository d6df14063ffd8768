/*
 * String constants used as the category and actions of tracked events. The one category groups the
 * three button actions.
 */
package com.norlefen.coremodule.Constants;

/**
 * Analytics names of the phone sign-in screen.
 */
public class Constants {
    public static final String CAT_LOGIN_WITH_PHONE_SCREEN = "Login With Phone Screen";
    public static final String LOGIN_WITH_PHONE_SCREEN_SEND_BUTTON_CLICK = "Send Button Click";
    public static final String LOGIN_WITH_PHONE_SCREEN_RESEND_BUTTON_CLICK = "Resend Button Click";
    public static final String LOGIN_WITH_PHONE_SCREEN_FLAG_BUTTON_CLICK = "Flag Button Click";
}
