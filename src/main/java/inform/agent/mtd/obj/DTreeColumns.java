/*
 * Holds a list of tree columns, each read from and written to its own nested stream under tag 42,
 * with DTreeColumn doing the per-column work.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeColumns extends DArray {
	
	public DTreeColumns(DProperty object, String name) {
		super(object, name, 2);
	}
	
	@Override
	protected void doAssign(DItem source) {
		// Copies only DTreeColumn entries, each into a fresh column owned by this list; this list
		// is also the owner given to columns created while loading.
		if (checkAssignType(source, this.getClass())) {
			for (DProperty sourceProperty : ((DTreeColumns)source).properties) {
				if (!checkAssignType(sourceProperty, DTreeColumn.class)) {
					continue;
				}
				DTreeColumn sourceColumn = (DTreeColumn)sourceProperty;
				DTreeColumn column = new DTreeColumn(this);
				column.assign(sourceColumn);
				properties.add(column);
			}
		}
	}
	
	@Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		while (in.next()) {
			switch (in.getCurrentTag()) {
				case 42: {
					DTreeColumn treeColumn = new DTreeColumn(this);
					treeColumn.loadTaggedContent(in.getSubStreamReader());
					properties.add(treeColumn);
					break;
				}
			}
		}
	}
	
	@Override
	public DProperty loadScriptArrayItem(Object obj) {
		DTreeColumn item = new DTreeColumn(this);
		item.loadScriptValue(obj);
		return item;
	}
	
	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		// Skips entries that are not columns, and writes each column through
		// storeTaggedContentAsNonEmptyStream under the same tag 42 that the loader reads.
		for (DProperty p : properties) {
			if (!(p instanceof DTreeColumn)) {
				continue;
			}
			DTreeColumn treeColumn = (DTreeColumn)p;
			treeColumn.storeTaggedContentAsNonEmptyStream(42, out);
		}
	}

}
