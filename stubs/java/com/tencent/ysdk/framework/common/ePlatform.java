/*
 * Stand-in for Tencent's login SDK (YSDK), which is not part of this project: the platforms a
 * user logs in with. val() is the number a login record carries (UserLoginRet.platform).
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0),
    QQ(1),
    WX(2);

    private final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
