/*
 * Stand-in for Tencent's login SDK (YSDK), which is not part of this project: what the SDK
 * reports to the game, on the main thread.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
