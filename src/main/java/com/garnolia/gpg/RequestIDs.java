/*
 * Request codes that tag each screen or sign-in launched for a result; NONE goes only where no
 * sign-in screen is opened.
 */
package com.garnolia.gpg;

public class RequestIDs {

    public final static int REQUEST_GOOGLE_PLAY_LOGIN = 1;
    public final static int REQUEST_LEADERBOARDS = 2;
    public final static int REQUEST_ACHIEVEMENTS = 3;
    public final static int REQUEST_LOGIN_SHOW_LEADERBOARDS = 4;
    public final static int REQUEST_LOGIN_SHOW_ACHIEVEMENTS = 5;
    public final static int NONE = 0;

}
