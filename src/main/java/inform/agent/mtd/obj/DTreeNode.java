/*
 * Holds the properties of one tree node definition and converts them to and from a tagged stream.
 * loadTaggedContent reads tags until the reader is exhausted and routes each tag number to one
 * property field. Child collections and the extra-data block arrive as nested sub-streams, and any
 * unrecognised tag goes to the object returned by addUnhandled(). storeTaggedContent writes the
 * same fields under the same tag numbers in a fixed order. Boolean flags are encoded only by the
 * presence of an empty tag when they differ from their field default, so those defaults must match
 * on both sides.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

public class DTreeNode extends DObject {
	/**
	 * The two constructors differ only in the name and the integer passed to DObject; this one
	 * takes a caller-supplied name.
	 */
	public DTreeNode(DProperty object, String name) {
		super(object, name, 2);
	}

	/**
	 * Builds a node with no name, passing 32 instead of 2 as the integer argument to DObject.
	 */
	public DTreeNode(DProperty object) {
		super(object, null, 32);
	}

	/**
	 * Reads until in.next() returns false, so the order of tags in the stream does not matter.
	 * Fields whose tag is absent keep their current value; nothing is reset before reading.
	 */
	@Override
	public void loadTaggedContent(TaggedReader in)
			throws java.io.IOException {
		while (in.next()) {
			switch (in.getCurrentTag()) {

			// Tags 40, 41 and 51 carry nested tagged content, so each child reads from its own
			// sub-stream reader rather than from the current tag.
			case 40:
				cells.loadTaggedContent(in.getSubStreamReader());
				break;

			case 41:
				nodes.loadTaggedContent(in.getSubStreamReader());
				break;

			case 45:
				datasourceId.loadTaggedContent(in);
				break;

			case 49:
				frameId.loadTaggedContent(in);
				break;

			case 50:
				formId.loadTaggedContent(in);
				break;

			case 53:
				onSelect.loadTaggedContent(in);
				break;

			case 54:
				name.loadTaggedContent(in);
				break;

			case 56:
				rLink.loadTaggedContent(in);
				break;

			case 57:
				conformChild.loadTaggedContent(in);
				break;

			case 60:
				onGetData.loadTaggedContent(in);
				break;

			// The enum set is read as a plain int taken from the tag. It is written back through
			// disabledActions.storeTaggedContentAs(61).
			case 61:
				disabledActions.value = in.getInt();
				break;

			case 64:
				onSelecting.loadTaggedContent(in);
				break;

			case 66:
				onDoubleClick.loadTaggedContent(in);
				break;

			// Flag tags carry no payload; the tag's presence alone flips the field away from its
			// default. For example, tag 70 sets allowDragDrop to true, and tag 72 sets mark to
			// false.
			case 70:
				allowDragDrop.value = true;
				break;

			case 71:
				onDragDropCopy.loadTaggedContent(in);
				break;

			case 72:
				mark.value = false;
				break;

			case 75:
				doubleClickExpand.value = false;
				break;

			case 76:
				altKeyId.loadTaggedContent(in);
				break;

			case 84:
				onCustomSort.loadTaggedContent(in);
				break;

			case 85:
				onDragOver.loadTaggedContent(in);
				break;

			case 86:
				onDragDrop.loadTaggedContent(in);
				break;

			case 87:
				parentRecursiveKeyField.loadTaggedContent(in);
				break;

			case 89:
				imageDatasourceId.loadTaggedContent(in);
				break;

			case 90:
				imageFieldId.loadTaggedContent(in);
				break;

			case 96:
				onAllowDrag.loadTaggedContent(in);
				break;

			case 98:
				recursiveKeyField.loadTaggedContent(in);
				break;

			case 31:
				popupMenuId.loadTaggedContent(in);
				break;

			case 78:
				recursiveNodeId.loadTaggedContent(in);
				break;

			case 52:
				recursive.loadTaggedContent(in);
				break;

			case 48:
				imageIndex.loadTaggedContent(in);
				break;

			case 111:
				debugHint.loadTaggedContent(in);
				break;

			case 154:
				accessRights.loadTaggedContent(in);
				break;

			case 47:
				imageNode.loadTaggedContent(in);
				break;

			case 51:
				dmBindings.loadTaggedContent(in.getSubStreamReader());
				break;
			// The extra-data block is read from a sub-stream at tag 110. On the write side,
			// storeTaggedContent emits an empty tag 110 followed by the buffered block as raw tag
			// 202.
			case 110:
				loadExtraData(in.getSubStreamReader());
				break;

			case 107:
				onAfterBuild.loadTaggedContent(in);
				break;

			case 101:
				onBuild.loadTaggedContent(in);
				break;

			case 63:
				minimalRestruct.value = true;
				break;

			case 67:
				readOnly.value = true;
				break;

			case 102:
				fullLine.value = true;
				break;

			case 65:
				visible.value = false;
				break;

			case 109:
				onExit.loadTaggedContent(in);
				break;

			case 97:
				onDropFiles.loadTaggedContent(in);
				break;

			case 44:
				nodeId.loadTaggedContent(in);
				break;

			case 55:
				alwaysExpanded.value = true;
				break;

			// Tags not listed above are read into the object returned by addUnhandled(), not
			// dropped silently.
			default:
				addUnhandled().loadTaggedContent(in);
			}

		}

	}

	/**
	 * Parses the nested extra-data stream, whose tag numbers are independent of the outer
	 * stream's.
	 */
	private void loadExtraData(TaggedReader in) throws java.io.IOException {
		while (in.next()) {
			switch (in.getCurrentTag()) {
			case 2:
				lineCount.loadTaggedContent(in);
				// Clamps lineCount to a minimum of 1, so a stored 0 or -3 loads as 1.
				if (lineCount.value < 1)
					lineCount.value = 1;
				break;
			
			case 1:
				isFirstRecursiveNode.value = true;
				break;

			default:
				addUnhandled().loadTaggedContent(in);
			}

		}
	}

	/**
	 * Writes properties in a fixed order, though the loader accepts any order. Each flag produces
	 * an empty tag only when its value differs from the default given in its field initializer.
	 * For example, visible (default true) writes tag 65 only when false, and readOnly (default
	 * false) writes tag 67 only when true.
	 */
	@Override
	public void storeTaggedContent(TaggedWriter out)
			throws java.io.IOException {
		imageNode.storeTaggedContentAs(47, out);
		formId.storeTaggedContentAs(50, out);
		name.storeTaggedContentAs(54, out);
		onSelect.storeTaggedContentAs(53, out);
		onGetData.storeTaggedContentAs(60, out);
		onDoubleClick.storeTaggedContentAs(66, out);
		onCustomSort.storeTaggedContentAs(84, out);
		onSelecting.storeTaggedContentAs(64, out);
		onDragDropCopy.storeTaggedContentAs(71, out);
		onDragOver.storeTaggedContentAs(85, out);
		onDragDrop.storeTaggedContentAs(86, out);
		onAllowDrag.storeTaggedContentAs(96, out);
		onDropFiles.storeTaggedContentAs(97, out);
		onBuild.storeTaggedContentAs(101, out);
		onAfterBuild.storeTaggedContentAs(107, out);
		onExit.storeTaggedContentAs(109, out);
		nodeId.storeTaggedContentAs(44, out);
		datasourceId.storeTaggedContentAs(45, out);
		debugHint.storeTaggedContentAs(111, out);
		imageDatasourceId.storeTaggedContentAs(89, out);
		imageFieldId.storeTaggedContentAs(90, out);
		imageIndex.storeTaggedContentAs(48, out);
		frameId.storeTaggedContentAs(49, out);
		rLink.storeTaggedContentAs(56, out);
		popupMenuId.storeTaggedContentAs(31, out);
		altKeyId.storeTaggedContentAs(76, out);
		recursiveNodeId.storeTaggedContentAs(78, out);
		parentRecursiveKeyField.storeTaggedContentAs(87, out);
		recursiveKeyField.storeTaggedContentAs(98, out);
		recursive.storeTaggedContentAs(52, out);
		conformChild.storeTaggedContentAs(57, out);
		disabledActions.storeTaggedContentAs(61, out);
		if (alwaysExpanded.value)
			out.putEmpty(55);

		if (minimalRestruct.value)
			out.putEmpty(63);

		if (readOnly.value)
			out.putEmpty(67);

		if (allowDragDrop.value)
			out.putEmpty(70);

		if (fullLine.value)
			out.putEmpty(102);

		if (!mark.value)
			out.putEmpty(72);

		if (!doubleClickExpand.value)
			out.putEmpty(75);

		if (!visible.value)
			out.putEmpty(65);

		// Extra data goes to a separate in-memory buffer first so its size can be checked. The
		// writer must be flushed before data.size() is read, so that buffered bytes are counted.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		TaggedWriter stream = new TaggedWriter(data);
		storeExtraData(stream);
		stream.flush();
		// When storeExtraData writes nothing, neither tag 110 nor tag 202 is emitted.
		if (data.size() != 0) {
			out.putEmpty(110);
			out.putRaw(202, data);
		}
		// Tags 41 and 40 match the sub-stream cases that load nodes and cells.
		nodes.storeTaggedContentAsNonEmptyStream(41, out);
		cells.storeTaggedContentAsNonEmptyStream(40, out);
		accessRights.storeTaggedContentAs(154, out);
		dmBindings.storeTaggedContentAs(51, out);
	}

	/**
	 * Mirrors loadExtraData. lineCount goes under tag 2, and tag 1 is written only when
	 * isFirstRecursiveNode is true.
	 */
	private void storeExtraData(TaggedWriter out) throws java.io.IOException {
		lineCount.storeTaggedContentAs(2, out);
		if (isFirstRecursiveNode.value)
			out.putEmpty(1);
	}

	protected final DPropertyNodeRef imageNode = new DPropertyNodeRef(this, "imageNode", 2);

	protected final DPropertyNodeRef formId = new DPropertyNodeRef(this, "formId", 2);

	/**
	 * Every string property shares the same flag value; all but name hold a value under an
	 * event-style name.
	 */
	protected final DPropertyString name = new DPropertyString(this, "name", 2097154);

	protected final DPropertyString onSelect = new DPropertyString(this, "onSelect", 2097154);

	protected final DPropertyString onGetData = new DPropertyString(this, "onGetData", 2097154);

	protected final DPropertyString onDoubleClick = new DPropertyString(this, "onDoubleClick", 2097154);

	protected final DPropertyString onCustomSort = new DPropertyString(this, "onCustomSort", 2097154);

	protected final DPropertyString onSelecting = new DPropertyString(this, "onSelecting", 2097154);

	protected final DPropertyString onDragDropCopy = new DPropertyString(this, "onDragDropCopy", 2097154);

	protected final DPropertyString onDragOver = new DPropertyString(this, "onDragOver", 2097154);

	protected final DPropertyString onDragDrop = new DPropertyString(this, "onDragDrop", 2097154);

	protected final DPropertyString onAllowDrag = new DPropertyString(this, "onAllowDrag", 2097154);

	protected final DPropertyString onDropFiles = new DPropertyString(this, "onDropFiles", 2097154);

	protected final DPropertyString onBuild = new DPropertyString(this, "onBuild", 2097154);

	protected final DPropertyString onAfterBuild = new DPropertyString(this, "onAfterBuild", 2097154);

	protected final DPropertyString onExit = new DPropertyString(this, "onExit", 2097154);

	/**
	 * The integer properties share flag value 32770 and are each written under their own tag by
	 * storeTaggedContentAs.
	 */
	protected final DPropertyInt nodeId = new DPropertyInt(this, "nodeId", 32770);

	protected final DPropertyInt datasourceId = new DPropertyInt(this, "datasourceId", 32770);

	protected final DPropertyInt debugHint = new DPropertyInt(this, "debugHint", 32770);

	protected final DPropertyInt imageDatasourceId = new DPropertyInt(this, "imageDatasourceId", 32770);

	protected final DPropertyInt imageFieldId = new DPropertyInt(this, "imageFieldId", 32770);

	protected final DPropertyInt imageIndex = new DPropertyInt(this, "imageIndex", 32770);

	protected final DPropertyInt frameId = new DPropertyInt(this, "frameId", 32770);

	protected final DPropertyInt rLink = new DPropertyInt(this, "rLink", 32770);

	protected final DPropertyInt popupMenuId = new DPropertyInt(this, "popupMenuId", 32770);

	protected final DPropertyInt altKeyId = new DPropertyInt(this, "altKeyId", 32770);

	protected final DPropertyInt recursiveNodeId = new DPropertyInt(this, "recursiveNodeId", 32770);

	protected final DPropertyInt parentRecursiveKeyField = new DPropertyInt(this, "parentRecursiveKeyField", 32770);

	protected final DPropertyInt recursiveKeyField = new DPropertyInt(this, "recursiveKeyField", 32770);

	/**
	 * lineCount is stored in the extra-data block rather than the main stream, and loading clamps
	 * it to at least 1.
	 */
	protected final DPropertyInt lineCount = new DPropertyInt(this, "lineCount", 32770);

	protected final DPropertyBool recursive = new DPropertyBool(this, "recursive", 32770);

	protected final DPropertyBool conformChild = new DPropertyBool(this, "conformChild", 32770);

	/**
	 * The last constructor argument is the default value. For flags defaulting to false,
	 * storeTaggedContent writes a tag only when the flag is true.
	 */
	protected final DPropertyBool alwaysExpanded = new DPropertyBool(this, "alwaysExpanded", 4098, false);

	protected final DPropertyBool minimalRestruct = new DPropertyBool(this, "minimalRestruct", 4098, false);

	protected final DPropertyBool readOnly = new DPropertyBool(this, "readOnly", 4098, false);

	protected final DPropertyBool allowDragDrop = new DPropertyBool(this, "allowDragDrop", 4098, false);

	protected final DPropertyBool fullLine = new DPropertyBool(this, "fullLine", 4098, false);

	protected final DPropertyBool isFirstRecursiveNode = new DPropertyBool(this, "isFirstRecursiveNode", 4098, false);

	/**
	 * mark, doubleClickExpand and visible default to true, so their tags (72, 75 and 65) mean
	 * false. Changing one of these defaults changes what a missing tag means.
	 */
	protected final DPropertyBool mark = new DPropertyBool(this, "mark", 4098, true);

	protected final DPropertyBool doubleClickExpand = new DPropertyBool(this, "doubleClickExpand", 4098, true);

	protected final DPropertyBool visible = new DPropertyBool(this, "visible", 4098, true);

	/**
	 * Stored under tag 61 and loaded there by a raw in.getInt().
	 */
	protected final DPropertyEnumSet disabledActions = new DPropertyEnumSet(this, "disabledActions", 32770, TREE_NODE_UI_ACTIONS);
    
    /**
     * Child nodes, loaded from the sub-stream at tag 41 and written back under the same tag.
     */
    protected final DTreeNodes nodes = new DTreeNodes(this, "nodes");
    
    protected final DTreeNodeCells cells = new DTreeNodeCells(this, "cells");

    /**
     * Loaded and stored under tag 154 through its own loader.
     */
    protected final DAccessRights accessRights = new DAccessRights(this, "accessRights");
    
    /**
     * Loaded from a sub-stream at tag 51 and written back with storeTaggedContentAs(51).
     */
    protected final DDmBinding dmBindings = new DDmBinding(this, "dmBindings");
}
