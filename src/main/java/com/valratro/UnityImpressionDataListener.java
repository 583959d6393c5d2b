package com.valratro;

/**
 * 监听 IronSource SDK 获取价格事件的回调类
 */

public interface UnityImpressionDataListener {
    /**
     * Receives impression data as a string.
     */
    public void onImpressionSuccess(String data);

    public void onImpressionDataReady(String data);
}
