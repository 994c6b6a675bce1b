package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An object whose settings are its properties. By default it keeps every tag it reads through
 * addUnhandled() and writes those back as they came.
 */
public class DObject extends DProperty {

    public DObject(DProperty owner, String name, int flags) {
        super(owner, name, flags);
    }

    protected final List<DProperty> properties = new ArrayList<>();
    protected final List<Unhandled> unhandled = new ArrayList<>();

    /**
     * Adds an item for a tag the loader does not know. Loading it keeps the current tag and its
     * payload.
     */
    protected DProperty addUnhandled() {
        Unhandled item = new Unhandled(this);
        unhandled.add(item);
        return item;
    }

    /**
     * True when every property is default and no unknown tag is kept.
     */
    @Override
    public boolean isDefault() {
        for (DProperty p : properties) {
            if (!p.isDefault()) {
                return false;
            }
        }
        return unhandled.isEmpty();
    }

    @Override
    public void loadTaggedContent(TaggedReader in) throws IOException {
        while (in.next()) {
            addUnhandled().loadTaggedContent(in);
        }
    }

    @Override
    public void storeTaggedContent(TaggedWriter out) throws IOException {
        for (Unhandled item : unhandled) {
            out.putRaw(item.tag, item.value);
        }
    }

    /**
     * Writes the content as a nested stream, and nothing at the default.
     */
    @Override
    public void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException {
        if (!isDefault()) {
            storeTaggedContentAsNonEmptyStream(tag, out);
        }
    }

    /**
     * Copies property by property, and the kept tags, from an object of the same class.
     */
    @Override
    protected void doAssign(DItem source) {
        if (!checkAssignType(source, getClass())) return;
        DObject object = (DObject) source;
        for (int i = 0; i < properties.size(); i++) {
            properties.get(i).assign(object.properties.get(i));
        }
        for (Unhandled item : object.unhandled) {
            Unhandled copy = new Unhandled(this);
            copy.tag = item.tag;
            copy.value = item.value;
            unhandled.add(copy);
        }
    }

    /**
     * Takes a Map of property names to values. Names the object does not have are ignored.
     */
    @Override
    public void loadScriptValue(Object value) {
        Map<?, ?> values = (Map<?, ?>) value;
        for (DProperty p : properties) {
            if (p.name != null && values.containsKey(p.name)) {
                p.loadScriptValue(values.get(p.name));
            }
        }
    }

    /**
     * A tag that no loader of the object knows, kept with its payload.
     */
    protected static class Unhandled extends DPropertyRaw {
        protected int tag;

        public Unhandled(DProperty owner) {
            super(owner, null);
        }

        @Override
        public void loadTaggedContent(TaggedReader in) {
            tag = in.getCurrentTag();
            super.loadTaggedContent(in);
        }
    }
}
