package inform.agent.mtd.obj;

/**
 * The borders of a cell or a title. No file shows its layout: it keeps the tags of its
 * nested stream as they came and writes them back.
 */
public class DBorders extends DObject {

    public DBorders(DProperty owner, String name) {
        super(owner, name, 2);
    }
}
