package inform.agent.mtd.obj;

/**
 * An expression that computes a field's value. No file shows its layout: it keeps
 * the tags of its nested stream as they came and writes them back.
 */
public class DFieldExpression extends DObject {

    public DFieldExpression(DProperty owner, String name) {
        super(owner, name, 2);
    }
}
