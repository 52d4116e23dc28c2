// Stand-in for Tencent's ad SDK (not the real SDK): global settings. It keeps the personalization
// state: 0 personalized ads, 1 not.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    private static int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }
}
