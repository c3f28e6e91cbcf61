/*
 * Translates between Java chars and single bytes in the upper half (0x80 to 0xFF) of a Cyrillic
 * single-byte code page, for BaseEncoding, which handles values below 0x80 itself. Decoding reads
 * a 128-entry table at the byte's low seven bits. Encoding reverses that with arithmetic offsets,
 * each chosen so a char lands on the byte whose table slot holds it, and returns -1 when no slot
 * does.
 */
package zenvilin.text.encoding;

import zenvilin.text.BaseEncoding;

public class Cp1251 extends BaseEncoding {
    /**
     * Indexed by byte value minus 0x80: for example, entry 0x40 holds 0x0410, the char for byte
     * 0xC0.
     */
    public static char Cp1251Chars[] = {
            0x0402,	0x0403,	0x201a,	0x0453,	0x201e,	0x2026,	0x2020,	0x2021, 0x20ac,	0x2030,	0x0409,	0x2039, 0x040a,	0x040c,	0x040b,	0x040f,
            0x0452,	0x2018,	0x2019,	0x201c,	0x201d,	0x2022,	0x2013,	0x2014, 0x0000,	0x2122,	0x0459,	0x203a,	0x045a,	0x045c,	0x045b,	0x045f,
            0x00a0,	0x040e,	0x045e,	0x0408, 0x00a4,	0x0490,	0x00a6,	0x00a7, 0x0401,	0x00a9,	0x0404,	0x00ab, 0x00ac,	0x00ad,	0x00ae,	0x0407,
            0x00b0,	0x00b1,	0x0406,	0x0456, 0x0491,	0x00b5,	0x00b6,	0x00b7, 0x0451, 0x2116,	0x0454,	0x00bb, 0x0458,	0x0405,	0x0455,	0x0457,
            0x0410,	0x0411, 0x0412,	0x0413, 0x0414,	0x0415,	0x0416,	0x0417, 0x0418,	0x0419,	0x041a,	0x041b, 0x041c,	0x041d,	0x041e,	0x041f,
            0x0420,	0x0421,	0x0422,	0x0423, 0x0424,	0x0425,	0x0426,	0x0427, 0x0428,	0x0429,	0x042a,	0x042b, 0x042c,	0x042d,	0x042e,	0x042f,
            0x0430,	0x0431,	0x0432,	0x0433, 0x0434,	0x0435,	0x0436,	0x0437, 0x0438,	0x0439,	0x043a,	0x043b, 0x043c,	0x043d,	0x043e,	0x043f,
            0x0440,	0x0441,	0x0442,	0x0443, 0x0444,	0x0445,	0x0446,	0x0447, 0x0448,	0x0449,	0x044a,	0x044b, 0x044c,	0x044d,	0x044e,	0x044f
    };

    @Override
    protected char[] getCharsTable() {
        return Cp1251Chars;
    }

    @Override
    protected char getChar(byte b) {
        // Masking with 0x7F turns the signed byte into the table index: (byte)0xC0 is -64, and -64
        // & 0x7F gives 0x40.
        return Cp1251Chars[b & 0x7F];
    }

    @Override
    protected int GetByte(char aChar) {
        // The 64 contiguous letters map linearly: 0x0410 (1040) minus 848 gives 192, byte 0xC0,
        // and 0x044F gives 255, byte 0xFF.
        if (aChar >= 0x0410 && aChar <= 0x044f) // А-я
            return aChar - 848;

        switch ((int)aChar) {
            case 0x0000:
                // The int result is -65384, which the caller's cast to byte turns into 0x98; table
                // index 0x18 holds 0x0000.
                return aChar - 65384;

            // These chars have the same value as their byte: for example, 0x00A0 is byte 0xA0,
            // found at table index 0x20.
            case 0x00A0:
            case 0x00A4:
            case 0x00A6:
            case 0x00A7:
            case 0x00A9:
            case 0x00AB:
            case 0x00AC:
            case 0x00AD:
            case 0x00AE:
            case 0x00B0:
            case 0x00B1:
            case 0x00B5:
            case 0x00B6:
            case 0x00B7:
            case 0x00BB:
                return aChar;

            // Each offset is the char value minus its byte value: 0x0401 (1025) minus 857 gives
            // 168, byte 0xA8, whose table index 0x28 holds 0x0401.
            case 0x0401:
                return aChar - 857;
            // Adjacent chars with adjacent bytes share one offset, so 0x0402 and 0x0403 give 0x80
            // and 0x81.
            case 0x0402:
            case 0x0403:
                return aChar - 898;
            case 0x0404:
                return aChar - 858;
            case 0x0405:
                return aChar - 840;
            case 0x0406:
                return aChar - 852;
            case 0x0407:
                return aChar - 856;
            case 0x0408:
                return aChar - 869;
            case 0x0409:
            case 0x040C:
                return aChar - 895;
            case 0x040A:
                return aChar - 894;
            case 0x040B:
                return aChar - 893;
            case 0x040E:
                return aChar - 877;
            case 0x040F:
                return aChar - 896;

            case 0x0451:
                return aChar - 921;
            case 0x0452:
                return aChar - 962;
            case 0x0453:
                return aChar - 976;
            case 0x0454:
                return aChar - 922;
            case 0x0455:
                return aChar - 919;
            case 0x0456:
                return aChar - 931;
            case 0x0457:
                return aChar - 920;
            case 0x0458:
                return aChar - 924;
            case 0x0459:
            case 0x045C:
                return aChar - 959;
            case 0x045A:
                return aChar - 958;
            case 0x045B:
                return aChar - 957;
            case 0x045E:
                return aChar - 956;
            case 0x045F:
                return aChar - 960;

            case 0x0490:
                return aChar - 1003;
            case 0x0491:
                return aChar - 989;

            // 0x2013 (8211) minus 8061 gives 150, byte 0x96, at table index 0x16.
            case 0x2013:
            case 0x2014:
                return aChar - 8061;
            case 0x2018:
            case 0x2019:
                return aChar - 8071;
            case 0x201A:
                return aChar - 8088;
            case 0x201C:
            case 0x201D:
                return aChar - 8073;
            case 0x201E:
            case 0x2020:
            case 0x2021:
                return aChar - 8090;
            case 0x2022:
                return aChar - 8077;
            case 0x2026:
                return aChar - 8097;
            case 0x2030:
                return aChar - 8103;
            case 0x2039:
                return aChar - 8110;
            case 0x203A:
                return aChar - 8095;
            case 0x20AC:
                return aChar - 8228;
            case 0x2116:
                return aChar - 8285;
            // 0x2122 (8482) minus 8329 gives 153, byte 0x99, at table index 0x19; any char not
            // listed falls through to -1.
            case 0x2122:
                return aChar - 8329;
        }

        // Оставим преобразование символов в ?
        return -1;
    }
}
