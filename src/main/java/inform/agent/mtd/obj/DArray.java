package inform.agent.mtd.obj;

import java.util.List;

/**
 * A list of items. properties holds both the items and the list's own named properties, so a loop
 * over it checks each item's type.
 */
public abstract class DArray extends DObject {

    public DArray(DProperty owner, String name, int flags) {
        super(owner, name, flags);
    }

    public int size() {
        return properties.size();
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    /**
     * Makes a new item from a script value. The caller adds it to the list.
     */
    public abstract DProperty loadScriptArrayItem(Object value);

    /**
     * Takes a List and appends one item for each element.
     */
    @Override
    public void loadScriptValue(Object value) {
        for (Object element : (List<?>) value) {
            properties.add(loadScriptArrayItem(element));
        }
    }
}
