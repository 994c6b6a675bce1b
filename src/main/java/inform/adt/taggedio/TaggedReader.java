package inform.adt.taggedio;

import inform.adt.LittleEndian;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a tagged stream written by TaggedWriter. The getters read the current entry's payload
 * from a cursor; next() moves to the following entry and passes over whatever was not read.
 */
public class TaggedReader {

    private final byte[] data;
    private final int end;
    private int tag;
    private int start;
    private int pos;
    private int following;

    public TaggedReader(byte[] data) {
        this(data, 0, data.length);
    }

    private TaggedReader(byte[] data, int offset, int length) {
        this.data = data;
        this.following = offset;
        this.end = offset + length;
    }

    /**
     * Moves to the next entry, leaving the cursor on its length field. False at the end.
     */
    public boolean next() throws IOException {
        tag = 0;
        if (following >= end) {
            return false;
        }
        if (end - following < 5) {
            throw new EOFException("truncated entry header");
        }
        pos = following + 1;
        start = pos + 4;
        int length = LittleEndian.getInt(data, pos);
        if (length < 0 || length > end - start) {
            throw new EOFException("truncated entry " + (data[following] & 0xFF));
        }
        tag = data[following] & 0xFF;
        following = start + length;
        return true;
    }

    public int getCurrentTag() {
        return tag;
    }

    /**
     * Moves to the next entry and returns its tag, or 0 at the end.
     */
    public int getNextTag() throws IOException {
        return next() ? tag : 0;
    }

    /**
     * Moves the cursor past the current entry's length field to its first payload byte.
     */
    public void skip() {
        if (pos < start) {
            pos = start;
        }
    }

    public int getInt() throws IOException {
        return LittleEndian.getInt(data, take(4));
    }

    public double getDouble() throws IOException {
        long low = getInt() & 0xFFFFFFFFL;
        return Double.longBitsToDouble(low | (long) getInt() << 32);
    }

    public String getString() {
        return new String(getRaw(Integer.MAX_VALUE), StandardCharsets.UTF_8);
    }

    /**
     * Returns the payload from the cursor on, at most maxLength bytes of it.
     */
    public byte[] getRaw(int maxLength) {
        skip();
        int length = Math.min(maxLength, following - pos);
        pos += length;
        return Arrays.copyOfRange(data, pos - length, pos);
    }

    /**
     * Reads the current entry's payload as a nested stream or, when it has none, the 202 entry
     * after it.
     */
    public TaggedReader getStreamReader() throws IOException {
        if (following == start) {
            return getSubStreamReader();
        }
        return new TaggedReader(data, start, following - start);
    }

    /**
     * Reads the nested stream held by the 202 entry that follows the current one, consuming that
     * entry. The stream is empty when no 202 entry follows.
     */
    public TaggedReader getSubStreamReader() throws IOException {
        if (following >= end || (data[following] & 0xFF) != 202) {
            return new TaggedReader(new byte[0]);
        }
        next();
        return new TaggedReader(data, start, following - start);
    }

    private int take(int count) throws EOFException {
        skip();
        if (following - pos < count) {
            throw new EOFException("entry " + tag + " is too short");
        }
        pos += count;
        return pos - count;
    }
}
