/*
 * Reads and writes the tagged binary form of a tree control's settings, on top of the tags
 * DFormControl already handles. loadTaggedContent walks the top-level tags and hands each known
 * one to its property. Any other tag goes to the parent's loadTag, while tag 110 leads into a
 * second, nested numbering read by loadExtraData. storeTaggedContent writes the same properties
 * under the same tag numbers, then the nested extra block, then the root node, column and footer
 * blocks. Load and store must agree tag for tag, so a new property needs both a case in the loader
 * and a write in the matching store method.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DFormTree extends DFormControl {

	/**
	 * Passes the fixed value 20 with the bounds and options to DFormControl; every tree property
	 * is set up by the field initializers below.
	 */
	public DFormTree(int id, int left, int top, int right, int bottom, int options) {
		super(20, id, left, top, right, bottom, options);
	}

	/**
	 * Reads tags until the reader is exhausted, so the order of tags in the stream does not
	 * matter. Tags 43, 40 and 80 carry nested blocks, so their objects read through a sub-stream
	 * reader. The other properties read their value from the current tag of in itself.
	 */
	@Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		while (in.next()) {
			switch (in.getCurrentTag()) {
				case 43:
					this.rootNode.loadTaggedContent(in.getSubStreamReader());
					break;

				case 40:
					this.columns.loadTaggedContent(in.getSubStreamReader());
					break;

				case 80:
					this.footer.loadTaggedContent(in.getSubStreamReader());
					break;

				case 82:
					this.helpNode.loadTaggedContent(in);
					break;

				case 113:
					this.styleId.loadTaggedContent(in);
					break;

				case 103 :
					searchModuleId.loadTaggedContent(in);
					break;

				case 104 :
					searchModuleOutParamId.loadTaggedContent(in);
					break;

				case 108 :
					options.loadTaggedContent(in);
					break;

				case 112 :
					borderVisibility.loadTaggedContent(in);
					break;
				case 73 :
					onSelectionChange.loadTaggedContent(in);
					break;

				case 81 :
					onAfterBuild.loadTaggedContent(in);
					break;

				case 100 :
					onHelp.loadTaggedContent(in);
					break;

				case 88 :
					waitLoadMessage.loadTaggedContent(in);
					break;

				case 46 :
					showLines.loadTaggedContent(in);
					break;

				case 58 :
					// Tag 58 carries no value: its presence means the root is hidden, because
					// showRoot defaults to true.
					showRoot.value = false;
					break;

				case 67 :
					// Tags 67, 68, 91, 95 and 93 are likewise bare flags whose presence turns on a
					// boolean that defaults to false.
					readOnly.value = true;
					break;

				case 68 :
					fixNode.value = true;
					break;

				case 62 :
					nextCellKind.loadTaggedContent(in);
					break;

				case 69 :
					indicatorType.loadTaggedContent(in);
					break;

				case 74 :
					lockedColumnsCount.loadTaggedContent(in);
					break;

				case 77 :
					modalResult.loadTaggedContent(in);
					break;

				case 91 :
					storeColumnOrder.value = true;
					break;

				case 92 :
					columnOrderVersion.loadTaggedContent(in);
					break;

				case 95 :
					unselectedExpand.value = true;
					break;

				case 93 :
					columnCollapsing.value = true;
					break;

				case 105 :
					popupMenuLayout.loadTaggedContent(in);
					break;

				case 106 :
					popupMenuItems.loadTaggedContent(in);
					break;

				case 79 :
					defaultColumnIndex.loadTaggedContent(in);
					break;

				case 110:
					// Tag 110 opens a nested block with its own tag numbering, handled by
					// loadExtraData.
					loadExtraData(in.getSubStreamReader());
					break;

				case 94:
					nullViolationColor.loadTaggedContent(in);
					break;

				case 99:
					helpAnchor.loadTaggedContent(in);
					break;

				default:
					// Tags not listed here go to DFormControl, so shared control settings still
					// load.
					super.loadTag(in);
					break;
			}
		}
	}

	/**
	 * Reads the nested block opened by tag 110. Its tags 1 to 9 are local to this block and do not
	 * clash with top-level numbers. Unknown tags are loaded into an item returned by addUnhandled
	 * instead of going to the parent.
	 */
	private void loadExtraData(TaggedReader in) throws IOException {
		while (in.next()) {
			switch (in.getCurrentTag()) {
				case 1 :
					onDragOver.loadTaggedContent(in);
					break;

				case 2 :
					onDragDrop.loadTaggedContent(in);
					break;

				case 3 :
					borderStyle.loadTaggedContent(in);
					break;

				case 4 :
					// The action set is read as a plain int from the current tag, not through the
					// property's own loader.
					disabledActions.value = in.getInt();
					break;

				case 5 :
					// Tags 5 and 6 are bare flags, like the top-level boolean tags.
					minimalRestruct.value = true;
					break;

				case 6 :
					serverSearch.value = true;
					break;

				case 7 :
					onBeforePrint.loadTaggedContent(in);
					break;

				case 8 :
					onColumnVisibilityChange.loadTaggedContent(in);
					break;

				case 9 :
					onEnter.loadTaggedContent(in);
					break;

				default:
					addUnhandled().loadTaggedContent(in);
					break;
			}
		}
	}

	/**
	 * Calls getHeader with the caller's array before writing anything. It then emits value
	 * properties, bare flags, the extra block and finally the three nested blocks. Flags are
	 * written only when they differ from their field defaults, which is exactly what the loader's
	 * bare-tag cases expect.
	 */
	@Override
	public void storeTaggedContent(int[] header, TaggedWriter out) throws IOException {
		this.getHeader(header);
		helpNode.storeTaggedContentAs(82, out);
		styleId.storeTaggedContentAs(113, out);
		lockedColumnsCount.storeTaggedContentAs(74, out);
		modalResult.storeTaggedContentAs(77,out);
		defaultColumnIndex.storeTaggedContentAs(79, out);
		helpAnchor.storeTaggedContentAs(99,out);
		columnOrderVersion.storeTaggedContentAs(92, out);
		searchModuleId.storeTaggedContentAs(103,out);
		searchModuleOutParamId.storeTaggedContentAs(104,out);
		options.storeTaggedContentAs(108,out);
		borderVisibility.storeTaggedContentAs(112, out);
		onSelectionChange.storeTaggedContentAs(73,out);
		onAfterBuild.storeTaggedContentAs(81,out);
		onHelp.storeTaggedContentAs(100,out);
		waitLoadMessage.storeTaggedContentAs(88,out);
		showLines.storeTaggedContentAs(46, out);
		nextCellKind.storeTaggedContentAs(62, out);
		indicatorType.storeTaggedContentAs(69, out);
		popupMenuLayout.storeTaggedContentAs(105, out);
		popupMenuItems.storeTaggedContentAs(106, out);
		nullViolationColor.storeTaggedContentAs(94, out);

		// showRoot is the one flag that defaults to true, so its tag is written when it is false.
		if (!showRoot.value)
			out.putEmpty(58);
		if (readOnly.value)
			out.putEmpty(67);
		if (fixNode.value)
			out.putEmpty(68);
		if (storeColumnOrder.value)
			out.putEmpty(91);
		if (unselectedExpand.value)
			out.putEmpty(95);
		if (columnCollapsing.value)
			out.putEmpty(93);

		// The extra properties are first written to an in-memory buffer so the code can tell
		// whether any were produced. Flushing first lets any bytes the writer still holds reach
		// data before its size is checked.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		TaggedWriter stream = new TaggedWriter(data);
		storeExtraData(stream);
		stream.flush();
		// When no extra property produced output, neither tag 110 nor the raw block is written.
		// Otherwise the empty tag 110 is followed by the buffer as raw tag 202.
		if (data.size() != 0) {
			out.putEmpty(110);
			out.putRaw(202, data);
		}

		// Nested blocks go last, each under the tag that the loader reads through
		// getSubStreamReader.
		rootNode.storeTaggedContentAsNonEmptyStream(43, out);
		columns.storeTaggedContentAsNonEmptyStream(40, out);
		footer.storeTaggedContentAsNonEmptyStream(80, out);
	}

	/**
	 * Tag numbers here must match the cases in loadExtraData. The write order differs from the
	 * numbering, and the loader does not depend on order.
	 */
	private void storeExtraData(TaggedWriter out) throws IOException {
		onDragOver.storeTaggedContentAs(1,out);
		onDragDrop.storeTaggedContentAs(2,out);
		onBeforePrint.storeTaggedContentAs(7,out);
		onColumnVisibilityChange.storeTaggedContentAs(8,out);
		onEnter.storeTaggedContentAs(9,out);
		borderStyle.storeTaggedContentAs(3,out);
		disabledActions.storeTaggedContentAs(4,out);
		if (minimalRestruct.value)
			out.putEmpty(5);
		if (serverSearch.value)
			out.putEmpty(6);
	}

	// Property definitions

	protected final DPropertyString onDragOver = new DPropertyString(this, "onDragOver",2097154);
	/**
	 * The five event strings, borderStyle, disabledActions, minimalRestruct and serverSearch live
	 * in the block under tag 110; every other field uses a top-level tag.
	 */
	protected final DPropertyString onDragDrop = new DPropertyString(this, "onDragDrop",2097154);
	protected final DPropertyString onBeforePrint = new DPropertyString(this, "onBeforePrint",2097154);
	protected final DPropertyString onColumnVisibilityChange = new DPropertyString(this, "onColumnVisibilityChange",2097154);
	protected final DPropertyString onEnter = new DPropertyString(this, "onEnter",2097154);

	protected final DPropertyEnum   borderStyle = new DPropertyEnum(this, "borderStyle",32770, BORDER_STYLE);
	protected final DPropertyEnumSet disabledActions = new DPropertyEnumSet(this, "disabledActions",32770, TREE_UI_ACTIONS);

	protected final DPropertyBool   minimalRestruct = new DPropertyBool(this, "minimalRestruct",4098, false);
	protected final DPropertyBool   serverSearch = new DPropertyBool(this, "serverSearch",4098, false);

	protected final DPropertyNodeRef helpNode = new DPropertyNodeRef(this, "helpNode",2);
	protected final DPropertyDouble  styleId = new DPropertyDouble(this, "styleId",2);

	protected final DPropertyInt    lockedColumnsCount = new DPropertyInt(this,"lockedColumnsCount",32770);
	protected final DPropertyInt    modalResult = new DPropertyInt(this, "modalResult",32770);
	protected final DPropertyInt    defaultColumnIndex = new DPropertyInt(this, "defaultColumnIndex",32770);
	protected final DPropertyInt    helpAnchor = new DPropertyInt(this, "helpAnchor",32770);
	protected final DPropertyInt    columnOrderVersion = new DPropertyInt(this, "columnOrderVersion",32770);
	protected final DPropertyInt    searchModuleId = new DPropertyInt(this, "searchModuleId",32770);
	protected final DPropertyInt    searchModuleOutParamId = new DPropertyInt(this, "searchModuleOutParamId",32770);
	protected final DPropertyInt    options = new DPropertyInt(this,"options", 32770);
	protected final DPropertyInt    borderVisibility = new DPropertyInt(this, "borderVisibility",131074);
	protected final DPropertyInt    nullViolationColor = new DPropertyInt(this, "nullViolationColor",49154);

	protected final DPropertyString onSelectionChange = new DPropertyString(this, "onSelectionChange",2097154);
	protected final DPropertyString onAfterBuild = new DPropertyString(this, "onAfterBuild",2097154);
	protected final DPropertyString onHelp = new DPropertyString(this, "onHelp",2097154);
	protected final DPropertyString waitLoadMessage = new DPropertyString(this, "waitLoadMessage",2097154);

	protected final DPropertyBool showRoot = new DPropertyBool(this, "showRoot",4098, true);
	protected final DPropertyBool readOnly = new DPropertyBool(this, "readOnly",4098, false);
	protected final DPropertyBool fixNode = new DPropertyBool(this, "fixNode",4098, false);
	protected final DPropertyBool storeColumnOrder = new DPropertyBool(this, "storeColumnOrder",4098, false);
	protected final DPropertyBool unselectedExpand = new DPropertyBool(this, "unselectedExpand",4098, false);
	protected final DPropertyBool columnCollapsing = new DPropertyBool(this, "columnCollapsing",4098, false);

	protected final DPropertyEnum   showLines = new DPropertyEnum(this,"showLines", 32770,TREE_SHOW_LINES);
	protected final DPropertyEnum   nextCellKind = new DPropertyEnum(this,"nextCellKind", 32770,TREE_NEXT_CELL_KIND);
	protected final DPropertyEnum   indicatorType = new DPropertyEnum(this,"indicatorType", 32770,TREE_INDICATOR_TYPES);
	protected final DPropertyEnum   popupMenuLayout = new DPropertyEnum(this, "popupMenuLayout",32770, POPUP_MENU_LAYOUT);
	protected final DPropertyEnum   popupMenuItems = new DPropertyEnum(this, "popupMenuItems",32770, TREE_POPUP_MENU_ITEMS);

	/**
	 * The root node, columns and footer are nested objects that read and write their own tagged
	 * blocks.
	 */
	protected final DTreeNode    rootNode = new DTreeNode(this, "rootNode");
	protected final DTreeColumns columns = new DTreeColumns(this, "columns");
	protected final DTreeFooter  footer = new DTreeFooter(this, "footer");
}
