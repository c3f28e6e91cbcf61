package zenvilin.fiscalcore.tools;

/**
 * Check codes of fiscal memory records. A record arrives serialized and padded to its full size;
 * the check is written into its tail, and byte 0 (the record type) is never touched.
 */
public final class CRC {
    private CRC() {
    }

    public interface ICrc {
        void SetEcc(byte[] data);
        boolean CheckEcc(byte[] data);
    }

    /** One check byte in the last place: the XOR of all bytes before it. */
    public static class Ecc implements ICrc {
        private static byte calc(byte[] data) {
            byte x = 0;
            for (int i = 0; i < data.length - 1; i++)
                x ^= data[i];
            return x;
        }

        @Override
        public void SetEcc(byte[] data) {
            data[data.length - 1] = calc(data);
        }

        @Override
        public boolean CheckEcc(byte[] data) {
            return data[data.length - 1] == calc(data);
        }
    }

    /** CRC16-CCITT (poly 0x1021, init 0xFFFF) of the bytes before it, in the last two places, big-endian. */
    public static class Crc16 implements ICrc {
        private static int calc(byte[] data) {
            int crc = 0xFFFF;
            for (int i = 0; i < data.length - 2; i++) {
                crc ^= (data[i] & 0xFF) << 8;
                for (int b = 0; b < 8; b++)
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            return crc & 0xFFFF;
        }

        @Override
        public void SetEcc(byte[] data) {
            int crc = calc(data);
            data[data.length - 2] = (byte) (crc >> 8);
            data[data.length - 1] = (byte) crc;
        }

        @Override
        public boolean CheckEcc(byte[] data) {
            int crc = calc(data);
            return data[data.length - 2] == (byte) (crc >> 8) && data[data.length - 1] == (byte) crc;
        }
    }
}
