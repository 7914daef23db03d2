// Stand-in for the OAID SDK (MSA): it reads no device. The app ships no certificate, the SDK's licence,
// so the certificate is never set up and the SDK gives no ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20211018;

    /** The certificate is the SDK's licence: none is accepted here. */
    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
    }

    /** Answers 1008616: the certificate is not set up. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return 1008616;
    }
}
