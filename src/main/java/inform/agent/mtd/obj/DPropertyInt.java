/*
 * An int setting held in one 4-byte little-endian entry. It is written only when it differs from
 * its default, which the public constructor sets to 0.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A whole-number setting, stored as one 32-bit entry.
 */
public class DPropertyInt extends DProperty {

    public int value;
    protected final int defaultValue;

    public DPropertyInt(DProperty owner, String name, int flags) {
        this(owner, name, flags, 0);
    }

    /**
     * The default lets subclasses such as DPropertyEnum start from a value other than 0 and skip
     * writing it.
     */
    protected DPropertyInt(DProperty owner, String name, int flags, int defaultValue) {
        super(owner, name, flags);
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    public boolean isDefault() {
        return value == defaultValue;
    }

    @Override
    public void loadTaggedContent(TaggedReader in) throws IOException {
        // getInt reads the first four payload bytes and throws EOFException on a shorter payload;
        // extra bytes are ignored.
        value = in.getInt();
    }

    @Override
    public void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException {
        if (!isDefault()) {
            out.putInt32(tag, value);
        }
    }

    @Override
    public void loadScriptValue(Object value) {
        // intValue truncates a non-integer Number, so 60.7 becomes 60.
        this.value = ((Number) value).intValue();
    }

    @Override
    protected void doAssign(DItem source) {
        if (checkAssignType(source, getClass())) value = ((DPropertyInt) source).value;
    }
}
