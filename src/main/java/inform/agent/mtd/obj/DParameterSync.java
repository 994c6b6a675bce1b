/*
 * One parameter link holding a source parameter id, a target parameter name, a visibility choice,
 * a data source id and a field id. These are written under tags 1 to 5 and read back by
 * DParameterSyncList.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DParameterSync extends DObject {
    public DParameterSync(DProperty object) {
        super(object, null, 32);
    }

    @Override
    public boolean isDefault() {
        for (DProperty p : properties) {
            if (!p.isDefault() && p.isStorable())
                return false;
        }
        return true;
    }

    @Override
    public void storeTaggedContent(TaggedWriter out) throws IOException {
        // sourceParamId goes first because tag 1 is what makes DParameterSyncList start a new
        // entry.
        sourceParamId.storeTaggedContentAs(1, out);
        targetParamName.storeTaggedContentAs(2, out);
        isVisible.storeTaggedContentAs(3, out);
        datasourceId.storeTaggedContentAs(4, out);
        fieldId.storeTaggedContentAs(5, out);
    }

    /**
     * Value names offered by the isVisible enum property.
     */
    private static final String[] paramSyncVisible = new String[]{"psvDefault", "psvVisible", "psvInvisible"};

    public final DPropertyString targetParamName = new DPropertyString(this, "targetParamName", 2097154);
    public final DPropertyInt datasourceId = new DPropertyInt(this, "datasourceId", 32770);
    public final DPropertyInt sourceParamId = new DPropertyInt(this, "sourceParamId", 32770);
    public final DPropertyEnum isVisible = new DPropertyEnum(this, "isVisible", 32770, paramSyncVisible);
    public final DPropertyInt fieldId = new DPropertyInt(this, "fieldId", 32770);
}
