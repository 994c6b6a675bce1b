/*
 * A double setting whose default is always 0.0. It is read and written as an 8-byte payload, low
 * word first.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A floating-point setting, stored as one 64-bit entry.
 */
public class DPropertyDouble extends DProperty {

    public double value;

    public DPropertyDouble(DProperty owner, String name, int flags) {
        super(owner, name, flags);
    }

    @Override
    public boolean isDefault() {
        // Java's == makes -0.0 count as default, so it is not written, while NaN never equals 0.0
        // and is always written.
        return value == 0.0;
    }

    @Override
    public void loadTaggedContent(TaggedReader in) throws IOException {
        // getDouble reads two ints from the payload start and throws EOFException when fewer than
        // eight bytes remain.
        value = in.getDouble();
    }

    @Override
    public void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException {
        if (!isDefault()) {
            out.putDouble(tag, value);
        }
    }

    @Override
    public void loadScriptValue(Object value) {
        this.value = ((Number) value).doubleValue();
    }

    @Override
    protected void doAssign(DItem source) {
        if (checkAssignType(source, getClass())) value = ((DPropertyDouble) source).value;
    }
}
