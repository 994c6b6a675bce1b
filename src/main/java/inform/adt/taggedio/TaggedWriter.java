package inform.adt.taggedio;

import inform.adt.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a tagged stream. Each entry is a tag byte (1 to 255), the payload length as a
 * little-endian int, and the payload. An empty entry has length 0. A nested stream is either the
 * payload of its own tag, or an empty tag followed by a raw entry 202 that holds it.
 */
public class TaggedWriter {

    private final OutputStream out;

    public TaggedWriter(OutputStream out) {
        this.out = out;
    }

    public void putEmpty(int tag) throws IOException {
        putRaw(tag, new byte[0]);
    }

    public void putInt32(int tag, int value) throws IOException {
        byte[] data = new byte[4];
        LittleEndian.setInteger(value, data, 0);
        putRaw(tag, data);
    }

    /**
     * Writes the 64 bits of the double, low word first.
     */
    public void putDouble(int tag, double value) throws IOException {
        long bits = Double.doubleToLongBits(value);
        byte[] data = new byte[8];
        LittleEndian.setInteger((int) bits, data, 0);
        LittleEndian.setInteger((int) (bits >>> 32), data, 4);
        putRaw(tag, data);
    }

    /**
     * Writes the string as UTF-8.
     */
    public void putString(int tag, String value) throws IOException {
        putRaw(tag, value.getBytes(StandardCharsets.UTF_8));
    }

    public void putRaw(int tag, ByteArrayOutputStream data) throws IOException {
        putRaw(tag, data.toByteArray());
    }

    public void putRaw(int tag, byte[] data) throws IOException {
        byte[] header = new byte[5];
        header[0] = (byte) tag;
        LittleEndian.setInteger(data.length, header, 1);
        out.write(header);
        out.write(data);
    }

    public void flush() throws IOException {
        out.flush();
    }
}
