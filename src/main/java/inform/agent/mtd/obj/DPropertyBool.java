/*
 * A yes/no setting with a chosen default. It is loaded from the first payload byte of the current
 * entry and written as a 32-bit 0 or 1, but only when the value differs from the default.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A yes/no setting. An entry with no payload loads as true, so a presence flag written with
 * putEmpty loads through loadTaggedContent.
 */
public class DPropertyBool extends DProperty {

    public boolean value;
    protected final boolean defaultValue;

    public DPropertyBool(DProperty owner, String name, int flags) {
        this(owner, name, flags, false);
    }

    public DPropertyBool(DProperty owner, String name, int flags, boolean defaultValue) {
        super(owner, name, flags);
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    public boolean isDefault() {
        return value == defaultValue;
    }

    @Override
    public void loadTaggedContent(TaggedReader in) {
        // At most four bytes are taken and only the first is tested: putInt32's 01 00 00 00 loads
        // true, 00 00 00 00 loads false, and an empty entry loads true.
        byte[] data = in.getRaw(4);
        value = data.length == 0 || data[0] != 0;
    }

    @Override
    public void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException {
        // With a default of true, false is written as 0; the value equal to its default writes no
        // entry.
        if (!isDefault()) {
            out.putInt32(tag, value ? 1 : 0);
        }
    }

    @Override
    public void loadScriptValue(Object value) {
        // A value that is not a Boolean makes this cast throw ClassCastException.
        this.value = (Boolean) value;
    }

    @Override
    protected void doAssign(DItem source) {
        if (checkAssignType(source, getClass())) value = ((DPropertyBool) source).value;
    }
}
