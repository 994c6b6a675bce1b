package inform.agent.mtd.obj;

/**
 * The data-module bindings of a node. No file shows its layout: it keeps the tags of its
 * nested stream as they came and writes them back.
 */
public class DDmBinding extends DObject {

    public DDmBinding(DProperty owner, String name) {
        super(owner, name, 2);
    }
}
