/*
 * Stand-in for cocos2d-x's activity class, which a native cocos2d-x game brings along (the engine
 * is not rebuilt here). Its presence tells the SDK that it runs under a native engine.
 */
package org.cocos2dx.lib;

public class Cocos2dxActivity {
}
