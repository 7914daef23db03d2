// Stand-in for the Cocos2d-x engine's script engine: each expression that the app asks it to
// evaluate is logged under TAG, in order, so that a run or a test can read what the scripts were told.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
