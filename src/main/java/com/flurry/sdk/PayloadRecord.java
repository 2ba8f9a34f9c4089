/*
 * Holds one payload made of two byte arrays, a boolean and an int sequence, and turns it into a
 * byte stream and back through the nested serializer. writeTo and readFrom must handle the fields
 * in the same order, so any change to one needs the same change in the other.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PayloadRecord {
    byte[] dataBytes;
    byte[] extraBytes;
    boolean flag;
    int sequence;

    /**
     * The arguments take extraBytes before dataBytes, which is the reverse of the order the
     * serializer writes them in.
     */
    public PayloadRecord(byte[] extraBytes, byte[] dataBytes, boolean flag, int sequence) {
        this.dataBytes = dataBytes;
        this.extraBytes = extraBytes;
        this.flag = flag;
        this.sequence = sequence;
    }

    // Wire format: flag, length-prefixed dataBytes, length-prefixed extraBytes, sequence.
    // A length of 0 stands for a null array.
    static final class PayloadSerializer implements StreamCodec {
        PayloadSerializer() {
        }

        @Override
        public final Object readFrom(InputStream inputStream) throws IOException {
            if (inputStream != null) {
                DataInputStream payloadSerializerInputStream = new PayloadSerializerInputStream(this, inputStream);
                PayloadRecord payloadRecord = new PayloadRecord();
                payloadRecord.flag = payloadSerializerInputStream.readBoolean();
                int length = payloadSerializerInputStream.readInt();
                // Any length that is not above zero, including a negative one, leaves the array
                // null, so an empty array that is written out comes back as null.
                if (length > 0) {
                    payloadRecord.dataBytes = new byte[length];
                    // readFully blocks until all length bytes arrive and throws EOFException if
                    // the stream ends first.
                    payloadSerializerInputStream.readFully(payloadRecord.dataBytes, 0, length);
                } else {
                    payloadRecord.dataBytes = null;
                }
                length = payloadSerializerInputStream.readInt();
                if (length > 0) {
                    payloadRecord.extraBytes = new byte[length];
                    payloadSerializerInputStream.readFully(payloadRecord.extraBytes, 0, length);
                } else {
                    payloadRecord.extraBytes = null;
                }
                payloadRecord.sequence = payloadSerializerInputStream.readInt();
                return payloadRecord;
            }
            // A null stream yields null rather than an exception.
            return null;
        }

        @Override
        public final void writeTo(OutputStream outputStream, Object obj) throws IOException {
            // The cast throws ClassCastException for any other type, and a null record or stream
            // writes nothing.
            PayloadRecord payloadRecord = (PayloadRecord) obj;
            if (outputStream != null && payloadRecord != null) {
                DataOutputStream payloadSerializerOutputStream = new PayloadSerializerOutputStream(this, outputStream);
                payloadSerializerOutputStream.writeBoolean(payloadRecord.flag);
                if (payloadRecord.dataBytes == null) {
                    payloadSerializerOutputStream.writeInt(0);
                } else {
                    payloadSerializerOutputStream.writeInt(payloadRecord.dataBytes.length);
                    payloadSerializerOutputStream.write(payloadRecord.dataBytes);
                }
                if (payloadRecord.extraBytes == null) {
                    payloadSerializerOutputStream.writeInt(0);
                } else {
                    payloadSerializerOutputStream.writeInt(payloadRecord.extraBytes.length);
                    payloadSerializerOutputStream.write(payloadRecord.extraBytes);
                }
                // A record with flag true, three data bytes, null extraBytes and sequence 7 takes
                // 1 + 4 + 3 + 4 + 4 = 16 bytes.
                payloadSerializerOutputStream.writeInt(payloadRecord.sequence);
                payloadSerializerOutputStream.flush();
            }
        }
    }

    /**
     * Only readFrom uses this, and it sets every field from the stream.
     */
    private PayloadRecord() {
    }
}
