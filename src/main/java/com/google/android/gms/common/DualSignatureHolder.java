/*
 * Fills a shared static array, once when the class loads, with two signature objects built from
 * bytes that ByteConverter.toBytes returns.
 */
package com.google.android.gms.common;

final class DualSignatureHolder {

    static final ByteConverter[] signatures;


    static {
        byte[] bytes;

        FirstEmptySignature signature;
        bytes = ByteConverter.toBytes("");
        signature = new FirstEmptySignature(bytes);

        SecondEmptySignature signature1;
        bytes = ByteConverter.toBytes("");
        signature1 = new SecondEmptySignature(bytes);
        // The order is fixed: the FirstEmptySignature is at index 0 and the SecondEmptySignature
        // at index 1.
        signatures = new ByteConverter[]{signature, signature1};

    }
}
