package inform.agent.mtd.obj;

/**
 * The access rights of a node or a column. No file shows its layout: it keeps the payload
 * of its entry as it came and writes it back.
 */
public class DAccessRights extends DPropertyRaw {

    public DAccessRights(DProperty owner, String name) {
        super(owner, name);
    }
}
