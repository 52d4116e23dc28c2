/*
 * Stand-in for Tencent's login SDK (YSDK), which is not part of this project: a login record.
 * flag 0 is a valid login; a new record, with no login, has NO_LOGIN.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {

    public static final int NO_LOGIN = -1;
    /** The login type of a user logged in through the platform's own app. */
    static final int LOGIN_TYPE_APP = 1;

    public int flag = NO_LOGIN;
    public int platform;
    public String open_id = "";
    public String accessToken = "";

    public int getLoginType() {
        return LOGIN_TYPE_APP;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void copyTo(UserLoginRet ret) {
        ret.flag = flag;
        ret.platform = platform;
        ret.open_id = open_id;
        ret.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
