package inform.agent.mtd.obj;

import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * A setting of an object, read from and written to a tagged stream. A property with a name adds
 * itself to its owner's properties; the items of an array have no name and are added by the array.
 */
public abstract class DProperty extends DItem {

    public DProperty(DProperty owner, String name, int flags) {
        this.owner = owner;
        this.name = name;
        this.flags = flags;
        if (name != null && owner instanceof DObject) {
            ((DObject) owner).properties.add(this);
        }
    }

    protected final DProperty owner;
    protected final String name;
    protected final int flags;

    /**
     * True while the property holds the value it starts with.
     */
    public abstract boolean isDefault();

    /**
     * Flag bit 2 marks a property that is saved with its object.
     */
    public boolean isStorable() {
        return (flags & 2) != 0;
    }

    /**
     * Reads the property from the reader: a value from the current entry, an object from the
     * whole stream.
     */
    public abstract void loadTaggedContent(TaggedReader in) throws IOException;

    /**
     * Writes the content with no entry of its own around it. A single value has no such content.
     */
    public void storeTaggedContent(TaggedWriter out) throws IOException {
    }

    /**
     * Writes the property under the tag, and nothing at the default.
     */
    public abstract void storeTaggedContentAs(int tag, TaggedWriter out) throws IOException;

    /**
     * Writes the content as a nested stream, an empty tag followed by a raw entry 202, and nothing
     * when the content writes nothing.
     */
    public void storeTaggedContentAsNonEmptyStream(int tag, TaggedWriter out) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        TaggedWriter stream = new TaggedWriter(data);
        storeTaggedContent(stream);
        stream.flush();
        if (data.size() != 0) {
            out.putEmpty(tag);
            out.putRaw(202, data);
        }
    }

    /**
     * Takes the value a script gives.
     */
    public abstract void loadScriptValue(Object value);

    // Names of the choices of the enum and enum set properties, in the order of their values.
    protected static final String[] TEXT_ALIGNMENT = {"taLeft", "taCenter", "taRight"};
    protected static final String[] TEXT_JUSTIFY = {"tjLeft", "tjCenter", "tjRight", "tjWidth"};
    protected static final String[] VERTICAL_ALIGNMENT = {"vaTop", "vaCenter", "vaBottom"};
    protected static final String[] TEXT_VERTICAL_ALIGNMENT = {"tvaTop", "tvaCenter", "tvaBottom"};
    protected static final String[] EDIT_METHOD = {"emDefault", "emDirect", "emDialog"};
    protected static final String[] GRID_INDICATOR_TYPES = {"gitNone", "gitArrow", "gitNumber", "gitCheck"};
    protected static final String[] TREE_INDICATOR_TYPES = {"titNone", "titArrow", "titCheck"};
    protected static final String[] GRID_NEXT_CELL_KIND = {"gnkDefault", "gnkRight", "gnkDown", "gnkNone"};
    protected static final String[] GRID_COLUMN_NEXT_CELL_KIND = {"gcnkDefault", "gcnkRight", "gcnkDown", "gcnkNone"};
    protected static final String[] TREE_NEXT_CELL_KIND = {"tnkDefault", "tnkRight", "tnkDown", "tnkNone"};
    protected static final String[] GRID_UI_ACTIONS = {"guaInsert", "guaDelete", "guaEdit", "guaSort", "guaFilter", "guaCopy", "guaPrint", "guaExport"};
    protected static final String[] TREE_UI_ACTIONS = {"tuaExpand", "tuaCollapse", "tuaSearch", "tuaSort", "tuaCopy", "tuaPrint"};
    protected static final String[] TREE_NODE_UI_ACTIONS = {"tnuaExpand", "tnuaCollapse", "tnuaDrag", "tnuaDrop", "tnuaRefresh"};
    protected static final String[] GRID_BORDERS = {"gbLeft", "gbTop", "gbRight", "gbBottom"};
    protected static final String[] GRID_POPUP_MENU_ITEMS = {"gpmCopy", "gpmFind", "gpmFilter", "gpmSort", "gpmColumns", "gpmPrint", "gpmExport"};
    protected static final String[] TREE_POPUP_MENU_ITEMS = {"tpmDefault", "tpmNone", "tpmCustom"};
    protected static final String[] POPUP_MENU_LAYOUT = {"pmlDefault", "pmlMerge", "pmlReplace"};
    protected static final String[] GRID_DATA_FILTER_PARAMS_KIND = {"dfpkNone", "dfpkAll", "dfpkVisible"};
    protected static final String[] GRID_SUMMARY_FUNCTION = {"gsfNone", "gsfSum", "gsfCount", "gsfMin", "gsfMax", "gsfAverage"};
    protected static final String[] TREE_SUMMARY_FUNCTION = {"tsfNone", "tsfSum", "tsfCount", "tsfMin", "tsfMax", "tsfAverage"};
    protected static final String[] GRID_COLUMN_PRESENTATION_KIND = {"gcpText", "gcpCheckBox", "gcpImage", "gcpButton", "gcpProgress"};
    protected static final String[] CELL_PRESENTATION_KIND = {"cpText", "cpCheckBox", "cpImage", "cpButton"};
    protected static final String[] COLUMN_RANGING_KIND = {"crkNone", "crkValue", "crkRange"};
    protected static final String[] TITLE_KIND = {"tkText", "tkImage", "tkTextImage"};
    protected static final String[] IMAGE_SIZE_NAMES = {"isOriginal", "isStretch", "isFit"};
    protected static final String[] AUTO_COMPLETE_TYPE = {"actNone", "actBegin", "actContains"};
    protected static final String[] MINIMIZATION_TYPE = {"mtNone", "mtLeft", "mtRight"};
    protected static final String[] BORDER_STYLE = {"bsNone", "bsSingle", "bsDouble", "bsDotted"};
    protected static final String[] SORT_DIRECTION_NAMES = {"sdNone", "sdAscending", "sdDescending"};
    protected static final String[] FONT_STYLE_NAMES = {"fsBold", "fsItalic", "fsUnderline", "fsStrikeOut"};
    protected static final String[] TREE_SHOW_LINES = {"tslNone", "tslLines", "tslRootLines"};
}
