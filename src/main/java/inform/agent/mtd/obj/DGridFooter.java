/*
 * Holds a grid's footer rows plus one selection-footer flag, and reads or writes them as tagged
 * data. Tag 1 begins each row, and the tags after it fill that row. Rows are DGridFooterRow items
 * created by script loading, copying or tag loading.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DGridFooter extends DArray {
	public DGridFooter(DProperty object, String name) {
		super(object, name, 2);
	}

	@Override
	public DProperty loadScriptArrayItem(Object obj) {
		DGridFooterRow item = new DGridFooterRow(this);
		item.loadScriptValue(obj);
		return item;
	}

	@Override
	protected void doAssign(DItem source) {
		if (checkAssignType(source, this.getClass())) {
			// The flag is copied along with the rows; rows are appended as new copies owned by
			// this footer.
			selectionFooter.assign(((DGridFooter) source).selectionFooter);
			DGridFooterRow row;
			for (DProperty sourceProperty : (((DGridFooter) source).properties)) {
				if (checkAssignType(sourceProperty, DGridFooterRow.class)) {
					DGridFooterRow sourceRow = (DGridFooterRow) sourceProperty;
					row = new DGridFooterRow(this);
					row.assign(sourceRow);
					properties.add(row);
				}
			}
		}
	}

	@Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		// Row tags apply to the latest row begun by tag 1 and are dropped before the first one.
		// Tag 6 is a bare flag for the whole footer and needs no row.
		DGridFooterRow footerRow = null;
		while(in.next()) {
			switch (in.getCurrentTag()) {
				case 1 :
					footerRow = new DGridFooterRow(this);
					properties.add(footerRow);
					break;
				case 2 :
				// Both tag 2 and tag 5 load the caption; the row writes it back under tag 2.
				case 5 :
					if(footerRow != null) {
						footerRow.caption.loadTaggedContent(in);
					}
					break;
				case 3 :
					if(footerRow != null) {
						footerRow.captionAlign.loadTaggedContent(in);
					}
					break;
				case 4:
					if(footerRow != null) {
						// Tag 4 carries no value and hides the row, since visible defaults to
						// true.
						footerRow.visible.value = false;
					}
					break;
				case 6:
					selectionFooter.value = true;
					break;
				case 7 :
					if(footerRow != null) {
						footerRow.onGetFooterData.loadTaggedContent(in);
					}
			}
		}
	}

	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		if(selectionFooter.value) {
			out.putEmpty(6);
		}
		for (DProperty p : properties) {
			if (!(p instanceof DGridFooterRow))
				continue;
			DGridFooterRow footerRow = (DGridFooterRow) p;
			out.putEmpty(1);
			footerRow.storeTaggedContent(out);
		}
	}

	protected final DPropertyBool selectionFooter = new DPropertyBool(this,"selectionFooter",4098, false);
}
