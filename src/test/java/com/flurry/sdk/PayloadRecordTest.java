/*
 * Checks PayloadRecord's PayloadSerializer by writing a record into a byte array and reading it
 * back through the same StreamCodec. One test compares all four fields; the other shows that null
 * and zero-length arrays both come back as null, that a negative sequence survives, and that null
 * streams and null records produce nothing.
 */
package com.flurry.sdk;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PayloadRecordTest {
    /**
     * One codec instance does both directions, so any mismatch between writeTo and readFrom shows
     * up.
     */
    private static PayloadRecord roundTrip(PayloadRecord record) throws IOException {
        StreamCodec codec = new PayloadRecord.PayloadSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.writeTo(out, record);
        return (PayloadRecord) codec.readFrom(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void recordReadsBackEqual() throws IOException {
        // The asserts show the constructor takes the extra bytes first and the data bytes second.
        PayloadRecord copy = roundTrip(new PayloadRecord(new byte[] { 9 }, new byte[] { 1, 2, 3 }, true, 42));
        assertArrayEquals(new byte[] { 1, 2, 3 }, copy.dataBytes);
        assertArrayEquals(new byte[] { 9 }, copy.extraBytes);
        assertEquals(true, copy.flag);
        assertEquals(42, copy.sequence);
    }

    @Test
    public void nullAndEmptyArraysReadBackAsNullAndNullStreamsDoNothing() throws IOException {
        PayloadRecord copy = roundTrip(new PayloadRecord(null, new byte[0], false, -5));
        assertNull(copy.dataBytes);
        assertNull(copy.extraBytes);
        assertEquals(-5, copy.sequence);

        StreamCodec codec = new PayloadRecord.PayloadSerializer();
        assertNull(codec.readFrom(null));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.writeTo(out, null);
        codec.writeTo(null, copy);
        // Only writeTo(out, null) touched out; size 0 shows it wrote nothing.
        assertEquals(0, out.size());
    }
}
