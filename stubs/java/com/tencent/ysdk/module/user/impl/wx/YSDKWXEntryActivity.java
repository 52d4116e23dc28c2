/*
 * Stand-in for Tencent's login SDK (YSDK), which is not part of this project: the activity that
 * WeChat starts to wake the game. The intent carries the waking account (EXTRA_PLATFORM,
 * EXTRA_OPEN_ID); the SDK answers the wake-up and the activity closes.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class YSDKWXEntryActivity extends Activity {

    public static final String EXTRA_PLATFORM = "platform";
    public static final String EXTRA_OPEN_ID = "open_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openId = getIntent().getStringExtra(EXTRA_OPEN_ID);
        if (openId != null) {
            YSDKApi.wakeup(getIntent().getIntExtra(EXTRA_PLATFORM, ePlatform.WX.val()), openId);
        }
        finish();
    }
}
