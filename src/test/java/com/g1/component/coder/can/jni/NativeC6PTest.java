/*
 * Checks that return codes map to exception messages and runs one load, match, reverse lookup and
 * unload cycle against a stub directory file.
 */
package com.g1.component.coder.can.jni;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Properties;
import org.junit.Test;

public class NativeC6PTest {

    @Test
    public void testRC() throws CANException {
        String[] messages = {"SYSTEM ERROR = -1", "", "CANT LOAD LIBRARY", "CANT UNLOAD LIBRARY",
            "CANT GET ENVIR VARIABLE", "CANT SET ENVIR VARIABLE"};
        for (long rc : new long[] {-1, 1, 2, 3, 4, 1L << 32 | 1}) {
            CANException e = assertThrows(CANException.class, () -> NativeC6P.testRC(rc));
            // Messages are indexed by rc plus one, and only the low 32 bits count: 1L << 32 | 1
            // casts to 1, so it expects CANT LOAD LIBRARY just as rc 1 does.
            assertEquals("C6IAPI " + messages[(int)rc + 1], e.getMessage());
        }
        NativeC6P.testRC(0);
    }

    @Test
    public void loadMatchRevLookupUnload() throws CANException {
        Properties env = new Properties();
        // Without C6P_DIRECTORY the constructor must fail.
        assertThrows(CANException.class, () -> new NativeC6P(env));
        env.setProperty("C6P_DIRECTORY", "stubs/directory.txt");
        NativeC6P c6p = new NativeC6P(env);
        ByteBuffer out = ByteBuffer.allocateDirect(99);
        assertEquals(0, c6p.canMatchAddress(ByteBuffer.allocateDirect(99).put("120 Elgin St\0".getBytes()), out, 0));
        assertEquals("K2P1L4", text(out));
        assertEquals(0, c6p.canRevLookup(out, 0));
        assertEquals("1-200 ELGIN ST", text(out));
        c6p.unload();
        // Unload succeeds once; a second call must throw.
        assertThrows(CANException.class, c6p::unload);
    }

    private static String text(ByteBuffer b) {
        byte[] a = new byte[b.capacity()];
        b.get(0, a);
        return new String(a).split("\0")[0];
    }
}
