package com.common.android.ads.platform.multiple;

/**
 * One manifest entry "vendor:id", e.g. "1:/6499/example/rect" is vendor 1 (DFP) and
 * "3:vz06e8c32a037749699e7050" vendor 3 (AdColony). Without an integer before ':' the vendor is -1
 * and the whole entry is the id.
 */
public class AdUnitEntry {
    private final int vendor;
    private final String adUnitId;

    public AdUnitEntry(String entry) {
        vendor = paraseVendorCode(entry);
        adUnitId = vendor == -1 ? entry : entry.substring(entry.indexOf(':') + 1);
    }

    public static int paraseVendorCode(String entry) {
        int index = entry == null ? -1 : entry.indexOf(':');
        if (index > 0) {
            try {
                return Integer.parseInt(entry.substring(0, index).trim());
            } catch (NumberFormatException e) {
            }
        }
        return -1;
    }

    public int getVendor() {
        return vendor;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
