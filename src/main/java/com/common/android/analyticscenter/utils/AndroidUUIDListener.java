package com.common.android.analyticscenter.utils;

public interface AndroidUUIDListener {
    /**
     * @param gaid the MD5 in hex of the advertising id, or null when it can't be read
     */
    void onGetGAIDFinish(String gaid);
}
