/*
 * Signature type that passes its constructor bytes to SignatureBase and rebuilds its bytes from a
 * literal on each call.
 */
package com.google.android.gms.common;

final class SecondEmptySignature extends SignatureBase {

    SecondEmptySignature(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] getSignatureBytes() {
        return ByteConverter.toBytes("");
    }
}
