package com.common.android.analyticscenter.utils;

/**
 * Tells which program hosts the SDK from the classes that the engines bring along.
 */
public class AppPlateform {

    public static boolean isUnity3D() {
        return hasClass("com.unity3d.player.UnityPlayer");
    }

    /**
     * A plain Android app: neither Unity nor a native engine such as cocos2d-x.
     */
    public static boolean isAndroid() {
        return !isUnity3D() && !hasClass("org.cocos2dx.lib.Cocos2dxActivity");
    }

    private static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
