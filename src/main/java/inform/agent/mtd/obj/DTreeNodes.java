/*
 * Holds the nodes of a tree as a list of DTreeNode items, filled from script values, from another
 * DTreeNodes or from a tagged stream. Each node is read and written as one nested stream under tag
 * 43.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeNodes extends DArray {
  public DTreeNodes(DProperty object, String name) {
    super(object, name, 2);
  }
  @Override
  public DProperty loadScriptArrayItem(Object obj) {
    DTreeNode item = new DTreeNode(this);
    item.loadScriptValue(obj);
    return item;
  }
  @Override
  protected void doAssign(DItem source) {
    if (!checkAssignType(source, getClass())) return;
    for (DProperty sourceProperty: ((DTreeNodes) source).properties) {
      // Each source node is copied into a new node owned by this array and appended; entries that
      // are not DTreeNode are skipped.
      if (!checkAssignType(sourceProperty, DTreeNode.class)) continue;
      DTreeNode sourceNode = (DTreeNode) sourceProperty;
      DTreeNode treeNode = new DTreeNode(this);
      treeNode.assign(sourceNode);
      properties.add(treeNode);
    }
  }
  @Override
  public void loadTaggedContent(TaggedReader in) throws IOException {
    while (in.next()) {
      if (in.getCurrentTag() != 43) continue;
      DTreeNode treeNode = new DTreeNode(this);
      treeNode.loadTaggedContent(in.getSubStreamReader());
      // Unlike DTreeNodeCells, every tag-43 entry is kept, even one whose properties are all
      // default.
      properties.add(treeNode);
    }
  }
  @Override
  public void storeTaggedContent(TaggedWriter out) throws IOException {
    for (DProperty p: properties) {
      // Entries that are not DTreeNode are left out of the stream.
      if (!(p instanceof DTreeNode)) continue;
      DTreeNode treeNode = (DTreeNode) p;
      treeNode.storeTaggedContentAsNonEmptyStream(43, out);
    }
  }
}
