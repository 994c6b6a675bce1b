/*
 * Holds the cells of a tree node as a list of DTreeNodeCell items, filled from script values, from
 * another DTreeNodeCells or from a tagged stream. On load and store, each cell sits in its own
 * nested stream under tag 42. Cells whose storable properties are all default are dropped on load.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeNodeCells extends DArray {
  public DTreeNodeCells(DProperty object, String name) {
    super(object, name, 2);
  }
  @Override
  public DProperty loadScriptArrayItem(Object obj) {
    DTreeNodeCell item = new DTreeNodeCell(this);
    item.loadScriptValue(obj);
    return item;
  }
  @Override
  protected void doAssign(DItem source) {
    if (!checkAssignType(source, getClass())) return;
    // Copies each source cell into a fresh cell owned by this array and appends it to the existing
    // list. Source entries that are not cells are skipped, and a source of a different array class
    // copies nothing.
    for (DProperty sourceProperty: ((DTreeNodeCells) source).properties) {
      if (!checkAssignType(sourceProperty, DTreeNodeCell.class)) continue;
      DTreeNodeCell sourceCell = (DTreeNodeCell) sourceProperty;
      DTreeNodeCell cell = new DTreeNodeCell(this);
      cell.assign(sourceCell);
      properties.add(cell);
    }
  }
  @Override
  public void loadTaggedContent(TaggedReader in) throws IOException {
    while (in.next()) {
      // Only tag 42 entries become cells; any other tag is passed over.
      if (in.getCurrentTag() != 42) continue;
      DTreeNodeCell treeNodeCell = new DTreeNodeCell(this);
      treeNodeCell.loadTaggedContent(in.getSubStreamReader());
      if (!treeNodeCell.isDefault()) properties.add(treeNodeCell);
    }
  }
  @Override
  public void storeTaggedContent(TaggedWriter out) throws IOException {
    for (DProperty p: properties) {
      // Entries that are not DTreeNodeCell are left out of the stream.
      if (!(p instanceof DTreeNodeCell)) continue;
      DTreeNodeCell treeNodeCell = (DTreeNodeCell) p;
      treeNodeCell.storeTaggedContentAsNonEmptyStream(42, out);
    }
  }
}
