/*
 * Tests how DFormTree, its root node, its nodes and its cells are saved and loaded. A filled tree
 * must read back equal and save to the same bytes. Loading must drop cells that hold only
 * defaults, keep every node, and raise a line count below one to one. Tags no property reads must
 * be kept on the object that received them, whether that is the tree, the root node or a column.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import org.junit.Test;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DFormTreeTest {

    private static DFormTree load(byte[] data) throws IOException {
        DFormTree tree = new DFormTree(4, 0, 0, 250, 400, 1);
        tree.loadTaggedContent(new TaggedReader(data));
        return tree;
    }

    @Test
    public void savedTreeReadsBackWhole() throws IOException {
        DFormTree tree = new Fixture().fill(new DFormTree(4, 0, 0, 250, 400, 1), 3);
        // fill flips booleans away from their defaults, so showRoot must be true by default for it
        // to end up false here.
        assertFalse(tree.showRoot.value);
        int[] header = new int[7];
        byte[] saved = Fixture.store(tree, header);
        // The header starts with 20 for a tree, followed by the six constructor arguments.
        assertArrayEquals(new int[] {20, 4, 0, 0, 250, 400, 1}, header);

        DFormTree read = load(saved);
        Fixture.assertSameSettings("tree", tree, read);
        assertArrayEquals(saved, Fixture.store(read, new int[7]));
    }

    @Test
    public void defaultCellsAreDroppedAndEveryNodeIsKept() throws IOException {
        DTreeNode node = new DTreeNode(null, "node");
        node.loadTaggedContent(new TaggedReader(Fixture.stream(out -> {
            // Tag 40 introduces the cells, each opened by 42 with an optional 202 stream of
            // settings; the first two cells carry no settings.
            out.putEmpty(40);
            out.putRaw(202, Fixture.stream(cells -> {
                cells.putEmpty(42);
                cells.putEmpty(42);
                cells.putRaw(202, Fixture.stream(cell -> cell.putString(15, "shown")));
            }));
            out.putEmpty(41);
            out.putRaw(202, Fixture.stream(nodes -> {
                nodes.putEmpty(43);
                nodes.putEmpty(43);
            }));
        })));
        // Only the third cell, which has a caption, survives; the two default cells are dropped on
        // load.
        assertEquals(1, node.cells.size());
        assertEquals("shown", ((DTreeNodeCell) node.cells.properties.get(0)).caption.value);
        // Both nodes are kept although neither carries any settings, unlike the cells.
        assertEquals(2, node.nodes.size());
    }

    @Test
    public void lineCountBelowOneLoadsAsOne() throws IOException {
        DTreeNode node = new DTreeNode(null, "node");
        node.loadTaggedContent(new TaggedReader(Fixture.stream(out -> {
            out.putEmpty(110);
            // A line count of 0 under extra-stream tag 2 is not kept; it loads as 1.
            out.putRaw(202, Fixture.stream(extra -> extra.putInt32(2, 0)));
        })));
        assertEquals(1, node.lineCount.value);
    }

    @Test
    public void unknownTagsAreKeptNotDropped() throws IOException {
        DFormTree tree = load(Fixture.stream(out -> {
            // Tag 30 in the tree's 110 extra stream and the payload of the 43 entry are both read,
            // the latter as the root node.
            out.putEmpty(110);
            out.putRaw(202, Fixture.stream(extra -> extra.putInt32(30, 7)));
            out.putEmpty(43);
            out.putRaw(202, Fixture.stream(node -> {
                node.putString(200, "node tag");
                node.putEmpty(110);
                node.putRaw(202, Fixture.stream(extra -> extra.putInt32(9, 3)));
            }));
            out.putEmpty(40);
            out.putRaw(202, Fixture.stream(columns -> {
                columns.putEmpty(42);
                columns.putRaw(202, Fixture.stream(column -> column.putInt32(201, 5)));
            }));
        }));
        // Kept entries hold the raw payload, so the int 7 appears as its four little-endian bytes.
        assertEquals(List.of("30:[7, 0, 0, 0]"), Fixture.kept(tree));
        // Tag 200 from the node's own stream and tag 9 from its extra stream are both kept on the
        // root node, in reading order.
        assertEquals(List.of("200:[110, 111, 100, 101, 32, 116, 97, 103]", "9:[3, 0, 0, 0]"),
                Fixture.kept(tree.rootNode));
        // Tag 201 inside the column's stream is kept on that column, not on the tree.
        assertEquals(List.of("201:[5, 0, 0, 0]"), Fixture.kept((DObject) tree.columns.properties.get(0)));
    }
}
