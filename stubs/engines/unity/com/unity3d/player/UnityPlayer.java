/*
 * Stand-in for Unity's player class, which a Unity game brings along (the engine is not rebuilt
 * here). Its presence tells the SDK that it runs under Unity.
 */
package com.unity3d.player;

public class UnityPlayer {
}
