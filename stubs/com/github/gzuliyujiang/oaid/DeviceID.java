// Stand-in for the device id library's entry (a device's id service outside this project): this
// device has no OAID service.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static boolean supportedOAID(Context context) {
        // False on every device, unlike the library, which checks the device.
        return false;
    }
}
