/*
 * Callback set on an IBaseView to hear that its ad closed.
 */
package com.brilavan.ad.nat.base;

public interface OnCloseListener {
    void onClose();
}
