package inform.adt;

/**
 * Reads and writes 32-bit integers least significant byte first.
 */
public final class LittleEndian {

    private LittleEndian() {
    }

    /**
     * Reads the four bytes at offset as one int.
     */
    public static int getInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | data[offset + 3] << 24;
    }

    /**
     * Writes value into the four bytes at offset.
     */
    public static void setInteger(int value, byte[] data, int offset) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (value >>> 8 * i);
        }
    }
}
