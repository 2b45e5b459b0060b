package com.common.android.analyticscenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {

    /**
     * The manifest meta-data value in string form, or null when the key is absent or the package
     * lookup fails.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null && bundle.get(key) != null) {
                return bundle.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
}
