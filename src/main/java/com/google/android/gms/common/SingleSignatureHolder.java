/*
 * Holds, from class load onward, a one-element static array with a single EmptySignature built
 * from converted bytes.
 */
package com.google.android.gms.common;

final class SingleSignatureHolder {

    static final ByteConverter[] signatures;


    static {
        byte[] bytes;

        EmptySignature signature;
        bytes = ByteConverter.toBytes("");
        signature = new EmptySignature(bytes);
        signatures = new ByteConverter[]{signature};

    }
}
