package inform.agent.mtd.obj;

/**
 * Ties a cell to a form: the form's node, the parameters handed to it, and the datasource, field
 * and control it opens on.
 */
public class DParamAssocForm extends DObject {

    public DParamAssocForm(DProperty owner, String name) {
        super(owner, name, 2);
    }

    protected final DPropertyNodeRef node = new DPropertyNodeRef(this, "node", 2);
    protected final DParameterSyncList parameters = new DParameterSyncList(this, "parameters");
    protected final DPropertyInt datasource = new DPropertyInt(this, "datasource", 32770);
    protected final DPropertyInt field = new DPropertyInt(this, "field", 32770);
    protected final DPropertyInt control = new DPropertyInt(this, "control", 32770);
}
