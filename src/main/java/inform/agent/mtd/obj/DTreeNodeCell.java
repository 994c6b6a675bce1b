/*
 * Holds one cell of a tree node as a set of typed properties and converts it to and from a tagged
 * binary stream. loadTaggedContent dispatches on each tag to the matching property, and
 * storeTaggedContent writes each property under the same tag number. Boolean flags travel as bare
 * tags, font settings as a nested stream, and the variable key pair as an 8-byte raw block. The
 * nested Veer object follows the same pattern for its own key fields. isDefault lets
 * DTreeNodeCells drop cells that have nothing storable to keep.
 */
package inform.agent.mtd.obj;

import inform.adt.LittleEndian;
import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DTreeNodeCell extends DObject {
  /**
   * DTreeNodeCells passes itself as the owner of every cell it creates.
   */
  public DTreeNodeCell(DProperty object) {
    super(object, null, 32);
  }
  @Override
  public boolean isDefault() {
    // A cell counts as default only when no storable property differs from its default. A
    // non-default property that is not storable does not count, so such a cell is still dropped by
    // DTreeNodeCells on load.
    for (DProperty p: properties) {
      if (!p.isDefault() && p.isStorable()) return false;
    }
    return true;
  }
  @Override
  public void loadTaggedContent(TaggedReader in) throws IOException {
    // Reads tags until the reader reports no more. A tag with no case here falls through the
    // switch and leaves every property unchanged.
    while (in.next()) {
      switch (in.getCurrentTag()) {
      case 40: columnId.loadTaggedContent(in); break;
      case 42: width.loadTaggedContent(in); break;
      case 43: datasourceId.loadTaggedContent(in); break;
      case 44: fieldId.loadTaggedContent(in); break;
      case 45: formatId.loadTaggedContent(in); break;
      // Tag 46 is read through getStreamReader, while tags 48 and 61 use getSubStreamReader. The
      // format option, the expression and the Veer each load from their own nested reader rather
      // than from in itself.
      case 46: formatOption.loadTaggedContent(in.getStreamReader()); break;
      case 48: expression.loadTaggedContent(in.getSubStreamReader()); break;
      case 49: dataType.loadTaggedContent(in); break;
      case 53: color.loadTaggedContent(in); break;
      case 54: onGetData.loadTaggedContent(in); break;
      case 55: onSetEditText.loadTaggedContent(in); break;
      case 56: onGetEditText.loadTaggedContent(in); break;
      case 57: indentField.loadTaggedContent(in); break;
      case 58: indentDatasourceId.loadTaggedContent(in); break;
      case 59: {
        // font settings come as a nested tagged stream
        TaggedReader fontStream = in.getStreamReader();
        // Only tags 5 and 6 inside the font stream are used; they match the two writes into the
        // font buffer in storeTaggedContent.
        while (fontStream.next()) {
          switch (fontStream.getCurrentTag()) {
          case 5: fontStyle.loadTaggedContent(fontStream); break;
          case 6: fontColor.loadTaggedContent(fontStream); break;
          }
        }
      } break;
      case 60: indentFactor.loadTaggedContent(in); break;
      case 61: veer.loadTaggedContent(in.getSubStreamReader()); break;
      case 62: onButtonClick.loadTaggedContent(in); break;
      case 64: buttonAction.loadTaggedContent(in); break;
      case 65: onCanModify.loadTaggedContent(in); break;
      case 66: onValidate.loadTaggedContent(in); break;
      case 67: selForm.loadTaggedContent(in); break;
      case 68: selSrcDsId.loadTaggedContent(in); break;
      case 69: selDstDsId.loadTaggedContent(in); break;
      case 70: selOnGetPickItemText.loadTaggedContent(in); break;
      case 71: selEditMethod.loadTaggedContent(in); break;
      case 72: selDatasourceId.loadTaggedContent(in); break;
      case 73: selFieldId.loadTaggedContent(in); break;
      case 74: selFormat.loadTaggedContent(in); break;
      case 75: {
        // two little-endian ints: datasource id, then field id
        in.skip();
        // With exactly 8 bytes, bytes 0–3 give the datasource id and bytes 4–7 the field id; for
        // example, 05 00 00 00 0A 00 00 00 yields datasource 5 and field 10. A payload of any
        // other length breaks out early and leaves both ids as they were.
        byte[] data = in.getRaw(159);
        if (data.length != 8) break;
        varKeyDatasourceId.value = LittleEndian.getInt(data, 0);
        varKeyFieldId.value = LittleEndian.getInt(data, 4);
      } break;
      case 76: presentation.loadTaggedContent(in); break;
      case 77: imageListNode.loadTaggedContent(in); break;
      case 78: onClick.loadTaggedContent(in); break;
      case 79: alignment.loadTaggedContent(in); break;
      case 84: selOnDropDown.loadTaggedContent(in); break;
      case 97: spellId.loadTaggedContent(in); break;
      case 15: caption.loadTaggedContent(in); break;
      case 90: hint.loadTaggedContent(in); break;
      case 100: onHint.loadTaggedContent(in); break;
      case 94: onNext.loadTaggedContent(in); break;
      case 89: editMask.loadTaggedContent(in); break;
      case 22: description.loadTaggedContent(in); break;
      case 101: onSelect.loadTaggedContent(in); break;
      case 31: popupMenuId.loadTaggedContent(in); break;
      case 82: maxLength.loadTaggedContent(in); break;
      // Tags 81, 98, 41 and 50 carry no value that is read here. Their presence alone moves the
      // flag away from its default, so tag 41 hides the cell and the other three switch their
      // flags on.
      case 81: saveExpressionToField.value = true; break;
      case 103: selOnAutocompleteStarts.loadTaggedContent(in); break;
      case 98: notNull.value = true; break;
      case 41: visible.value = false; break;
      case 50: readOnly.value = true; break;
      }
    }
  }
  @Override
  public void storeTaggedContent(TaggedWriter out) throws IOException {
    // Each property is written under the tag number that loadTaggedContent dispatches on. The
    // write order differs from the read switch, and the switch does not depend on order.
    indentFactor.storeTaggedContentAs(60, out);
    imageListNode.storeTaggedContentAs(77, out);
    selForm.storeTaggedContentAs(67, out);

    columnId.storeTaggedContentAs(40, out);
    width.storeTaggedContentAs(42, out);
    color.storeTaggedContentAs(53, out);
    popupMenuId.storeTaggedContentAs(31, out);
    datasourceId.storeTaggedContentAs(43, out);
    fieldId.storeTaggedContentAs(44, out);
    formatId.storeTaggedContentAs(45, out);
    maxLength.storeTaggedContentAs(82, out);
    dataType.storeTaggedContentAs(49, out);
    indentField.storeTaggedContentAs(57, out);
    indentDatasourceId.storeTaggedContentAs(58, out);
    spellId.storeTaggedContentAs(97, out);
    selSrcDsId.storeTaggedContentAs(68, out);
    selDstDsId.storeTaggedContentAs(69, out);
    selDatasourceId.storeTaggedContentAs(72, out);
    selFieldId.storeTaggedContentAs(73, out);
    selFormat.storeTaggedContentAs(74, out);
    caption.storeTaggedContentAs(15, out);
    hint.storeTaggedContentAs(90, out);
    onGetData.storeTaggedContentAs(54, out);
    onGetEditText.storeTaggedContentAs(56, out);
    onSetEditText.storeTaggedContentAs(55, out);
    onButtonClick.storeTaggedContentAs(62, out);
    onCanModify.storeTaggedContentAs(65, out);
    onValidate.storeTaggedContentAs(66, out);
    onClick.storeTaggedContentAs(78, out);
    onSelect.storeTaggedContentAs(101, out);
    onNext.storeTaggedContentAs(94, out);
    onHint.storeTaggedContentAs(100, out);
    editMask.storeTaggedContentAs(89, out);
    description.storeTaggedContentAs(22, out);
    selOnGetPickItemText.storeTaggedContentAs(70, out);
    selOnDropDown.storeTaggedContentAs(84, out);
    selOnAutocompleteStarts.storeTaggedContentAs(103, out);
    presentation.storeTaggedContentAs(76, out);
    alignment.storeTaggedContentAs(79, out);
    selEditMethod.storeTaggedContentAs(71, out);
    formatOption.storeTaggedContentAs(46, out);
    buttonAction.storeTaggedContentAs(64, out);
    // The expression and the Veer are written as nested streams under tags 48 and 61, the same
    // tags whose sub-stream readers load them back.
    expression.storeTaggedContentAsNonEmptyStream(48, out);
    veer.storeTaggedContentAsNonEmptyStream(61, out);

    // Flags are written as empty tags only when they differ from their defaults (visible true, the
    // rest false). When a tag is absent on load, its flag keeps that default.
    if (!visible.value) out.putEmpty(41);
    if (readOnly.value) out.putEmpty(50);
    if (saveExpressionToField.value) out.putEmpty(81);
    if (notNull.value) out.putEmpty(98);

    // Font style and colour go into a separate buffer first, so that tag 59 can be left out
    // entirely when neither wrote any bytes.
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    TaggedWriter stream = new TaggedWriter(data);
    fontStyle.storeTaggedContentAs(5, stream);
    fontColor.storeTaggedContentAs(6, stream);
    // Flushing before size() makes sure bytes still held by the writer are counted. Without it, a
    // non-empty font block could look empty and be dropped.
    stream.flush();
    if (data.size() != 0) {
      // Tag 59 is written empty and followed by the buffered font stream as raw tag 202.
      out.putEmpty(59);
      out.putRaw(202, data);
    }
    // The key pair is written only when at least one id differs from its default. It goes out as 8
    // bytes, with the datasource id at offset 0 and the field id at offset 4, each little-endian;
    // for ids 3 and 7 the block is 03 00 00 00 07 00 00 00.
    if (!varKeyDatasourceId.isDefault() || !varKeyFieldId.isDefault()) {
      byte[] d = new byte[8];
      LittleEndian.setInteger(varKeyDatasourceId.value, d, 0);
      LittleEndian.setInteger(varKeyFieldId.value, d, 4);
      out.putRaw(75, d);
    }
  }
  protected final DPropertyDouble indentFactor = new DPropertyDouble(this, "indentFactor", 2);
  protected final DPropertyNodeRef imageListNode = new DPropertyNodeRef(this, "imageListNode", 2);
  protected final DPropertyNodeRef selForm = new DPropertyNodeRef(this, "selForm", 2);

  protected final DPropertyInt columnId = new DPropertyInt(this, "columnId", 32770);
  protected final DPropertyInt width = new DPropertyInt(this, "width", 32770);
  protected final DPropertyInt color = new DPropertyInt(this, "color", 49154);
  protected final DPropertyInt popupMenuId = new DPropertyInt(this, "popupMenuId", 32770);
  protected final DPropertyInt datasourceId = new DPropertyInt(this, "datasourceId", 32770);
  protected final DPropertyInt fieldId = new DPropertyInt(this, "fieldId", 32770);
  protected final DPropertyInt formatId = new DPropertyInt(this, "formatId", 32770);
  protected final DPropertyInt maxLength = new DPropertyInt(this, "maxLength", 32770);
  protected final DPropertyInt dataType = new DPropertyInt(this, "dataType", 32770);
  protected final DPropertyInt indentField = new DPropertyInt(this, "indentField", 32770);
  protected final DPropertyInt indentDatasourceId = new DPropertyInt(this, "indentDatasourceId", 32770);
  /**
   * These two ids have no tags of their own. They are read and written together as the 8-byte
   * block under tag 75.
   */
  protected final DPropertyInt varKeyDatasourceId = new DPropertyInt(this, "varKeyDatasourceId", 32770);
  protected final DPropertyInt varKeyFieldId = new DPropertyInt(this, "varKeyFiledId", 32770);
  protected final DPropertyInt spellId = new DPropertyInt(this, "spellId", 32770);
  protected final DPropertyInt selSrcDsId = new DPropertyInt(this, "selSrcDsId", 32770);
  protected final DPropertyInt selDstDsId = new DPropertyInt(this, "selDstDsId", 32770);
  protected final DPropertyInt selDatasourceId = new DPropertyInt(this, "selDatasourceId", 32770);
  protected final DPropertyInt selFieldId = new DPropertyInt(this, "selFieldId", 32770);
  protected final DPropertyInt selFormat = new DPropertyInt(this, "selFormat", 32770);

  /**
   * fontColor and fontStyle are not top-level tags. They are stored only inside the nested font
   * stream under tag 59, as tags 6 and 5.
   */
  protected final DPropertyEnum fontColor = new DPropertyEnum(this, "fontColor", 49154, 0, DColors.VALUES, DColors.NAMES);
  protected final DPropertyEnumSet fontStyle = new DPropertyEnumSet(this, "fontStyle", 32770, 0, FONT_STYLE_NAMES);

  /**
   * visible is the only flag that defaults to true. That is why it is stored as tag 41 when false,
   * while the other flags are stored when true.
   */
  protected final DPropertyBool visible = new DPropertyBool(this, "visible", 4098, true);
  protected final DPropertyBool readOnly = new DPropertyBool(this, "readOnly", 4098, false);
  protected final DPropertyBool saveExpressionToField = new DPropertyBool(this, "saveExpressionToFiled", 4098, false);
  protected final DPropertyBool notNull = new DPropertyBool(this, "notNull", 4098, false);

  protected final DPropertyString caption = new DPropertyString(this, "caption", 2097154);
  protected final DPropertyString hint = new DPropertyString(this, "hint", 2097154);
  protected final DPropertyString onGetData = new DPropertyString(this, "onGetData", 2097154);
  protected final DPropertyString onGetEditText = new DPropertyString(this, "onGetEditText", 2097154);
  protected final DPropertyString onSetEditText = new DPropertyString(this, "onSetEditText", 2097154);
  protected final DPropertyString onButtonClick = new DPropertyString(this, "onButtonClick", 2097154);
  protected final DPropertyString onCanModify = new DPropertyString(this, "onCanModify", 2097154);
  protected final DPropertyString onValidate = new DPropertyString(this, "onValidate", 2097154);
  protected final DPropertyString onClick = new DPropertyString(this, "onClick", 2097154);
  protected final DPropertyString onSelect = new DPropertyString(this, "onSelect", 2097154);
  protected final DPropertyString onNext = new DPropertyString(this, "onNext", 2097154);
  protected final DPropertyString onHint = new DPropertyString(this, "onHint", 2097154);
  protected final DPropertyString editMask = new DPropertyString(this, "editMask", 2097154);
  protected final DPropertyString description = new DPropertyString(this, "description", 2097154);
  protected final DPropertyString selOnGetPickItemText = new DPropertyString(this, "selOnGetPickItemText", 2097154);
  protected final DPropertyString selOnDropDown = new DPropertyString(this, "selOnDropDown", 2097154);
  protected final DPropertyString selOnAutocompleteStarts = new DPropertyString(this, "selOnAutocompleteStarts", 2097154);

  protected final DPropertyEnum presentation = new DPropertyEnum(this, "presentation", 32770, CELL_PRESENTATION_KIND);
  protected final DPropertyEnum alignment = new DPropertyEnum(this, "alignment", 32770, TEXT_ALIGNMENT);
  protected final DPropertyEnum selEditMethod = new DPropertyEnum(this, "selEditMethod", 32770, EDIT_METHOD);

  protected final DFormat formatOption = new DFormat(this, "formatOption", 2);
  protected final DPropertyAction buttonAction = new DPropertyAction(this, "buttonAction");
  protected final DFieldExpression expression = new DFieldExpression(this, "expression");
  /**
   * veer is loaded from a sub-stream under tag 61 and written back as a nested stream under the
   * same tag.
   */
  protected final Veer veer = new Veer(this, "veer");
  /**
   * Nested object with its own tag numbering: tags 1, 6 and 7 hold keyValue, keyDatasourceId and
   * keyFieldId. Tag 5 holds a variable key pair kept apart from the cell's own varKey fields.
   */
  protected static class Veer extends DObject {
    public Veer(DProperty object, String name) {
      super(object, name, 2);
    }
    @Override
    public boolean isDefault() {
      // Uses the same rule as the cell: a Veer is default only when no storable property differs
      // from its default.
      for (DProperty p: properties) {
        if (!p.isDefault() && p.isStorable()) return false;
      }
      return true;
    }
    @Override
    public void loadTaggedContent(TaggedReader in) throws IOException {
      // Tags other than 1, 5, 6 and 7 inside the Veer stream have no effect.
      while (in.next()) {
        switch (in.getCurrentTag()) {
        case 6: keyDatasourceId.loadTaggedContent(in); break;
        case 7: keyFieldId.loadTaggedContent(in); break;
        case 5: {
          // two little-endian ints: datasource id, then field id
          in.skip();
          // As in the cell, an 8-byte payload gives the datasource id from bytes 0–3 and the field
          // id from bytes 4–7. A payload of any other length is ignored.
          byte[] data = in.getRaw(159);
          if (data.length != 8) break;
          varKeyDatasourceId.value = LittleEndian.getInt(data, 0);
          varKeyFieldId.value = LittleEndian.getInt(data, 4);
        } break;
        case 1: keyValue.loadTaggedContent(in); break;
        }
      }
    }
    @Override
    public void storeTaggedContent(TaggedWriter out) throws IOException {
      keyValue.storeTaggedContentAs(1, out);
      keyDatasourceId.storeTaggedContentAs(6, out);
      keyFieldId.storeTaggedContentAs(7, out);

      // Written under tag 5 only when either id is non-default, using the same 8-byte
      // little-endian layout as the cell's tag 75.
      if (!varKeyDatasourceId.isDefault() || !varKeyFieldId.isDefault()) {
        byte[] data = new byte[8];
        LittleEndian.setInteger(varKeyDatasourceId.value, data, 0);
        LittleEndian.setInteger(varKeyFieldId.value, data, 4);
        out.putRaw(5, data);
      }
    }
    protected final DPropertyDouble keyValue = new DPropertyDouble(this, "keyValue", 2);
    protected final DPropertyInt keyDatasourceId = new DPropertyInt(this, "keyDatasourceId", 32770);
    protected final DPropertyInt keyFieldId = new DPropertyInt(this, "keyFieldId", 32770);
    protected final DPropertyInt varKeyDatasourceId = new DPropertyInt(this, "varKeyDatasourceId", 32770);
    protected final DPropertyInt varKeyFieldId = new DPropertyInt(this, "varKeyFieldId", 32770);
  }
}
