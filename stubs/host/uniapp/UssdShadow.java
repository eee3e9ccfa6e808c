// Stand-in for the phone network's USSD service: sendUssdRequest is answered from the device
// file's code -> reply table, and fails with USSD_RETURN_FAILURE for a code not in it.
package uniapp;

import android.os.Handler;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.HashMap;
import java.util.Map;

@Implements(TelephonyManager.class)
public class UssdShadow extends ShadowTelephonyManager {
    static final Map<String, String> REPLIES = new HashMap<>();

    @RealObject
    private TelephonyManager telephonyManager;

    /**
     * Ignores the handler and calls back at once, unlike Android, which delivers the answer
     * through that handler.
     */
    @Implementation
    protected void sendUssdRequest(String ussdRequest, TelephonyManager.UssdResponseCallback callback, Handler handler) {
        String reply = REPLIES.get(ussdRequest);
        if (reply == null) {
            callback.onReceiveUssdResponseFailed(telephonyManager, ussdRequest, TelephonyManager.USSD_RETURN_FAILURE);
        } else {
            callback.onReceiveUssdResponse(telephonyManager, ussdRequest, reply);
        }
    }
}
