/*
 * Contract for a platform's reward-video agent: load, open and close a reward video per param, and
 * drop an object by id.
 */
package com.brilavan.ad.agent;

import com.brilavan.ad.common.ADParam;

public abstract class BaseRewardVideoAgent {

    public abstract void removeAdObjectById(int id);

    public abstract void loadRewardVideo(ADParam adParam);

    public abstract void openRewardVideo(ADParam adParam);

    public abstract void closeRewardVideo(ADParam adParam);
}
