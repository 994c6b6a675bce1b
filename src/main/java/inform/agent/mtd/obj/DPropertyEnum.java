package inform.agent.mtd.obj;

import java.util.Arrays;

/**
 * A choice from a list of names. The value is an index into names or, when the list has values of
 * its own, one of those values.
 */
public class DPropertyEnum extends DPropertyInt {

    protected final int[] values;
    protected final String[] names;

    public DPropertyEnum(DProperty owner, String name, int flags, String[] names) {
        this(owner, name, flags, 0, null, names);
    }

    public DPropertyEnum(DProperty owner, String name, int flags, int defaultValue, int[] values, String[] names) {
        super(owner, name, flags, defaultValue);
        this.values = values;
        this.names = names;
    }

    /**
     * Takes the value as a number, or the name of a choice.
     */
    @Override
    public void loadScriptValue(Object value) {
        if (value instanceof Number) {
            super.loadScriptValue(value);
        } else {
            int index = indexOf(names, value);
            this.value = values == null ? index : values[index];
        }
    }

    /**
     * The position of name in names; an unknown name is an error.
     */
    static int indexOf(String[] names, Object name) {
        int index = Arrays.asList(names).indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("unknown name: " + name);
        }
        return index;
    }
}
