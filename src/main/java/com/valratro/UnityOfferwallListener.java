/*
 * Callbacks for offerwall events. Availability, credits and failures arrive as strings, while open
 * and close carry nothing.
 */
package com.valratro;

public interface UnityOfferwallListener {
    void onGetOfferwallCreditsFailed(String error);

    void onOfferwallAvailable(String available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(String error);

    void onOfferwallAdCredited(String creditsData);

    void onOfferwallClosed();
}
