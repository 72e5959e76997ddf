// Stand-in for the cocos2d-x bridge (the C++ game engine is not rebuilt): messages to the engine
// go to the log, and the engine's calls come in through ReceiveCppMessage.
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";
    private static Object sReceiver;

    /** The receiver's public methods taking a JSONObject are what the engine can call. */
    public static void SetNDKReceiver(Object receiver) {
        sReceiver = receiver;
    }

    public static void SendMessageWithParameters(String methodName, JSONObject prms) {
        // Only logs the message; the EasyNDK helper passes it to the engine's native code.
        Log.i(TAG, "to engine: " + methodName + " " + prms);
    }

    /** The engine calls the receiver's method of that name on the main thread. */
    public static void ReceiveCppMessage(final String methodName, final JSONObject prms) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    sReceiver.getClass().getMethod(methodName, JSONObject.class).invoke(sReceiver, prms);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "engine call " + methodName + " failed", e);
                }
            }
        });
    }
}
