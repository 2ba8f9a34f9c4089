/*
 * Writes primitive values to the wrapped stream through the DataOutputStream methods it inherits,
 * adding no behaviour of its own.
 */
package com.flurry.sdk;

import java.io.DataOutputStream;
import java.io.OutputStream;

final class PayloadSerializerOutputStream extends DataOutputStream {
    PayloadSerializerOutputStream(PayloadRecord.PayloadSerializer serializer, OutputStream outputStream) {
        super(outputStream);
    }
}
