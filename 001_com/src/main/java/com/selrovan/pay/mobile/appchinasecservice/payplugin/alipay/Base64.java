package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

/**
 * Base64 encoding and decoding.
 */
public final class Base64 {

    /**
     * Lookup table that translates "Base64 Alphabet" characters into their
     * 6-bit values; -1 marks characters outside the alphabet.
     */
    private static final byte[] decodeTable;

    /**
     * Lookup table that translates 6-bit values into their "Base64 Alphabet"
     * characters.
     */
    private static final char[] encodeTable;

    static {
        // Both tables are filled once at class load. decodeTable covers only 7-bit ASCII, so
        // callers must range-check a character before indexing it.
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            // Every entry starts as -1 ((byte) 0xFF). isBase64Char relies on this to reject
            // characters the loops below never set.
            decodeTable[i] = (byte) 0xFF;
        }

        // 'A'..'Z' (65..90) map to 0..25.
        for (int i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (int i = 122; i >= 97; i--) {
            // 'a'..'z' map to 26..51, e.g. 'a' (97) gives 97 - 97 + 26 = 26.
            decodeTable[i] = (byte) (i - 97 + 26);
        }

        for (int i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }

        // '+' and '/' take the last two values, 62 and 63.
        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        int i = 26, k = 0;
        while (i <= 51) {
            encodeTable[i] = (char) ('a' + k);
            i++;
            k++;
        }
        
        i = 52;
        k = 0;
        while (i <= 61) {
            encodeTable[i] = (char) ('0' + k);
            i++;
            k++;
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static String encode(byte[] in) {
        if (in == null) {
            return null;
        }

        // get length of bit string
        int bLen = (in != null ? in.length : 0) << 3;
        // Empty input gives an empty string; null input already returned null above.
        if (bLen == 0) {
            return ""; // NOPMD
        }

        // Output will be:
        // groups of 3 bytes (24 bits) of input give 4 6-bit groups in output
        // last partial group (1 or 2 bytes, 8 or 16 bits) has the following
        // outputs:
        // 8 bits left: 2 6-bit groups in output followed by "=="
        // 16 bits left: 3 6-bit groups in output followed by "="

        int rem = bLen % 24;
        // Example: 5 input bytes give bLen 40, groups 1 and rem 16, so oCount is 4 + 4 = 8
        // characters.
        int groups = bLen / 24;
        int oCount = groups << 2;
        if (rem != 0) {
            oCount += 4;
        }

        // perform output
        char[] out = new char[oCount];
        int i = 0, oIndex = 0;
        byte b0, b1, b2, b3, b4;

        // i is declared outside the loop because the tail below writes at i * 4, the slot after
        // the last full group. oIndex walks the input array.
        for (i = 0; i < groups; i++) {
            b0 = in[oIndex++];
            b1 = in[oIndex++];
            b2 = in[oIndex++];

            b3 = (byte) (b1 & 0xF);
            b4 = (byte) (b0 & 0x3);

            // On a negative byte, >> copies the sign bit into the top bits; the XOR clears them so
            // the index stays 0..63. E.g. (byte) 0x80 gives (-128 >> 2) ^ 0xC0, which casts to
            // 0x20.
            byte sh2 = ((b0 & -128) == 0) ? (byte) (b0 >> 2)
                                         : (byte) ((b0 >> 2) ^ 0xC0);
            byte sh4 = ((b1 & -128) == 0) ? (byte) (b1 >> 4)
                                         : (byte) ((b1 >> 4) ^ 0xF0);
            byte sh6 = ((b2 & -128) == 0) ? (byte) (b2 >> 6)
                                         : (byte) ((b2 >> 6) ^ 0xFC);

            out[i * 4 + 0] = encodeTable[sh2];
            // sh4 holds 4 bits and b4 << 4 adds the 2 leftover bits of b0, so the index is at most
            // 63.
            out[i * 4 + 1] = encodeTable[sh4 | (b4 << 4)];
            out[i * 4 + 2] = encodeTable[sh6 | (b3 << 2)];
            out[i * 4 + 3] = encodeTable[b2 & 0x3F];
        }

        // process last 1 or 2 bytes if they exist
        if (rem == 8) {
            b0 = in[oIndex++];
            b2 = (byte) (b0 & 3);

            byte sh2 = ((b0 & -128) == 0) ? (byte) (b0 >> 2)
                                          : (byte) ((b0 >> 2) ^ 0xC0);

            out[i * 4] = encodeTable[sh2];
            // One tail byte leaves 2 bits, which become the high bits of the second character; its
            // low 4 bits are zero.
            out[i * 4 + 1] = encodeTable[b2 << 4];
            out[i * 4 + 2] = '=';
            out[i * 4 + 3] = '=';
        } else if (rem == 16) {
            b0 = in[oIndex++];
            b1 = in[oIndex++];
            b2 = (byte) (b1 & 0xF);
            b3 = (byte) (b0 & 0x3);

            byte sh2 = ((b0 & -128) == 0) ? (byte) (b0 >> 2)
                                          : (byte) ((b0 >> 2) ^ 0xC0);
            byte sh4 = ((b1 & -128) == 0) ? (byte) (b1 >> 4)
                                          : (byte) ((b1 >> 4) ^ 0xF0);

            out[i * 4] = encodeTable[sh2];
            out[i * 4 + 1] = encodeTable[sh4 | (b3 << 4)];
            // Two tail bytes leave 4 bits of b1, placed as the high bits of the third character.
            out[i * 4 + 2] = encodeTable[b2 << 2];
            out[i * 4 + 3] = '=';
        }

        return new String(out);
    }

    private static boolean isPadding(char _char) {
        return _char == '=';
    }

    public static byte[] decode(String in) {
        if (in == null) {
            return null;
        }

        // remove whitespace in place
        int iLen = 0;
        char[] inChars = in.toCharArray();
        if (inChars == null) {
            iLen = 0;
        } else {
            int tmp = 0;
            // Spaces, CR, LF and tab are dropped by compacting the array in place. Only the first
            // tmp characters are used afterwards.
            for (char c : inChars) {
				boolean blank = (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
				if(!blank){
					inChars[tmp++] = c;
				}
			}
            iLen = tmp;
        }
        
        // check arguments - count must be evenly divisible by 4
        if (iLen % 4 != 0) {
            // Length is checked after whitespace removal. Anything that is not a multiple of 4
            // returns null rather than throwing.
            return null;
        }

        // empty input
        if (iLen == 0) {
            // Empty or whitespace-only input gives a zero-length array.
            return new byte[0]; // NOPMD
        }

        // every 4 characters give 3 output bytes
        int oLen = (iLen / 4) * 3;

        // return an array of the length indicated
        byte[] out = new byte[oLen];

        // all groups but the last are decoded to 3 bytes each
        int iIndex = 0, oIndex = 0;
        char c0, c1;
        // Runs one time fewer than the number of 4-character groups. The last group is decoded
        // below because it may hold padding.
        for (int i = 0; i < oLen / 3 - 1; i++) {
            c0 = inChars[iIndex++];
            if (!isBase64Char(c0)) {
                return null;
            }

            c1 = inChars[iIndex++];
            if (!isBase64Char(c1)) {
                return null;
            }

            char c2 = inChars[iIndex++];
            if (!isBase64Char(c2)) {
                return null;
            }

            char c3 = inChars[iIndex++];
            if (!isBase64Char(c3)) {
                return null;
            }

            // Each value is 0..63 after the isBase64Char checks, so the shifts below see no
            // negative bytes.
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];

            // Example: "QUJD" gives 16, 20, 9, 3 and the bytes 65, 66, 67. The cast drops bits
            // above the low 8.
            out[oIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            out[oIndex++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            out[oIndex++] = (byte) ((b2 << 6) | b3);
        }

        // process the last 4 characters, which may end with padding
        c0 = inChars[iIndex++];
        if (!isBase64Char(c0)) {
            return null;
        }

        c1 = inChars[iIndex++];
        if (!isBase64Char(c1)) {
            return null;
        }

        char cA = inChars[iIndex++];
        char cB = inChars[iIndex++];
        // Accepted tails are four data characters, "xx==" or "xxx=". Any other mix of data
        // characters and "=" falls to the final else.
        if (isBase64Char(cA) && isBase64Char(cB)) {
            // no padding, 3 output bytes
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            char c2 = cA;
            char c3 = cB;
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];

            out[oIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            out[oIndex++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            out[oIndex] = (byte) (b3 | (b2 << 6));
        } else if (isPadding(cA) && isPadding(cB)) {
            // two padding characters, 1 output byte
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];

            // With "==" the low 4 bits of c1 would belong to a byte that does not exist, so
            // nonzero bits are rejected.
            if ((b1 & 0xF) != 0) {
                // last 4 bits should be 0
                return null;
            }

            // truncate padding
            byte[] tmp = new byte[out.length - 2];
            // The array shrinks by two, and oIndex now equals tmp.length - 1, the slot for the
            // single tail byte.
            System.arraycopy(out, 0, tmp, 0, out.length - 2);
            tmp[oIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            out = tmp;
        } else if (!isPadding(cA) && isPadding(cB)) {
            // one padding character, 2 output bytes
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            char c2 = cA;
            byte b2 = decodeTable[c2];

            // With one "=" the low 2 bits of the third character carry no data and must be zero.
            if ((b2 & 0x3) != 0) {
                // Last 2 bits should be zero
                return null;
            }

            byte[] tmp = new byte[out.length - 1]; // truncate padding
            // The array shrinks by one, and the two tail bytes go into the last two slots.
            System.arraycopy(out, 0, tmp, 0, out.length - 1);
            tmp[oIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            tmp[oIndex] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            out = tmp;
        } else {
            return null;
        }

        return out;
    }

    /**
     * Check for presence of base 64 characters - the only allowed characters
     * are A-Z, a-z, 0-9, + and /
     */
    private static boolean isBase64Char(char c) {
        // The c < 128 test keeps non-ASCII characters from indexing past decodeTable.
        return c < 128 && decodeTable[c] != -1;
    }
}
