package inform.agent.mtd.obj;

/**
 * The display format of a value. No file shows its layout: it keeps the tags of its nested
 * stream as they came and writes them back.
 */
public class DFormat extends DObject {

    public DFormat(DProperty owner, String name, int flags) {
        super(owner, name, flags);
    }
}
