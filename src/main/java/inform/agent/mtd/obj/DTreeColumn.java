/*
 * Maps one tree column's settings to and from a tagged binary format. loadTaggedContent routes
 * each incoming tag to a field in any order, and storeTaggedContent writes the fields back in one
 * fixed order under the same tags, so the two tables must stay in step. Flags travel as bare tags,
 * and fonts and the title colour travel in a nested block behind tag 59. Sub-columns, the footer
 * and the Veer settings each travel in their own nested stream, so columns can nest into trees.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeColumn extends DObject {
	
	public DTreeColumn(DProperty object) {
		super(object, null, 32);
	}
	
	protected final DPropertyDouble styleId = new DPropertyDouble(this, "styleId", 2);
	protected final DPropertyInt color = new DPropertyInt(this, "color", 0xC002);
	protected final DPropertyInt titleColor = new DPropertyInt(this, "titleColor", 0xC002);
	protected final DPropertyInt columnId = new DPropertyInt(this, "columnId", 0x8002);
	protected final DPropertyInt searchModuleParam = new DPropertyInt(this, "searchModuleParam", 0x8002);
	protected final DPropertyInt width = new DPropertyInt(this, "width", 0x8002);
	/**
	 * These flags carry no payload on the wire. A flag is written as an empty tag only when it
	 * differs from its default, and reading that tag alone sets the flag, so a flag left at its
	 * default leaves no trace in the output.
	 */
	protected final DPropertyBool invisibleFind = new DPropertyBool(this, "invisibleFind", 0x1002, false);
	protected final DPropertyBool veerHidden = new DPropertyBool(this, "veerHidden", 0x1002, false);
	protected final DPropertyBool storeWidth = new DPropertyBool(this, "storeWidth", 0x1002, false);
	protected final DPropertyBool optional = new DPropertyBool(this, "optional", 0x1002, false);
	protected final DPropertyBool parentFont = new DPropertyBool(this, "parentFont", 0x1002, false);
	protected final DPropertyBool parentTitleFont = new DPropertyBool(this, "parentTitleFont", 0x1002, false);
	protected final DPropertyBool visible = new DPropertyBool(this, "visible", 0x1002, true);
	protected final DPropertyBool readOnly = new DPropertyBool(this, "readOnly", 0x1002, false);
	protected final DPropertyString name = new DPropertyString(this, "name", 0x200002);
	protected final DPropertyString caption = new DPropertyString(this, "caption", 0x200002);
	protected final DPropertyString onSelect = new DPropertyString(this, "onSelect", 0x200002);
	protected final DPropertyString onHeaderClick = new DPropertyString(this, "onHeaderClick", 0x200002);
	protected final DPropertyString onVeerInitialize = new DPropertyString(this, "onVeerInitialize", 0x200002);
	protected final DPropertyString hint = new DPropertyString(this, "hint", 0x200002);
	protected final DPropertyEnum titleJustify = new DPropertyEnum(this, "titleJustify", 0x8002, TEXT_JUSTIFY);
	protected final DPropertyEnum titlePresentation = new DPropertyEnum(this, "titlePresentation", 0x8002, TITLE_KIND);
	protected final DPropertyEnum ranging = new DPropertyEnum(this, "ranging", 0x8002, COLUMN_RANGING_KIND);
	protected final DPropertyEnum minimizationType = new DPropertyEnum(this, "minimizationType", 0x8002, MINIMIZATION_TYPE);
	/**
	 * These fonts are written under tag 1 or 3 inside the tag-59 block only when parentFont or
	 * parentTitleFont is false; otherwise the block holds just the bare tag 2 or 4.
	 */
	protected final DFont font = new DFont(this, "font");
	protected final DFont titleFont = new DFont(this, "titleFont");
	/**
	 * This list holds nested DTreeColumn entries, so loading and storing recurse through
	 * DTreeColumns back into this class for every sub-column.
	 */
	protected final DTreeColumns subColumns = new DTreeColumns(this, "subColumns");
	protected final DTreeColumnFooter footer = new DTreeColumnFooter(this, "footer");
	protected final Veer veer = new Veer(this, "veer");
	
	@Override
	public void loadTaggedContent(TaggedReader in) throws IOException {
		while (in.next()) {
			switch (in.getCurrentTag()) {
				case 102: styleId.loadTaggedContent(in); break;
				case 53: color.loadTaggedContent(in); break;
				case 40: columnId.loadTaggedContent(in); break;
				case 93: searchModuleParam.loadTaggedContent(in); break;
				case 42: width.loadTaggedContent(in); break;
				case 52: name.loadTaggedContent(in); break;
				case 15: caption.loadTaggedContent(in); break;
				case 92: onSelect.loadTaggedContent(in); break;
				case 95: onHeaderClick.loadTaggedContent(in); break;
				case 99: onVeerInitialize.loadTaggedContent(in); break;
				case 90: hint.loadTaggedContent(in); break;
				case 51: titleJustify.loadTaggedContent(in); break;
				case 96: titlePresentation.loadTaggedContent(in); break;
				case 63: ranging.loadTaggedContent(in); break;
				case 91: minimizationType.loadTaggedContent(in); break;
				case 83: invisibleFind.value = true; break;
				case 86: veerHidden.value = true; break;
				case 87: storeWidth.value = true; break;
				case 88: optional.value = true; break;
				case 80: footer.loadTaggedContent(in.getStreamReader()); break;
				// Tag 41 is the only inverted flag: visible defaults to true, so the tag's
				// presence marks the column as hidden.
				case 41: visible.value = false; break;
				case 50: readOnly.value = true; break;
				// The font block has its own tag numbers. Tags 1 and 3 clear the parent flag that
				// tags 2 and 4 set, so whichever of 1 or 2 comes last decides parentFont, and
				// whichever of 3 or 4 comes last decides parentTitleFont.
				case 59: {
					TaggedReader fontStream = in.getStreamReader();
					while (fontStream.next()) {
						switch (fontStream.getCurrentTag()) {
							case 2: parentFont.value = true; break;
							case 4: parentTitleFont.value = true; break;
							case 1: parentFont.value = false; font.loadTaggedContent(fontStream); break;
							case 3: parentTitleFont.value = false; titleFont.loadTaggedContent(fontStream); break;
							// titleColor is read only inside this block and never as a top-level
							// tag; top-level tag 53 feeds the color field instead.
							case 7: titleColor.loadTaggedContent(fontStream); break;
						}
					}
					break;
				}
				// Each reader kind pairs with its writer. These two are written with
				// storeTaggedContentAsNonEmptyStream, while the footer and the font block are
				// written with putRaw and read with getStreamReader.
				case 47: subColumns.loadTaggedContent(in.getSubStreamReader()); break;
				case 61: veer.loadTaggedContent(in.getSubStreamReader()); break;
				// Any tag not listed here is passed, together with the reader, to a fresh item
				// from addUnhandled.
				default: addUnhandled().loadTaggedContent(in); break;
			}
		}
	}

	@Override
	public void storeTaggedContent(TaggedWriter out) throws IOException {
		styleId.storeTaggedContentAs(102, out);
		color.storeTaggedContentAs(53, out);
		columnId.storeTaggedContentAs(40, out);
		searchModuleParam.storeTaggedContentAs(93, out);
		width.storeTaggedContentAs(42, out);
		name.storeTaggedContentAs(52, out);
		caption.storeTaggedContentAs(15, out);
		onSelect.storeTaggedContentAs(92, out);
		onHeaderClick.storeTaggedContentAs(95, out);
		onVeerInitialize.storeTaggedContentAs(99, out);
		hint.storeTaggedContentAs(90, out);
		titleJustify.storeTaggedContentAs(51, out);
		titlePresentation.storeTaggedContentAs(96, out);
		ranging.storeTaggedContentAs(63, out);
		minimizationType.storeTaggedContentAs(91, out);
		if (invisibleFind.value) {
			out.putEmpty(83);
		}
		if (veerHidden.value) {
			out.putEmpty(86);
		}
		if (storeWidth.value) {
			out.putEmpty(87);
		}
		if (optional.value) {
			out.putEmpty(88);
		}
		// For example, a hidden column (visible false) gets one empty tag 41, while a visible
		// column writes nothing for this field.
		if (!visible.value) {
			out.putEmpty(41);
		}
		if (readOnly.value) {
			out.putEmpty(50);
		}
		// font settings go into a separate stream, written after a marker tag
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		TaggedWriter stream = new TaggedWriter(data);
		if (parentFont.value) {
			stream.putEmpty(2);
		} else {
			font.storeTaggedContentAs(1, stream);
		}
		if (parentTitleFont.value) {
			stream.putEmpty(4);
		} else {
			titleFont.storeTaggedContentAs(3, stream);
		}
		titleColor.storeTaggedContentAs(7, stream);
		stream.flush();
		// When the nested block comes out empty, neither marker 59 nor the raw block is written,
		// so default font settings add no bytes.
		if (data.size() != 0) {
			out.putEmpty(59);
			out.putRaw(0xCA, data);
		}
		// subColumns and veer are written only as non-empty streams. The footer goes through its
		// own storeTaggedContentAs, which likewise omits tag 80 when it has no cells.
		subColumns.storeTaggedContentAsNonEmptyStream(47, out);
		footer.storeTaggedContentAs(80, out);
		veer.storeTaggedContentAsNonEmptyStream(61, out);
	}
	
	/**
	 * Groups datasource, field and format ids with a staticKey flag. It is read and written as a
	 * nested stream under tag 61 of the owning column, using tag numbers separate from the
	 * column's.
	 */
	protected static class Veer extends DObject {
		
		public Veer(DProperty object, String name) {
			super(object, name, 2);
		}
		
		protected final DPropertyInt keyDatasourceId = new DPropertyInt(this, "keyDatasourceId", 0x8002);
		protected final DPropertyInt keyFieldId = new DPropertyInt(this, "keyFieldId", 0x8002);
		protected final DPropertyInt captionDatasourceId = new DPropertyInt(this, "captionDatasourceId", 0x8002);
		protected final DPropertyInt captionFieldId = new DPropertyInt(this, "captionFieldId", 0x8002);
		protected final DPropertyInt hintDatasourceId = new DPropertyInt(this, "hintDatasourceId", 0x8002);
		protected final DPropertyInt hintFieldId = new DPropertyInt(this, "hintFieldId", 0x8002);
		protected final DPropertyInt captionFormatId = new DPropertyInt(this, "captionFormatId", 0x8002);
		protected final DFormat captionFormatOptions = new DFormat(this, "captionFormatOptions", 2);
		protected final DPropertyBool staticKey = new DPropertyBool(this, "staticKey", 0x1002, false);
		
		/**
		 * Reports default when every storable property is at its default. Properties that are not
		 * storable are ignored even if changed, so they alone cannot make the Veer count as set.
		 */
		@Override
		public boolean isDefault() {
			for (DProperty p : properties) {
				if (!p.isDefault() && p.isStorable()) {
					return false;
				}
			}
			return true;
		}
		
		@Override
		public void loadTaggedContent(TaggedReader in) throws IOException {
			// Unlike the column loader, this loader skips unlisted tags without keeping them.
			while (in.next()) {
				switch (in.getCurrentTag()) {
					case 2: keyDatasourceId.loadTaggedContent(in); break;
					case 3: keyFieldId.loadTaggedContent(in); break;
					case 4: captionDatasourceId.loadTaggedContent(in); break;
					case 5: captionFieldId.loadTaggedContent(in); break;
					case 11: hintDatasourceId.loadTaggedContent(in); break;
					case 12: hintFieldId.loadTaggedContent(in); break;
					case 9: captionFormatId.loadTaggedContent(in); break;
					case 10: captionFormatOptions.loadTaggedContent(in.getStreamReader()); break;
					case 8: staticKey.value = true; break;
				}
			}
		}

		@Override
		public void storeTaggedContent(TaggedWriter out) throws IOException {
			keyDatasourceId.storeTaggedContentAs(2, out);
			keyFieldId.storeTaggedContentAs(3, out);
			captionDatasourceId.storeTaggedContentAs(4, out);
			captionFieldId.storeTaggedContentAs(5, out);
			hintDatasourceId.storeTaggedContentAs(11, out);
			hintFieldId.storeTaggedContentAs(12, out);
			captionFormatId.storeTaggedContentAs(9, out);
			// Format options are written as a nested stream only when non-empty; load reads them
			// back through getStreamReader.
			captionFormatOptions.storeTaggedContentAsNonEmptyStream(10, out);
			if (staticKey.value) {
				out.putEmpty(8);
			}
		}
		
	}

}
