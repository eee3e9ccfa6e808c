// Stand-in for the uni-app SDK's app-hook interface: the real host supplies it and calls the
// plugin's hooks class when the app starts.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
