/*
 * Checks that assign deep-copies an object into a fresh one of the same class, that
 * loadScriptValue fills objects, lists and enums from maps and names, and how DParameterSyncList
 * addresses its items by index. Fixture.fill gives each source distinct non-default values and
 * list items, and Fixture.assertSameSettings compares the result setting by setting. The ownership
 * walk checks that no property object is shared between source and copy, and that each nested
 * object points back to its new owner.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import org.junit.Test;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AssignAndScriptTest {

    /**
     * Checks that no object of the copy is one of the source's and that each belongs to the copy.
     */
    private static void assertOwnCopy(DObject source, DObject copy) {
        // The walk goes by position, so it relies on assign leaving the copy's properties in the
        // same order as the source's.
        for (int i = 0; i < copy.properties.size(); i++) {
            DProperty item = copy.properties.get(i);
            assertNotSame(source.properties.get(i), item);
            assertSame(copy, item.owner);
            // Nested objects and list items are checked recursively, so sharing at any depth fails
            // the test, not only at the top level.
            if (item instanceof DObject) assertOwnCopy((DObject) source.properties.get(i), (DObject) item);
        }
    }

    /**
     * assign runs first, so the copy starts from its constructor defaults and any matching setting
     * afterwards came from the source.
     */
    private static void assertCopied(DObject source, DObject copy) {
        copy.assign(source);
        Fixture.assertSameSettings(source.getClass().getSimpleName(), source, copy);
        assertOwnCopy(source, copy);
    }

    @Test
    public void assignCopiesEveryListWithNewItemsOwnedByTheTarget() throws IOException {
        Fixture fixture = new Fixture();
        // Depths 2, 3 and 1 limit how far down Fixture.fill adds two items per list, so grids and
        // trees get nested columns and footers while the flat lists get one level.
        assertCopied(fixture.fill(new DFormGrid(3, 1, 2, 300, 200, 5), 2), new DFormGrid(3, 1, 2, 300, 200, 5));
        assertCopied(fixture.fill(new DFormTree(4, 0, 0, 250, 400, 1), 3), new DFormTree(4, 0, 0, 250, 400, 1));
        assertCopied(fixture.fill(new DFormShortcuts(null, "shortcuts"), 1), new DFormShortcuts(null, "shortcuts"));
        assertCopied(fixture.fill(new DVisibilityItems(null, "items"), 1), new DVisibilityItems(null, "items"));
    }

    @Test
    public void anotherClassCopiesNothingAndItemsOfAnotherTypeAreSkipped() throws IOException {
        Fixture fixture = new Fixture();
        DGridColumns columns = new DGridColumns(null, "columns");
        // A DTreeColumns source is not a DGridColumns, so nothing is taken from it and the target
        // stays empty even though the source has items.
        columns.assign(fixture.fill(new DTreeColumns(null, "columns"), 1));
        assertTrue(columns.isEmpty());

        DVisibilityItems source = fixture.fill(new DVisibilityItems(null, "items"), 1);
        // A DFormShortcut is slipped into a visibility list beside its two filled items to see how
        // assign treats an item of another type.
        source.properties.add(new DFormShortcut(source));
        DVisibilityItems copy = new DVisibilityItems(null, "items");
        copy.assign(source);
        // Fill at depth 1 gave two items; the foreign shortcut is skipped, so the copy holds 2
        // rather than 3.
        assertEquals(2, copy.size());
    }

    @Test
    public void scriptValueFillsObjectsListsAndEnums() {
        DFormGrid grid = new DFormGrid(3, 1, 2, 300, 200, 5);
        // Map keys are property names, and list values build one item per map, nested down to the
        // footer cell inside the column.
        grid.loadScriptValue(Map.of(
                "readOnly", true,
                "nextCellKind", 2,
                "disabledActions", List.of("guaDelete", "guaSort"),
                "columns", List.of(Map.of(
                        "caption", "Name",
                        "textAlign", "taRight",
                        "footer", List.of(Map.of("summaryFunction", "gsfSum"))))));
        assertTrue(grid.readOnly.value);
        assertEquals(2, grid.nextCellKind.value);
        // The two action names together give binary 1010, that is 10, so each name in the list
        // sets its own bit of the enum set.
        assertEquals(0b1010, grid.disabledActions.value);
        DGridColumn column = (DGridColumn) grid.columns.properties.get(0);
        assertEquals("Name", column.caption.value);
        assertEquals(2, column.textAlign.value);
        assertEquals(1, ((DGridFooterCell) column.footer.properties.get(0)).summaryFunction.value);

        DTreeNodeCell cell = new DTreeNodeCell(null);
        cell.loadScriptValue(Map.of("fontColor", "colBlue"));
        // Colour names load as their numeric value, here 0x0000FF for colBlue.
        assertEquals(0x0000FF, cell.fontColor.value);
    }

    @Test
    public void unknownEnumNameIsRefused() {
        DGridColumn column = new DGridColumn(null);
        // A name the enum does not list fails the whole load with IllegalArgumentException instead
        // of leaving the default.
        assertThrows(IllegalArgumentException.class, () -> column.loadScriptValue(Map.of("textAlign", "taMiddle")));
    }

    @Test
    public void parameterSyncListIsStoredInTheColumnsFormAssociation() throws IOException {
        DFormGrid grid = new DFormGrid(3, 1, 2, 300, 200, 5);
        DGridColumn column = new DGridColumn(grid.columns);
        // The column is given grid.columns as owner and is also added to its properties by hand,
        // so it is actually stored with the grid.
        grid.columns.properties.add(column);
        DParameterSyncList parameters = column.assocForm.parameters;
        column.assocForm.node.value = 12;
        column.assocForm.datasource.value = 5;
        // addItem returns the new item's index, 0 then 1, and setSourceParamId later finds the
        // items by those indexes.
        assertEquals(0, parameters.addItem("customer"));
        assertEquals(1, parameters.addItem("period"));
        parameters.setSourceParamId(0, 31);
        parameters.setSourceParamId(1, 32);

        DFormGrid read = new DFormGrid(3, 1, 2, 300, 200, 5);
        // Storing the whole grid and reading it back checks that the association, its parameter
        // list included, travels inside the column's entry.
        read.loadTaggedContent(new TaggedReader(Fixture.store(grid, new int[7])));
        DParamAssocForm assoc = ((DGridColumn) read.columns.properties.get(0)).assocForm;
        Fixture.assertSameSettings("assocForm", column.assocForm, assoc);
        assertEquals("period", ((DParameterSync) assoc.parameters.properties.get(1)).targetParamName.value);
    }

    @Test
    public void indexOutOfRangeIsIgnored() {
        DParameterSyncList parameters = new DParameterSyncList(null, "parameters");
        parameters.addItem("customer");
        // Index 1 is one past the single item and -1 is below zero; both calls are ignored, so the
        // size stays 1 and the item keeps sourceParamId 0.
        parameters.setSourceParamId(1, 9);
        parameters.setSourceParamId(-1, 9);
        assertEquals(1, parameters.size());
        assertEquals(0, ((DParameterSync) parameters.properties.get(0)).sourceParamId.value);
    }
}
