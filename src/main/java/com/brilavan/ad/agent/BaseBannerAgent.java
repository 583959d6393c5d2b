/*
 * Contract for a platform's banner agent: load a banner for a param, open it into a container,
 * close it, drop it by id.
 */
package com.brilavan.ad.agent;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;

public abstract class BaseBannerAgent {

    public abstract void removeAdObjectById(int id);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam, ADContainer container);

    public abstract void closeBanner(ADParam adParam);
}
