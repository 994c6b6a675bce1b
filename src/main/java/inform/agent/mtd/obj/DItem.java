package inform.agent.mtd.obj;

/**
 * The root of the settings model: anything whose settings can be copied from another item.
 */
public abstract class DItem {

    /**
     * Copies the settings of source into this item.
     */
    public void assign(DItem source) {
        doAssign(source);
    }

    protected abstract void doAssign(DItem source);

    /**
     * True only for an item of exactly the given class.
     */
    protected boolean checkAssignType(DItem item, Class<?> type) {
        return item != null && item.getClass() == type;
    }
}
