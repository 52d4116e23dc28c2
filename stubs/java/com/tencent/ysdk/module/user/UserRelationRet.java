/*
 * Stand-in for Tencent's login SDK (YSDK), which is not part of this project: the answer to a
 * relation query; the stand-in never sends one.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
