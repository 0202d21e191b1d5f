// Stand-in for the device id library's identifier reader (a device's id service outside this
// project): this device has no OAID, so there is none to read.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceIdentifier {
    public static String getOAID(Context context) {
        // The same value on every device, unlike the library, which reads the device's identifier.
        return "";
    }
}
