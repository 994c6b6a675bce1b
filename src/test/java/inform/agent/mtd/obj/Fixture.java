/*
 * Test helpers that put a distinct non-default value in every setting, compare two objects
 * recursively, build byte streams through a TaggedWriter callback, store form controls and list a
 * stream's top-level tags. fill and set share the seed counter, so values in one Fixture never
 * repeat and a misrouted value shows up in a comparison. assertSameSettings walks properties by
 * position and also compares kept tags, so a fill followed by store and load checks both known and
 * unknown entries.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Test helpers: give every setting a value of its own, compare two objects setting by setting,
 * and write and read streams.
 */
final class Fixture {

    /**
     * Each fill or set call increments the seed before use, so the first value is 1 and all later
     * values differ.
     */
    private int seed;

    /**
     * Gives every property a non-default value and each list two items, down to depth nested
     * lists. Parent-font flags stay false: the code writes either such a flag or its font.
     */
    <T extends DObject> T fill(T object, int depth) throws IOException {
        // An object with no properties has no property to take this tag-1 entry, so it is expected
        // to end up among its kept tags, giving such objects something for assertSameSettings to
        // compare.
        if (object.properties.isEmpty() && !(object instanceof DArray)) {
            int value = ++seed;
            object.loadTaggedContent(new TaggedReader(stream(out -> out.putInt32(1, value))));
        }
        for (DProperty p : new ArrayList<>(object.properties)) {
            if (p instanceof DObject) {
                fill((DObject) p, depth);
            } else {
                set(p);
            }
        }
        // Only lists get items, two per list, and each item is filled one level shallower, so
        // depth 0 leaves lists empty.
        if (object instanceof DArray && depth > 0) {
            DArray array = (DArray) object;
            for (int i = 0; i < 2; i++) {
                DProperty item = array.loadScriptArrayItem(Map.of());
                array.properties.add(item);
                fill((DObject) item, depth - 1);
            }
        }
        return object;
    }

    private void set(DProperty p) {
        int next = ++seed;
        if (p instanceof DPropertyBool) {
            DPropertyBool flag = (DPropertyBool) p;
            // Booleans whose names contain "parent" are left alone, since saving writes either the
            // flag or its font, not both.
            if (!p.name.toLowerCase().contains("parent")) flag.value = !flag.defaultValue;
        } else if (p instanceof DPropertyEnum) {
            DPropertyEnum choice = (DPropertyEnum) p;
            // The index always falls between 1 and names.length - 1, never 0: for example with
            // four names and seed 7 it is 1 + 7 % 3 = 2. It is then used directly or looked up in
            // values.
            int index = 1 + next % (choice.names.length - 1);
            choice.value = choice.values == null ? index : choice.values[index];
        } else if (p instanceof DPropertyInt) {
            ((DPropertyInt) p).value = next;
        } else if (p instanceof DPropertyDouble) {
            ((DPropertyDouble) p).value = next + 0.5;
        } else if (p instanceof DPropertyString) {
            ((DPropertyString) p).value = "s" + next;
        } else if (p instanceof DPropertyRaw) {
            ((DPropertyRaw) p).value = new byte[] {(byte) next, 1, 2};
        } else {
            // A new property type must be given a branch here, or every fill that reaches it
            // fails.
            fail("no value for " + p.getClass());
        }
    }

    /**
     * Compares two objects property by property, list items and kept tags included.
     */
    static void assertSameSettings(String path, DProperty expected, DProperty actual) {
        assertEquals(path, expected.getClass(), actual.getClass());
        if (!(expected instanceof DObject)) {
            assertEquals(path, valueOf(expected), valueOf(actual));
            return;
        }
        DObject e = (DObject) expected;
        DObject a = (DObject) actual;
        assertEquals(path + " size", e.properties.size(), a.properties.size());
        for (int i = 0; i < e.properties.size(); i++) {
            DProperty p = e.properties.get(i);
            assertSameSettings(path + "/" + (p.name != null ? p.name : i), p, a.properties.get(i));
        }
        // After the properties match, the kept tags are compared as tag:bytes strings, so unknown
        // entries must also survive copying and round trips.
        assertEquals(path + " kept tags", kept(e), kept(a));
    }

    private static Object valueOf(DProperty p) {
        if (p instanceof DPropertyBool) return ((DPropertyBool) p).value;
        if (p instanceof DPropertyInt) return ((DPropertyInt) p).value;
        if (p instanceof DPropertyDouble) return ((DPropertyDouble) p).value;
        if (p instanceof DPropertyString) return ((DPropertyString) p).value;
        // Anything not matched above is treated as raw bytes and compared through Arrays.toString,
        // since arrays do not compare by content.
        return Arrays.toString(((DPropertyRaw) p).value);
    }

    static List<String> kept(DObject object) {
        List<String> tags = new ArrayList<>();
        // Each kept entry becomes a "tag:[bytes]" string in stored order, so the tests compare
        // tag, content and order together.
        for (DObject.Unhandled item : object.unhandled) {
            tags.add(item.tag + ":" + Arrays.toString(item.value));
        }
        return tags;
    }

    /**
     * The named property of an object, for the fields the test cannot name.
     */
    static DProperty find(DObject object, String name) {
        for (DProperty p : object.properties) {
            if (name.equals(p.name)) return p;
        }
        throw new AssertionError("no property " + name);
    }

    interface Writes {
        void to(TaggedWriter out) throws IOException;
    }

    static byte[] stream(Writes writes) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        TaggedWriter out = new TaggedWriter(data);
        writes.to(out);
        // The writer is flushed before the bytes are taken, so all entries written by the callback
        // are included.
        out.flush();
        return data.toByteArray();
    }

    /**
     * The header array is filled in place by storeTaggedContent; callers that don't check it pass
     * a fresh int[7].
     */
    static byte[] store(DFormControl control, int[] header) throws IOException {
        return stream(out -> control.storeTaggedContent(header, out));
    }

    /**
     * The tags of a stream's own entries, in order.
     */
    static List<Integer> tags(byte[] data) throws IOException {
        List<Integer> tags = new ArrayList<>();
        TaggedReader in = new TaggedReader(data);
        // A tag of 0 ends the loop, and getNextTag steps over each entry's payload, so nested
        // entries are not listed.
        for (int tag; (tag = in.getNextTag()) != 0; ) {
            tags.add(tag);
        }
        return tags;
    }
}
