/*
 * Holds a column's footer cells as a list and converts it to and from a flat tag stream, in which
 * tag 5 opens a new cell and the tags after it fill that cell's fields. Loading sets
 * DTreeFooterCell fields directly, while storing delegates each cell's fields to
 * DTreeFooterCell.storeTaggedContent, so both sides must use the same tag numbers.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeColumnFooter extends DArray {
	
	public DTreeColumnFooter(DProperty object, String name) {
		super(object, name, 2);
	}
	
	@Override
	protected void doAssign(DItem source) {
		// Copies only DTreeFooterCell entries from a source of this same class, each into a new
		// cell owned by this footer.
		if (checkAssignType(source, this.getClass())) {
			for (DProperty sourceProperty : ((DTreeColumnFooter)source).properties) {
				if (!checkAssignType(sourceProperty, DTreeFooterCell.class)) {
					continue;
				}
				DTreeFooterCell sourceCell = (DTreeFooterCell)sourceProperty;
				DTreeFooterCell footerCell = new DTreeFooterCell(this);
				footerCell.assign(sourceCell);
				properties.add(footerCell);
			}
		}
	}
	
	@Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		// Tracks the cell opened by the latest tag 5; field tags that arrive before any tag 5 are
		// dropped.
		DTreeFooterCell footerCell = null;
		while (in.next()) {
			switch (in.getCurrentTag()) {
				case 5: {
					footerCell = new DTreeFooterCell(this);
					properties.add(footerCell);
					break;
				}
				case 11:
					if (footerCell != null) {
						footerCell.formatId.loadTaggedContent(in);
					}
					break;
				case 10:
					if (footerCell != null) {
						footerCell.onGetData.loadTaggedContent(in);
					}
					break;
				case 12:
					if (footerCell != null) {
						footerCell.formatOption.loadTaggedContent(in.getStreamReader());
					}
					break;
				case 6:
					if (footerCell != null) {
						footerCell.parentFont.value = true;
					}
					break;
				case 7:
					if (footerCell != null) {
						footerCell.font.loadTaggedContent(in);
					}
					break;
				case 9:
					if (footerCell != null) {
						footerCell.summaryFunction.loadTaggedContent(in);
					}
					break;
				case 8:
					if (footerCell != null) {
						footerCell.color.loadTaggedContent(in);
					}
					break;
			}
		}
	}
	
	@Override
	public DProperty loadScriptArrayItem(Object obj) {
		DTreeFooterCell item = new DTreeFooterCell(this);
		item.loadScriptValue(obj);
		return item;
	}
	
	@Override
	public void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException {
		// Buffers the cells first so that an empty footer writes no tag at all. With two cells,
		// the raw block holds tag 5, the first cell's fields, then tag 5 and the second cell's
		// fields.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		TaggedWriter stream = new TaggedWriter(data);
		storeTaggedContent(stream);
		stream.flush();
		if (data.size() != 0) {
			out.putRaw(tag, data);
		}
	}
	
	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		for (DProperty p : properties) {
			if (!(p instanceof DTreeFooterCell)) {
				continue;
			}
			DTreeFooterCell footerCell = (DTreeFooterCell)p;
			out.putEmpty(5);
			footerCell.storeTaggedContent(out);
		}
	}
	
}
