package com.brilavan.ad.agent;

import com.brilavan.ad.common.ADSourceParam;

/**
 * A platform's SDK initialisation; isInitSuccess turns true once it has finished.
 */
public abstract class BaseInitAgent {
    /**
     * Starts false on every instance, and is public with no synchronisation.
     */
    public boolean isInitSuccess = false;

    /**
     * The listener is told the outcome of this call, success or failure.
     */
    public abstract void initSdk(ADSourceParam adSourceParam, InitListener listener);

    public interface InitListener {
        void onInitSuccess();

        void onInitFail();
    }
}
