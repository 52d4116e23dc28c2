/*
 * Answers every exit request by reporting ExitResult.NEED_TO_SHOW_DIALOG to the callback, without
 * checking any state first.
 */
package com.talrator.plugins.tencent;

import com.talrator.mysdk.api.app.ExitCallback;
import com.talrator.mysdk.api.app.ExitResult;
import com.talrator.mysdk.core.app.ExitMethod;

public class TencentExit implements ExitMethod {

    @Override
    public void doExit(ExitCallback exitCallback) {
        exitCallback.onExitResult(ExitResult.NEED_TO_SHOW_DIALOG);
    }
}
