package com.common.android.analyticscenter.listener;

/**
 * Implemented on the Unity side, which hands it in through AdsManager.setUnityMsgLister.
 */
public interface UnityMessageListener {
    void sendMessage(String gameObjectName, String methodName, String message);
}
