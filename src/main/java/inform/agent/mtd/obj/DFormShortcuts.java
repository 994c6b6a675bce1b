/*
 * Keeps an ordered list of DFormShortcut items, built one at a time from script values or copied
 * item by item from another DFormShortcuts.
 */
package inform.agent.mtd.obj;

public class DFormShortcuts extends DArray {

    public DFormShortcuts(DProperty owner, String name) {
        super(owner, name, 2);
    }

    @Override
    public DProperty loadScriptArrayItem(Object value) {
        DFormShortcut button = new DFormShortcut(this);
        button.loadScriptValue(value);
        return button;
    }

    @Override
    protected void doAssign(DItem src) {
        // Returns unchanged unless src is a DFormShortcuts, and skips entries that are not
        // DFormShortcut. Each copy is a new item owned by this list, appended after any existing
        // entries.
        if (!checkAssignType(src, getClass())) return;

        DFormShortcuts srcButtons = (DFormShortcuts)src;
        for (DProperty dp: srcButtons.properties) {
            if (!checkAssignType(dp, DFormShortcut.class)) continue;
            DFormShortcut srcButton = (DFormShortcut)dp;
            DFormShortcut button = new DFormShortcut(this);
            button.assign(srcButton);
            super.properties.add(button);
        }
    }
}
