package inform.adt.taggedio;

/**
 * The buffer a nested stream is written into before its size is known and it is put as one raw
 * entry.
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
