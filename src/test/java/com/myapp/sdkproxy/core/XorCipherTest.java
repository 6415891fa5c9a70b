/*
 * Checks XorCipher.xor on a three-byte string, on a double application, and on arrays 256 and 257
 * bytes long.
 */
package com.myapp.sdkproxy.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XorCipherTest {
    @Test
    public void eachByteIsXoredWithTheLengthModulo256() {
        // With length 3, '0' (0x30) becomes 0x33 and '1' (0x31) becomes 0x32.
        assertArrayEquals(new byte[] {0x33, 0x33, 0x32}, XorCipher.xor("001".getBytes()));
        assertArrayEquals("001".getBytes(), XorCipher.xor(XorCipher.xor("001".getBytes())));
        byte[] full = new byte[256];
        byte[] overFull = new byte[257];
        full[0] = overFull[0] = 0x10;
        // 256 mod 256 is 0, so the byte stays 0x10; 257 gives 1, so it becomes 0x11.
        assertEquals(0x10, XorCipher.xor(full)[0]);
        assertEquals(0x11, XorCipher.xor(overFull)[0]);
    }
}
