/*
 * Holds one footer cell's font, format, colour, summary function and data hook, and writes them as
 * tags 8, 11, 12, 9 and 10, followed by 6 or 7. Reading is done by DTreeColumnFooter, which sets
 * these fields directly.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeFooterCell extends DObject {
	
	public DTreeFooterCell(DProperty object) {
		super(object, null, 32);
	}
	
	protected final DFont font = new DFont(this, "font");
	protected final DFormat formatOption = new DFormat(this, "formatOption", 2);
	protected final DPropertyInt color = new DPropertyInt(this, "color", 0xC002);
	protected final DPropertyInt formatId = new DPropertyInt(this, "formatId", 0x8002);
	protected final DPropertyBool parentFont= new DPropertyBool(this, "parentFont", 0x1002, false);
	protected final DPropertyEnum summaryFunction = new DPropertyEnum(this, "summaryFunction", 0x8002, TREE_SUMMARY_FUNCTION);
	protected final DPropertyString onGetData = new DPropertyString(this, "onGetData", 0x200002);
	
	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		color.storeTaggedContentAs(8, out);
		formatId.storeTaggedContentAs(11, out);
		formatOption.storeTaggedContentAs(12, out);
		summaryFunction.storeTaggedContentAs(9, out);
		onGetData.storeTaggedContentAs(10, out);
		// Tag 6 alone means the cell uses the parent font and the font itself is left out;
		// otherwise the font is written under tag 7.
		if (parentFont.value) {
			out.putEmpty(6);
		} else {
			font.storeTaggedContentAs(7, out);
		}
	}

}
