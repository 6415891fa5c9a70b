package com.myapp.sdkproxy.core;

public class XorCipher {
	// XORs every byte with the buffer length modulo 256
	public static byte[] xor(byte[] buf) {
		int size = buf.length;
		byte[] result = new byte[size];
		int len = size % 256;
		for (int i = 0; i < size; i++) {
			result[i] = (byte) (buf[i] ^ len);
		}
		return result;
	}
}
