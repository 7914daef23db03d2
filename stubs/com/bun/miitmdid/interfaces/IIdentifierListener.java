// Stand-in for the OAID SDK (MSA): it reads no device. The app ships no certificate, the SDK's licence,
// so the certificate is never set up and the SDK gives no ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
