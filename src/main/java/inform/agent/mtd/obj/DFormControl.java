package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A control of a form. Its header holds the type, id, bounds and options it was made with; the
 * rest of its settings are read from and written to a tagged stream.
 */
public class DFormControl extends DObject {

    private final int[] header;

    public DFormControl(int type, int id, int left, int top, int right, int bottom, int options) {
        super(null, null, 2);
        header = new int[] {type, id, left, top, right, bottom, options};
    }

    /**
     * Fills header with type, id, left, top, right, bottom and options, in that order.
     */
    public void getHeader(int[] header) {
        System.arraycopy(this.header, 0, header, 0, this.header.length);
    }

    /**
     * Loads a tag the control does not know: it is kept through addUnhandled().
     */
    protected void loadTag(TaggedReader in) throws IOException {
        addUnhandled().loadTaggedContent(in);
    }

    /**
     * Fills the header, then writes the settings.
     */
    public void storeTaggedContent(int[] header, TaggedWriter out) throws IOException {
        getHeader(header);
        storeTaggedContent(out);
    }
}
