package com.brilavan.social;

/**
 * The result of a social call: a return code (1 is success) and its reason.
 */
public class SocialResult {
    /**
     * Defaults to 0, so a result whose code was never set does not read as success.
     */
    private int retCode;
    private String reason;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
