package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A setting whose layout no file shows. It keeps its entry's payload as it came and writes it
 * back; no payload is the default.
 */
public class DPropertyRaw extends DProperty {

    public byte[] value = new byte[0];

    public DPropertyRaw(DProperty owner, String name) {
        super(owner, name, 2);
    }

    @Override
    public boolean isDefault() {
        return value.length == 0;
    }

    @Override
    public void loadTaggedContent(TaggedReader in) {
        value = in.getRaw(Integer.MAX_VALUE);
    }

    @Override
    public void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException {
        if (!isDefault()) {
            out.putRaw(tag, value);
        }
    }

    @Override
    public void loadScriptValue(Object value) {
        this.value = (byte[]) value;
    }

    @Override
    protected void doAssign(DItem source) {
        if (checkAssignType(source, getClass())) value = ((DPropertyRaw) source).value;
    }
}
