package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A footer row of a tree. DTreeFooter writes the tag 1 that opens it and reads its tags back.
 */
public class DTreeFooterRow extends DObject {

    public DTreeFooterRow(DProperty object) {
        super(object, null, 32);
    }

    @Override
    public void storeTaggedContent(TaggedWriter out) throws IOException {
        caption.storeTaggedContentAs(2, out);
        textAlign.storeTaggedContentAs(3, out);
        // visible defaults to true, so only the hidden state is written, as empty tag 4.
        if (!visible.value) {
            out.putEmpty(4);
        }
    }

    protected final DPropertyString caption = new DPropertyString(this, "caption", 2097154);
    protected final DPropertyEnum textAlign = new DPropertyEnum(this, "textAlign", 32770, TEXT_ALIGNMENT);
    protected final DPropertyBool visible = new DPropertyBool(this, "visible", 4098, true);
}
