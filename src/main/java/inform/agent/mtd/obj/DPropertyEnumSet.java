package inform.agent.mtd.obj;

import java.util.Collection;

/**
 * A set of choices held as bits: bit i stands for names[i].
 */
public class DPropertyEnumSet extends DPropertyInt {

    protected final String[] names;

    public DPropertyEnumSet(DProperty owner, String name, int flags, String[] names) {
        this(owner, name, flags, 0, names);
    }

    public DPropertyEnumSet(DProperty owner, String name, int flags, int defaultValue, String[] names) {
        super(owner, name, flags, defaultValue);
        this.names = names;
    }

    /**
     * Takes the bits as a number, or a collection of names.
     */
    @Override
    public void loadScriptValue(Object value) {
        if (value instanceof Number) {
            super.loadScriptValue(value);
            return;
        }
        int bits = 0;
        for (Object name : (Collection<?>) value) {
            bits |= 1 << DPropertyEnum.indexOf(names, name);
        }
        this.value = bits;
    }
}
