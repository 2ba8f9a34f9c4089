/*
 * Reads primitive values from the wrapped stream through the DataInputStream methods it inherits,
 * adding no behaviour of its own.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.InputStream;

final class PayloadSerializerInputStream extends DataInputStream {
    PayloadSerializerInputStream(PayloadRecord.PayloadSerializer serializer, InputStream inputStream) {
        super(inputStream);
    }
}
