/*
 * Holds the footer cells of one grid column and converts them to and from a flat tagged stream. In
 * that stream, tag 1 starts each cell and tags 2 to 6 fill in that cell. Script loading, copying
 * and tagged loading all create DGridFooterCell items owned by this list.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DGridColumnFooter extends DArray {
	public DGridColumnFooter(DProperty object, String name) {
		super(object, name, 2);
	}

	@Override
	public DProperty loadScriptArrayItem(Object obj) {
		DGridFooterCell item = new DGridFooterCell(this);
		item.loadScriptValue(obj);
		return item;
	}

	@Override
	protected void doAssign(DItem source) {
		// Copying happens only when source is the same class. Each DGridFooterCell is copied into
		// a new cell owned by this list and appended after the items it already holds; other item
		// types are skipped.
		if (checkAssignType(source, this.getClass())) {
			DGridFooterCell footerCell;
			for (DProperty sourceProperty : (((DGridColumnFooter) source).properties)) {
				if (checkAssignType(sourceProperty, DGridFooterCell.class)) {
					DGridFooterCell sourceCell = (DGridFooterCell) sourceProperty;
					footerCell = new DGridFooterCell(this);
					footerCell.assign(sourceCell);
					properties.add(footerCell);
				}
			}
		}
	}

	@Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		// Tags 2 to 6 apply to the latest cell started by tag 1. Any that arrive before the first
		// tag 1 are dropped, and unknown tags are ignored.
		DGridFooterCell footerCell = null;
		while(in.next()) {
			switch (in.getCurrentTag()) {
				case 1 :
					footerCell = new DGridFooterCell(this);
					properties.add(footerCell);
					break;
				case 2 :
					if(footerCell != null) {
						footerCell.font.loadTaggedContent(in);
					}
					break;
				case 3 :
					if(footerCell != null) {
						footerCell.parentFont.value = true;
					}

					break;
				case 4 :
					if(footerCell != null) {
						footerCell.color.loadTaggedContent(in);
					}
					break;
				case 5 :
					if(footerCell != null) {
						footerCell.summaryFunction.loadTaggedContent(in);
					}
					break;
				case 6 :
					if(footerCell != null) {
						footerCell.onGetData.loadTaggedContent(in);
					}
					break;
			}
		}
	}


	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		for (DProperty p : properties) {
			if (!(p instanceof DGridFooterCell))
				continue;
			DGridFooterCell footerCell = (DGridFooterCell) p;
			// The tag 1 written before each cell's content is what makes the loader start a new
			// cell.
			out.putEmpty(1);
			footerCell.storeTaggedContent(out);
		}
	}
}
