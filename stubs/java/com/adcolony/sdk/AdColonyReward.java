/*
 * Stand-in for the AdColony SDK (an ad service, not rebuilt here): the reward of a watched video,
 * as every zone of the stand-in is set up to give it.
 */
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;

    AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getRewardAmount() {
        return 5;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean success() {
        return true;
    }
}
