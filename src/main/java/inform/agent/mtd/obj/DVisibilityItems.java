/*
 * Holds DVisibilityItem entries built from script values or copied item by item from another
 * DVisibilityItems. This class adds no tagged stream handling of its own.
 */
package inform.agent.mtd.obj;

public class DVisibilityItems extends DArray {
  public DVisibilityItems(DProperty object, String name) {
    super(object, name, 2);
  }
  @Override
  public DProperty loadScriptArrayItem(Object obj) {
    DVisibilityItem field = new DVisibilityItem(this);
    field.loadScriptValue(obj);
    return field;
  }
  @Override
  protected void doAssign(DItem source) {
    if (!checkAssignType(source, getClass())) return;
    for (DProperty sourceProperty: ((DVisibilityItems) source).properties) {
      // Entries that are not DVisibilityItem are skipped; each of the rest is copied into a new
      // item owned by this array.
      if (!checkAssignType(sourceProperty, DVisibilityItem.class)) continue;
      DVisibilityItem sourceItem = (DVisibilityItem) sourceProperty;
      DVisibilityItem item = new DVisibilityItem(this);
      item.assign(sourceItem);
      properties.add(item);
    }
  }
}
