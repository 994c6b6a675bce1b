/*
 * Builds a grid from a script value (columns as a List of Maps), writes it to a tagged byte
 * stream, loads those bytes into a second grid and writes that again. It then prints the header,
 * the length of the first stream and whether the two streams match. store() is the write path for
 * both grids: it wraps a new buffer in a TaggedWriter, hands the header array to
 * storeTaggedContent and flushes before taking the bytes.
 */
import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;
import inform.agent.mtd.obj.DFormGrid;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds a grid from a script value, stores it, reads the bytes into a new grid, stores that one
 * again and compares the two streams.
 */
public class GridExample {

    public static void main(String[] args) throws Exception {
        DFormGrid grid = new DFormGrid(7, 10, 20, 410, 220, 0);
        grid.loadScriptValue(Map.of(
                "waitLoadMessage", "Loading prices",
                "indicatorType", "gitArrow",
                "columns", List.of(
                        Map.of("caption", "Name", "width", 120),
                        Map.of("caption", "Price", "width", 60, "textAlign", "taRight"))));

        // Seven slots for the header handed to storeTaggedContent; only this array is printed, so
        // the second store gets a fresh one.
        int[] header = new int[7];
        byte[] first = store(grid, header);

        DFormGrid copy = new DFormGrid(7, 10, 20, 410, 220, 0);
        copy.loadTaggedContent(new TaggedReader(first));
        byte[] second = store(copy, new int[7]);

        System.out.println("header: " + Arrays.toString(header));
        System.out.println("bytes: " + first.length);
        // True only when the reloaded copy writes back the same bytes in the same order.
        System.out.println("streams equal: " + Arrays.equals(first, second));
    }

    private static byte[] store(DFormGrid grid, int[] header) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        TaggedWriter out = new TaggedWriter(data);
        grid.storeTaggedContent(header, out);
        out.flush();
        return data.toByteArray();
    }
}
