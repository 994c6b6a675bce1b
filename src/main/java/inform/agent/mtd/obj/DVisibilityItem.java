package inform.agent.mtd.obj;

/**
 * An item of DVisibilityItems. No file names its properties, so it keeps its stream's tags as
 * they came.
 */
public class DVisibilityItem extends DObject {

    public DVisibilityItem(DProperty owner) {
        super(owner, null, 32);
    }
}
