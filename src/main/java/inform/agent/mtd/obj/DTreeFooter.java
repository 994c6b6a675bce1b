/*
 * Keeps footer rows as a list in a flat tag stream. Tag 1 starts a row, and tags 2, 3 and 4 set
 * the caption, alignment and hidden state of the most recent row.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeFooter extends DArray {
	
	public DTreeFooter(DProperty object, String name) {
		super(object, name, 2);
	}
	
	@Override
	protected void doAssign(DItem source) {
		if (checkAssignType(source, this.getClass())) {
			for (DProperty sourceProperty : ((DTreeFooter)source).properties) {
				if (!checkAssignType(sourceProperty, DTreeFooterRow.class)) {
					continue;
				}
				DTreeFooterRow sourceRow = (DTreeFooterRow)sourceProperty;
				DTreeFooterRow footerRow = new DTreeFooterRow(this);
				footerRow.assign(sourceRow);
				properties.add(footerRow);
			}
		}
	}
	
	@Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		// Row tags seen before the first tag 1 have no row to land on and are ignored.
		DTreeFooterRow footerRow = null;
		while (in.next()) {
			switch (in.getCurrentTag()) {
				case 1: {
					footerRow = new DTreeFooterRow(this);
					properties.add(footerRow);
					break;
				}
				case 2:
					if (footerRow != null) {
						footerRow.caption.loadTaggedContent(in);
					}
					break;
				case 3:
					if (footerRow != null) {
						footerRow.textAlign.loadTaggedContent(in);
					}
					break;
				case 4:
					if (footerRow != null) {
						// Tag 4 carries no payload; its presence hides the row, so visible is the
						// only field set without reading a value.
						footerRow.visible.value = false;
					}
					break;
			}
		}
	}
	
	@Override
	public DProperty loadScriptArrayItem(Object obj) {
		DTreeFooterRow item = new DTreeFooterRow(this);
		item.loadScriptValue(obj);
		return item;
	}
	
	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		for (DProperty p : properties) {
			if (!(p instanceof DTreeFooterRow)) {
				continue;
			}
			DTreeFooterRow footerRow = (DTreeFooterRow)p;
			// Writes the row marker before each row's own fields so the loader can attach those
			// fields to the right row.
			out.putEmpty(1);
			footerRow.storeTaggedContent(out);
		}
	}
	
}
