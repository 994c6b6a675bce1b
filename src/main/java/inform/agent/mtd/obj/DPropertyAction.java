package inform.agent.mtd.obj;

/**
 * The action a button runs. No file shows its layout: it keeps the payload of its entry as it
 * came and writes it back.
 */
public class DPropertyAction extends DPropertyRaw {

    public DPropertyAction(DProperty owner, String name) {
        super(owner, name);
    }
}
