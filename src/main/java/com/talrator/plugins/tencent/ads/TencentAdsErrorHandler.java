package com.talrator.plugins.tencent.ads;

import java.util.Arrays;
import java.util.List;

/**
 * Tells which errors of Tencent's ad SDK a later request can get past: all but those of the app's
 * own set-up, which a retry would meet again.
 */
final class TencentAdsErrorHandler {

    // Wrong parameters, a component or permission the manifest lacks, a wrong ad position id.
    private static final List<Integer> SETUP_ERRORS = Arrays.asList(4001, 4002, 4003);

    private TencentAdsErrorHandler() {
    }

    static boolean canRetryOnError(int errorCode) {
        return !SETUP_ERRORS.contains(errorCode);
    }
}
