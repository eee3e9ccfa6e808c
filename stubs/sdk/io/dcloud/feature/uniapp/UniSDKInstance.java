// Stand-in for the uni-app SDK's page instance: the real host supplies it. It holds the page's
// context and passes global events on to the page, here by printing the event's name.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Drops params, which the SDK passes on to the page's listeners.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        System.out.println("event -> " + eventName);
    }
}
