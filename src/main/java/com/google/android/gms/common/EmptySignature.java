/*
 * Signature type whose getSignatureBytes override converts a string literal through ByteConverter
 * on each call.
 */
package com.google.android.gms.common;

final class EmptySignature extends SignatureBase {

    EmptySignature(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] getSignatureBytes() {
        return ByteConverter.toBytes("");
    }
}
