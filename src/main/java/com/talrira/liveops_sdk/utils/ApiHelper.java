package com.talrira.liveops_sdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the addresses of the live-ops server's requests.
 */
public class ApiHelper {

    /**
     * The startup request as a GET address: the base address, the request's path and its values
     * as query parameters, then the app's additional parameters when there are any.
     */
    public static String getStartUpRequestUrl(String baseAddress, String packageName, String countryCode,
            String versionCode, String platform, int startupCount, int startupCountWithVersion,
            String additionalParams) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(baseAddress).append("api/startup_request")
                .append("?package_name=").append(URLEncoder.encode(packageName, "UTF-8"))
                .append("&locale=").append(URLEncoder.encode(countryCode, "UTF-8"))
                .append("&version=").append(URLEncoder.encode(versionCode, "UTF-8"))
                .append("&platform=").append(URLEncoder.encode(platform, "UTF-8"))
                .append("&startup_count=").append(startupCount)
                .append("&version_startup_count=").append(startupCountWithVersion);
        if (additionalParams != null && !additionalParams.isEmpty()) {
            url.append('&').append(additionalParams);
        }
        return url.toString();
    }
}
