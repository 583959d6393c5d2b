/*
 * A native ad view: show in a container, close, click, close listener.
 */
package com.brilavan.ad.nat.base;

import com.brilavan.ad.common.ADContainer;

public interface IBaseView {
    void showAd(ADContainer adContainer);

    void closeAd();

    void onClick();

    void setOnCloseListener(OnCloseListener listener);
}
