/*
 * Callbacks for an ad's load, show, click, close and expiry, with a code and message on each
 * failure.
 */
package com.jaltalor.ad;

public interface AdCallback {
    void onShowSucceed();
    void onShowFailed(int code, String msg);
    void onClosed();
    void onClicked();

    void onReqSucceed();
    void onReqFailed(int code, String msg);

    void onExpired();
}
