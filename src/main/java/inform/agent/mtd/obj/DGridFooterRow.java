/*
 * One grid footer row, written as tags that DGridFooter reads back onto the latest row it started.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DGridFooterRow extends DObject {
	public DGridFooterRow(DProperty object) {
		super(object, null, 32);
	}

	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		// visible defaults to true, so only a hidden row writes the bare tag 4.
		if(!visible.value) {
			out.putEmpty(4);
		}
		caption.storeTaggedContentAs(2, out);
		onGetFooterData.storeTaggedContentAs(7,out);
		captionAlign.storeTaggedContentAs(3, out);
	}

	protected final DPropertyBool   visible  = new DPropertyBool(this,"visible", 4098, true);
	protected final DPropertyString caption  = new DPropertyString(this, "caption",2097154);
	protected final DPropertyString onGetFooterData = new DPropertyString(this,"onGetFooterData",2097154);
	protected final DPropertyEnum   captionAlign = new DPropertyEnum(this, "captionAlign",32770, TEXT_ALIGNMENT);
}
