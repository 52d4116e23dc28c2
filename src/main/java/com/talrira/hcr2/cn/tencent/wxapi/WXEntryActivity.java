package com.talrira.hcr2.cn.tencent.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * <p>
 * 微信回调Activity
 * </p>
 */
public class WXEntryActivity extends YSDKWXEntryActivity {
}
