/*
 * Contract for a platform's splash agent: load, open into a container and close a splash per
 * param, and a cold-start path that takes plain strings instead of a param.
 */
package com.brilavan.ad.agent;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;

public abstract class BaseSplashAgent {
    public BaseInitAgent mBaseInitAgent;

    public abstract void removeAdObjectById(int id);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam, ADContainer container);

    public abstract void closeSplash();

    /**
     * Cold-start splash, shown as soon as it has loaded.
     */
    public abstract void coolLoadSplash(String id, String name, String appId, String resumeUI);
}
