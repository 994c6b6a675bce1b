/*
 * One footer cell of a grid column, written as tags 6, 5 and 4, then either bare tag 3 or the font
 * under tag 2; its owner DGridColumnFooter reads these tags back.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DGridFooterCell extends DObject {
	public DGridFooterCell(DProperty object) {
		super(object, null, 32);
	}

	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		onGetData.storeTaggedContentAs(6, out);
		summaryFunction.storeTaggedContentAs(5, out);
		color.storeTaggedContentAs(4, out);
		// A cell that uses its parent's font writes only the flag tag 3, and its own font is not
		// stored.
		if(parentFont.value) {
			out.putEmpty(3);
		} else {
			font.storeTaggedContentAs(2, out);
		}
	}

	protected final DPropertyString onGetData = new DPropertyString(this,"onGetData",2097154);
	protected final DPropertyEnum summaryFunction = new DPropertyEnum(this,"summaryFunction",32770,GRID_SUMMARY_FUNCTION);
	protected final DPropertyInt color = new DPropertyInt(this, "color",49154);
	protected final DPropertyBool parentFont = new DPropertyBool(this, "parentFont",4098, false);
	protected final DFont font = new DFont(this, "font");
}
