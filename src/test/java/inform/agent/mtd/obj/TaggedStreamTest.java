/*
 * Tests how entries behave in a tagged stream, through the objects that read and write them. The
 * cases cover a presence flag that round-trips, nothing written for defaults, nested payloads in
 * both written forms, an eight-byte id block, an entry no property reads, and a cut stream or
 * short entry ending in EOFException.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import org.junit.Test;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class TaggedStreamTest {

    @Test
    public void presenceFlagLoadsThroughLoadTaggedContent() throws IOException {
        // Tag 94 is written empty; its presence alone is the value.
        byte[] data = Fixture.stream(out -> out.putEmpty(94));
        DFormGrid grid = new DFormGrid(3, 1, 2, 300, 200, 5);
        grid.loadTaggedContent(new TaggedReader(data));
        assertTrue(grid.hideHeader.value);
        // Saving writes the flag back as the same single empty entry, so the bytes match exactly.
        assertArrayEquals(data, Fixture.store(grid, new int[7]));
    }

    @Test
    public void defaultsAreNotWritten() throws IOException {
        // Fresh controls hold only defaults, and defaults are never written, so both saves are
        // zero bytes long.
        assertEquals(0, Fixture.store(new DFormGrid(3, 1, 2, 300, 200, 5), new int[7]).length);
        assertEquals(0, Fixture.store(new DFormTree(4, 0, 0, 250, 400, 1), new int[7]).length);

        DFormTree tree = new DFormTree(4, 0, 0, 250, 400, 1);
        tree.readOnly.value = true;
        // Changing one setting produces exactly one entry, tag 67.
        assertEquals(Arrays.asList(67), Fixture.tags(Fixture.store(tree, new int[7])));
    }

    @Test
    public void streamReaderReadsBothNestedForms() throws IOException {
        DTreeColumnFooter ownPayload = new DTreeColumnFooter(null, "footer");
        ownPayload.properties.add(new DTreeFooterCell(ownPayload));
        ((DTreeFooterCell) ownPayload.properties.get(0)).formatId.value = 4;
        DGridColumnFooter followingEntry = new DGridColumnFooter(null, "footer");
        followingEntry.properties.add(new DGridFooterCell(followingEntry));
        ((DGridFooterCell) followingEntry.properties.get(0)).color.value = 7;

        TaggedReader in = new TaggedReader(Fixture.stream(out -> {
            ownPayload.storeTaggedContentAs(80, out);
            // The second footer is written with storeTaggedContentAsNonEmptyStream, the other
            // nested form, so the same reader must cope with both.
            followingEntry.storeTaggedContentAsNonEmptyStream(127, out);
            out.putInt32(49, 3);
        }));
        DTreeColumnFooter first = new DTreeColumnFooter(null, "footer");
        DGridColumnFooter second = new DGridColumnFooter(null, "footer");
        assertEquals(80, in.getNextTag());
        // getStreamReader reads the nested payload, and the outer reader then continues at the
        // entry after it.
        first.loadTaggedContent(in.getStreamReader());
        assertEquals(127, in.getNextTag());
        second.loadTaggedContent(in.getStreamReader());
        // Tag 49 comes next, so neither nested read ran past its own entry.
        assertEquals(49, in.getNextTag());
        Fixture.assertSameSettings("own payload", ownPayload, first);
        Fixture.assertSameSettings("following entry", followingEntry, second);
    }

    @Test
    public void eightByteBlockIsReadWhole() throws IOException {
        DTreeNodeCell cell = new DTreeNodeCell(null);
        cell.loadTaggedContent(new TaggedReader(Fixture.stream(
                out -> out.putRaw(75, new byte[] {3, 0, 0, 0, 7, 1, 0, 0}))));
        assertEquals(3, cell.varKeyDatasourceId.value);
        // Both ids come from one block, datasource first, then field.
        assertEquals(263, cell.varKeyFieldId.value);
    }

    @Test
    public void tagNobodyReadsIsPassedOver() throws IOException {
        DTreeNodeCell cell = new DTreeNodeCell(null);
        cell.loadTaggedContent(new TaggedReader(Fixture.stream(out -> {
            out.putInt32(40, 11);
            // The payload of tag 200 is skipped as one unit, and nothing inside it is read as an
            // entry of its own.
            out.putRaw(200, new byte[] {40, 4, 0, 0, 0, 9, 0, 0, 0});
            out.putInt32(42, 12);
        })));
        // columnId keeps 11 from tag 40 and width takes 12 from tag 42, so reading continues after
        // the skipped entry.
        assertEquals(11, cell.columnId.value);
        assertEquals(12, cell.width.value);
    }

    @Test
    public void cutStreamAndShortEntryFail() throws IOException {
        byte[] data = Fixture.stream(out -> out.putString(15, "caption"));
        DTreeNodeCell cell = new DTreeNodeCell(null);
        // Cutting the stream to 8 bytes ends it inside the caption entry, and the load fails with
        // EOFException instead of returning a partial result.
        assertThrows(EOFException.class, () -> cell.loadTaggedContent(new TaggedReader(Arrays.copyOf(data, 8))));

        TaggedReader in = new TaggedReader(Fixture.stream(out -> out.putRaw(40, new byte[] {1, 2})));
        assertTrue(in.next());
        // The entry holds only two bytes, so reading a four-byte int fails.
        assertThrows(EOFException.class, in::getInt);
        // After the failed read, next() reports no further entries.
        assertFalse(in.next());
    }
}
