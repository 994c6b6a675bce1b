package inform.agent.mtd.obj;

/**
 * A shortcut of a form, an item of DFormShortcuts. No file names its properties, so it keeps its
 * stream's tags as they came.
 */
public class DFormShortcut extends DObject {

    public DFormShortcut(DProperty owner) {
        super(owner, null, 32);
    }
}
