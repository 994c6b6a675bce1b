/*
 * Keeps an ordered list of parameter links and moves it between script values, copies and a tagged
 * stream. In the stream, tag 1 both starts a new DParameterSync and carries its source parameter
 * id. Tags 2 to 5 fill the other fields of the latest one. addItem and setSourceParamId let
 * callers build the list by position, using the index addItem returns.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DParameterSyncList extends DArray {
    public DParameterSyncList(DProperty object, String name) {
        super(object, name, 2);
    }
    @Override
    public DProperty loadScriptArrayItem(Object obj) {
        DParameterSync item = new DParameterSync(this);
        item.loadScriptValue(obj);
        return item;
    }
    @Override
    protected void doAssign(DItem source) {
        // Only a source of the same class is copied. Each DParameterSync becomes a new copy owned
        // by this list and is appended after the existing items.
        if (checkAssignType(source, this.getClass())) {
            DParameterSync par;
            for (DProperty sourceProperty : (((DParameterSyncList) source).properties)) {
                if (checkAssignType(sourceProperty, DParameterSync.class)) {
                    DParameterSync sourcePar = (DParameterSync) sourceProperty;
                    par = new DParameterSync(this);
                    par.assign(sourcePar);
                    properties.add(par);
                }
            }
        }
    }

    /**
     * An index outside 0 to size()-1, or one that holds another item type, is ignored without
     * error.
     */
    public void setSourceParamId(int index, int paramId) {
        if (index < 0 || index >= size())
            return;
        DProperty prop = properties.get(index);
        if (prop instanceof DParameterSync) {
            DParameterSync parameterSync = (DParameterSync) prop;
            parameterSync.sourceParamId.value = paramId;
        }
    }

    /**
     * Returns the new item's position, for example 3 when three items already exist, or -1 if the
     * list refuses the add. The caller can pass that index to setSourceParamId.
     */
    public int addItem(String name) {
        DParameterSync param = new DParameterSync(this);
        param.targetParamName.value = name;
        if (properties.add(param)) {
            return properties.size() - 1;
        } else {
            return -1;
        }

    }

    @Override
    public void loadTaggedContent(TaggedReader in) throws IOException {
        // Unlike the other lists, this reads with getNextTag until it returns 0. Tags 2 to 5 seen
        // before any tag 1 are dropped, and other tag numbers are ignored.
        DParameterSync parSync = null;
        int tag;
        while ((tag = in.getNextTag()) != 0) {
            switch (tag) {
                case 1:
                    parSync = new DParameterSync(this);
                    properties.add(parSync);
                    // The payload of tag 1 is the source parameter id of the item just started.
                    parSync.sourceParamId.loadTaggedContent(in);
                    break;
                case 2:
                    if (parSync != null)
                        parSync.targetParamName.loadTaggedContent(in);
                    break;
                case 3:
                    if (parSync != null)
                        parSync.isVisible.loadTaggedContent(in);
                    break;
                case 4:
                    if (parSync != null)
                        parSync.datasourceId.loadTaggedContent(in);
                    break;
                case 5:
                    if (parSync != null)
                        parSync.fieldId.loadTaggedContent(in);
                    break;
            }
        }
    }
    @Override
    public void storeTaggedContent(TaggedWriter out) throws IOException {
        // Items are written back to back with no separator tag of their own; each item's tag 1 is
        // what the loader uses to start a new entry.
        for (DProperty p : properties) {
            if (!(p instanceof DParameterSync))
                continue;
            DParameterSync parameterSync = (DParameterSync) p;
            parameterSync.storeTaggedContent(out);
        }
    }
}
