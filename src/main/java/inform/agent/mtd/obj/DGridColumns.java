/*
 * Holds a grid's columns and reads or writes them as tagged data. On write, the item count comes
 * first, then each column sits between an empty tag 44 and an empty tag 45.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A set of grid columns.
 */
public class DGridColumns extends DArray {

	public DGridColumns(DProperty object, String name) {
		super(object, name, 2);
	}

	/**
	 * Must be set before loadTaggedContent: loading stops once this many columns exist, so with 0
	 * nothing is read.
	 */
	public int		columnsCount;					// columns count

    @Override
	public DProperty loadScriptArrayItem(Object obj) {
		DGridColumn item = new DGridColumn(this);
		item.loadScriptValue(obj);
		return item;
	}

    @Override
	protected void doAssign(DItem source) {
		if (checkAssignType(source, this.getClass())) {
			DGridColumn column;
			for (DProperty sourceProperty : (((DGridColumns) source).properties)) {
				if (checkAssignType(sourceProperty, DGridColumn.class)) {
					DGridColumn sourceColumn = (DGridColumn) sourceProperty;
					column = new DGridColumn(this);
					column.assign(sourceColumn);
					properties.add(column);
				}
			}
		}
	}

    @Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		// The loop ends when the column count is reached or the reader runs out, and tags other
		// than 44 are skipped. Each DGridColumn reads its own content straight from in.
		while (properties.size() < columnsCount && in.next()) {
			switch (in.getCurrentTag()) {
				case 44 :
					DGridColumn column = new DGridColumn(this);
					column.loadTaggedContent(in);
					properties.add(column);
					break;
			}
		}
	}

    @Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		// Tag 41 records the total number of items ahead of the columns themselves.
		out.putInt32(41, properties.size());
		for (DProperty p : properties) {
			if (!(p instanceof DGridColumn))
				continue;
			out.putEmpty(44);
			DGridColumn column = (DGridColumn) p;
			column.storeTaggedContent(out);
			out.putEmpty(45);
		}
	}
}
