/*
 * A text setting whose whole entry payload is decoded as UTF-8. It is written only when it is
 * non-empty.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A text setting, stored as UTF-8. The empty string is the default.
 */
public class DPropertyString extends DProperty {

    public String value = "";

    public DPropertyString(DProperty owner, String name, int flags) {
        super(owner, name, flags);
    }

    @Override
    public boolean isDefault() {
        // A null value also counts as default, so storeTaggedContentAs writes nothing for it.
        return value == null || value.isEmpty();
    }

    @Override
    public void loadTaggedContent(TaggedReader in) {
        // An empty entry loads "", which is the default again.
        value = in.getString();
    }

    @Override
    public void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException {
        if (!isDefault()) {
            out.putString(tag, value);
        }
    }

    @Override
    public void loadScriptValue(Object value) {
        // A value that is not a String makes this cast throw ClassCastException.
        this.value = (String) value;
    }

    @Override
    protected void doAssign(DItem source) {
        if (checkAssignType(source, getClass())) value = ((DPropertyString) source).value;
    }
}
