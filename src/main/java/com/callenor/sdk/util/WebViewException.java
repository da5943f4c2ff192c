/*
 * Error value for web view results, carrying an int error type, a description and the request URL.
 * Only the first two have getters, and toString prints all three. No message is passed to
 * Throwable, so getMessage returns null.
 */
package com.callenor.sdk.util;

public final class WebViewException extends Throwable {
    private final int errorType;
    private final String errorDescription;
    private final String requestUrl;

    public WebViewException(int errorType, String errorDescription, String requestUrl) {
        this.errorType = errorType;
        this.errorDescription = errorDescription;
        this.requestUrl = requestUrl;
    }

    public final int getErrorType() {
        return errorType;
    }

    public final String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("KakaoWebviewException{");
        sb.append("errorType=").append(errorType);
        sb.append(", errorDescription='").append(errorDescription).append('\'');
        sb.append(", requsetUrl='").append(requestUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
