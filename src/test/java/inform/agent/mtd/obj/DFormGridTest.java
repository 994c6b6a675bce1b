/*
 * Tests how DFormGrid and its columns are saved to and loaded from tagged streams. A fully filled
 * grid must read back with the same settings and save to identical bytes. Streams that use older
 * tags must load into the current properties and save back under the current tags. Further cases
 * cover id blocks of an unexpected length, a column count that ends the column read, and sort
 * entries that attach to a column opened earlier.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import org.junit.Test;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DFormGridTest {

    private static DFormGrid load(byte[] data) throws IOException {
        // Each test loads into a grid built with the same constructor arguments that Fixture.store
        // later reports in the header.
        DFormGrid grid = new DFormGrid(3, 1, 2, 300, 200, 5);
        grid.loadTaggedContent(new TaggedReader(data));
        return grid;
    }

    @Test
    public void savedGridReadsBackWhole() throws IOException {
        DFormGrid grid = new Fixture().fill(new DFormGrid(3, 1, 2, 300, 200, 5), 2);
        int[] header = new int[7];
        byte[] saved = Fixture.store(grid, header);
        // store fills the seven header ints: 11 first, then the six constructor arguments in
        // order.
        assertArrayEquals(new int[] {11, 3, 1, 2, 300, 200, 5}, header);

        DFormGrid read = load(saved);
        Fixture.assertSameSettings("grid", grid, read);
        // Saving the loaded grid gives the same bytes as the first save, so no setting is lost or
        // reordered on the round trip.
        assertArrayEquals(saved, Fixture.store(read, new int[7]));
    }

    @Test
    public void parentFontFlagsReplaceTheFontsTheyInherit() throws IOException {
        DFormGrid grid = new DFormGrid(3, 1, 2, 300, 200, 5);
        DGridColumn column = new DGridColumn(grid.columns);
        grid.columns.properties.add(column);
        column.parentFont.value = true;
        // Both the parent-font flag and an explicit font are set, although only one of each pair
        // is written.
        column.font.value = new byte[] {1};
        column.titleParentFont.value = true;
        column.titleFont.value = new byte[] {2};

        DGridColumn read = (DGridColumn) load(Fixture.store(grid, new int[7])).columns.properties.get(0);
        assertTrue(read.parentFont.value);
        // With parentFont true the font is not saved, so after reading it is at its default and
        // the flag wins.
        assertTrue(read.font.isDefault());
        assertTrue(read.titleParentFont.value);
        assertTrue(read.titleFont.isDefault());
    }

    @Test
    public void olderTagsLoadAndAreSavedInTheCurrentForm() throws IOException {
        // Each old tag must land in the property its current tag fills: 75 and 152/153 at grid
        // level, then 44 opens a column whose old entries run until 45.
        DFormGrid grid = load(Fixture.stream(out -> {
            out.putEmpty(75);
            out.putInt32(152, 2);
            out.putInt32(153, 5);
            out.putInt32(41, 1);
            out.putEmpty(44);
            out.putString(138, "Old caption");
            out.putString(36, "Old hint");
            out.putEmpty(74);
            out.putInt32(152, 1);
            out.putInt32(153, 2);
            out.putInt32(154, 1);
            out.putEmpty(45);
        }));
        // The empty tag 75 alone sets indicatorType to 3, so some old presence flags stand for a
        // whole enum value.
        assertEquals(3, grid.indicatorType.value);
        assertEquals(2, grid.popupMenuLayout.value);
        assertEquals(5, grid.popupMenuItems.value);
        DGridColumn column = (DGridColumn) grid.columns.properties.get(0);
        assertEquals("Old caption", column.caption.value);
        assertEquals("Old hint", column.hint.value);
        assertEquals(1, column.editMethod.value);
        assertEquals(1, column.autoCompleteType.value);
        assertEquals(2, column.minimizationType.value);
        assertEquals(1, column.titleKind.value);

        byte[] saved = Fixture.store(grid, new int[7]);
        List<Integer> tags = Fixture.tags(saved);
        // No tag from the old set may come back out when the grid is saved again.
        for (int old : new int[] {75, 152, 153, 154, 138, 36, 74}) {
            assertFalse("tag " + old + " in " + tags, tags.contains(old));
        }
        // Tags 95, 46, 108, 98, 146 and 147 are where the same settings are written today, and
        // reading the saved bytes must reproduce the loaded grid.
        assertTrue(tags.containsAll(List.of(95, 46, 108, 98, 146, 147)));
        Fixture.assertSameSettings("grid", grid, load(saved));
    }

    @Test
    public void idBlockOfAnotherLengthIsPassedOver() throws IOException {
        DFormGrid grid = new DFormGrid(3, 1, 2, 300, 200, 5);
        DGridColumn column = new DGridColumn(grid.columns);
        column.varKeyDatasourceId.value = 5;
        column.varKeyFieldId.value = 12;
        column.loadTaggedContent(new TaggedReader(Fixture.stream(out -> {
            // Two tag-92 blocks, of 4 and of 200 bytes, both have a length the reader does not
            // take; each is skipped, and the caption entry after them still loads.
            out.putRaw(92, new byte[] {9, 0, 0, 0});
            out.putRaw(92, new byte[200]);
            out.putString(46, "after");
        })));
        assertEquals(5, column.varKeyDatasourceId.value);
        assertEquals(12, column.varKeyFieldId.value);
        assertEquals("after", column.caption.value);
    }

    @Test
    public void columnCountStopsTheColumnRead() throws IOException {
        DFormGrid grid = new DFormGrid(3, 1, 2, 300, 200, 5);
        TaggedReader in = new TaggedReader(Fixture.stream(out -> {
            out.putEmpty(44);
            out.putString(46, "A");
            out.putEmpty(45);
            out.putEmpty(44);
            out.putString(46, "B");
            out.putEmpty(45);
        }));
        // columnsCount 1 lets the list read only one column even though the stream holds two.
        grid.columns.columnsCount = 1;
        grid.columns.loadTaggedContent(in);
        assertEquals(1, grid.columns.size());
        assertEquals("A", ((DGridColumn) grid.columns.properties.get(0)).caption.value);
        // The second column's opening tag 44 is the next tag the reader gives, so it is left for
        // whoever reads after the list.
        assertEquals(44, in.getNextTag());
    }

    @Test
    public void sortDirectionGoesToTheLastOpenedColumn() throws IOException {
        DFormGrid grid = load(Fixture.stream(out -> {
            // Inside the 202 stream, tag 30 opens a sort item with a column id and tag 31 gives a
            // direction; the direction 1 before any item is not assigned to an item, 2 goes to
            // column 7, and column 8 keeps direction 0.
            out.putEmpty(147);
            out.putRaw(202, Fixture.stream(extra -> {
                extra.putInt32(31, 1);
                extra.putInt32(30, 7);
                extra.putInt32(31, 2);
                extra.putInt32(30, 8);
            }));
        }));
        DArray sortList = (DArray) Fixture.find(grid, "sortList");
        assertEquals(2, sortList.size());
        DObject first = (DObject) sortList.properties.get(0);
        DObject second = (DObject) sortList.properties.get(1);
        assertEquals(7, ((DPropertyInt) Fixture.find(first, "columnId")).value);
        // sortList is reached by name through Fixture.find because the test cannot name the field
        // directly.
        assertEquals(2, ((DPropertyInt) Fixture.find(first, "sortDirection")).value);
        assertEquals(8, ((DPropertyInt) Fixture.find(second, "columnId")).value);
        assertEquals(0, ((DPropertyInt) Fixture.find(second, "sortDirection")).value);
    }
}
