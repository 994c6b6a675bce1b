package inform.agent.mtd.obj;

/**
 * A reference to a node, held as a double; 0 refers to no node.
 */
public class DPropertyNodeRef extends DPropertyDouble {

    public DPropertyNodeRef(DProperty owner, String name, int flags) {
        super(owner, name, flags);
    }
}
