/*
 * A contract for reading one object from a stream and writing one object to a stream, where either
 * may fail with IOException.
 */
package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCodec {
    Object readFrom(InputStream inputStream) throws IOException;

    void writeTo(OutputStream outputStream, Object obj) throws IOException;
}
