/*
 * Stand-in for Tencent's login SDK (YSDK), which is not part of this project: the answer to a
 * wake-up of the game by the platform's app, with the account that woke it.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {

    /** The waking account is the one logged in: nothing to do. */
    public static final int SAME_ACCOUNT = 3302;
    /** The waking account differs from the one logged in: the user chooses (switchUser). */
    public static final int DIFFERENT_ACCOUNT = 3303;
    /** No one is logged in: the user has to log in. */
    public static final int NEED_LOGIN = 3301;

    public int flag;
    public int platform;
    public String open_id = "";

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
