/*
 * Reads and writes one grid column's settings as a stream of numbered tags through TaggedReader
 * and TaggedWriter, and keeps each setting in a property field owned by the column.
 * loadTaggedContent sends each tag to a field, hands nested blocks to sub-readers, and passes tag
 * 146 to loadExtraData. storeTaggedContent writes the fields back, builds the extended block in
 * memory with storeExtraData, and packs id pairs into 8-byte little-endian blocks. The nested Veer
 * class does the same for the cell-painting description under tag 91. Tag numbers are local to
 * each stream, so one number can mean different settings at the top level, in the extended block,
 * in the form-binding block and inside Veer.
 */
package inform.agent.mtd.obj;

import inform.adt.LittleEndian;
import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

/**
 * Колонка таблицы.
 */
public class DGridColumn extends DObject {

    /**
     * Each property field below is constructed with this column as its owner. The constructor
     * itself only forwards the grid property and the fixed arguments null and 32 to DObject.
     */
    public DGridColumn(DProperty grid) {
        super(grid, null, 32);
    }

    /**
     * Returns true when no storable property differs from its default. A column whose only changed
     * properties are non-storable still counts as default. The loop walks the inherited properties
     * collection and stops at the first storable non-default entry.
     */
    @Override
    public boolean isDefault() {
        for (DProperty p : properties) {
            // Both tests must hold to end the check. A property that is non-default but not
            // storable is passed over, and so is a storable one that still holds its default
            // value.
            if (!p.isDefault() && p.isStorable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads tags one at a time until next() returns false or tag 45 appears, and sends each tag by
     * number to the property it sets. Dispatch happens per tag, so tag order in the stream does
     * not matter except where two tags touch the same field (61 and 62, 74 and 98, 152 and
     * extended 11); there the later tag wins. A tag with no case falls out of the switch
     * untouched, and the loop moves on.
     */
    @Override
    public void loadTaggedContent(TaggedReader in) throws IOException {
        while (in.next()) {
            switch (in.getCurrentTag()) {

                /* Формат */
                case 76:
                    // The format block is loaded from the reader returned by getStreamReader.
                    // storeTaggedContent writes it back with storeTaggedContentAs under tag 76.
                    formatOption.loadTaggedContent(in.getStreamReader());
                    break;

                case 57:
                    /* Тип данных */
                    dataType.loadTaggedContent(in);
                    break;

                // Tags 136, 128 and 137 are flags with no payload: their presence alone sets the
                // field to true. The loader never sets these fields back to false, so a flag that
                // is already true stays true when its tag is absent. storeTaggedContent writes
                // each one as an empty tag only while it is true.
                case 136:
                    /* Сохранять ширину */
                    storeWidth.value = true;
                    break;

                case 128:
                    /* Многострочность */
                    multiLine.value = true;
                    break;

                case 137:
                    /* Фильтровать по невидимым колонкам */
                    filterInvisible.value = true;
                    break;

                case 12:
                    /* Наследовать настройки шрифта */
                    parentFont.value = true;
                    break;

                // Loading the font under tag 6 leaves parentFont as it is. Loading the title font
                // under tag 61, by contrast, also clears titleParentFont.
                case 6:
                    /* Шрифт */
                    font.loadTaggedContent(in);
                    break;

                case 62:
                    /* Наследовать настройку шрифта заголовка */
                    titleParentFont.value = true;
                    break;

                // Loading the title font resets titleParentFont to false, so the result depends on
                // tag order. The sequence 62 then 61 ends with false and the title font set, while
                // 61 then 62 ends with true. storeTaggedContent writes only one of the two tags,
                // so its own output holds just one of them.
                case 61:
                    /* Шрифт заголовка */
                    titleFont.loadTaggedContent(in);
                    titleParentFont.value = false;
                    break;

                case 104:
                    /* Сохранять значение выражения */
                    saveExpressionToField.value = true;
                    break;

                // wordWrap defaults to true, which makes it the only top-level flag stored in
                // reverse. Tag 134 turns wrapping off, and storeTaggedContent writes tag 134 only
                // while wordWrap is false.
                case 134:
                    wordWrap.value = false;
                    break;

                case 13:
                    /* Имя */
                    name.loadTaggedContent(in);
                    break;

                // The nested-column count is read from this tag with getInt and stored on columns
                // before columns loads its content from the same reader.
                case 41:
                    /* Спецификация вложенного стобца */
                    columns.columnsCount = in.getInt();
                    columns.loadTaggedContent(in);
                    break;

                // Tags 46 and 138 share this branch through fall-through, and both load caption.
                // storeTaggedContent always writes the caption under 46, so a caption read from
                // 138 goes back out under 46.
                case 46:
                    /* Заголовок */
                case 138:
                    caption.loadTaggedContent(in);
                    break;

                case 25:
                    /* Обработчик события получения текста для редактирования */
                    onGetEditText.loadTaggedContent(in);
                    break;

                case 26:
                    /* Обработчик события установки текста редактирования */
                    onSetEditText.loadTaggedContent(in);
                    break;

                case 28:
                    /* Обработчик события "можно ли изменять"*/
                    onCanModify.loadTaggedContent(in);
                    break;

                case 27:
                    /* Обработчик события проверки корректности введенной строки.*/
                    onValidate.loadTaggedContent(in);
                    break;

                case 71:
                    /* Обработчик события нажатия на кнопку*/
                    onButtonClick.loadTaggedContent(in);
                    break;

                case 24:
                    /* Обработчик события получения данных */
                    onGetData.loadTaggedContent(in);
                    break;

                case 107:
                    /* Обработчик события нажатия на заголовок */
                    onHeaderClick.loadTaggedContent(in);
                    break;

                case 112:
                    /* Обработчик события выделения */
                    onSelected.loadTaggedContent(in);
                    break;

                // Tags 36 and 108 both load hint through fall-through; on store only tag 108 is
                // used.
                case 36:
                    /* Подсказка */
                case 108:
                    hint.loadTaggedContent(in);
                    break;

                case 109:
                    /* Маска редактирования */
                    editMask.loadTaggedContent(in);
                    break;

                case 100:
                    /* Цвет фона */
                    color.loadTaggedContent(in);
                    break;

                case 145:
                    /* цвет фона заголовка */
                    titleColor.loadTaggedContent(in);
                    break;

                case 49:
                    /* Ширина */
                    width.loadTaggedContent(in);
                    break;

                case 82:
                    /* Выравнивание заголовка */
                    titleAlignment.loadTaggedContent(in);
                    break;

                case 130:
                    /* Максимальная допустимая длина вводимой строки */
                    maxLength.loadTaggedContent(in);
                    break;

                case 103:
                    /* Идентификатор колонки */
                    columnId.loadTaggedContent(in);
                    break;

                case 50:
                    /* Идентификатор ДИ поля данных */
                    datasourceId.loadTaggedContent(in);
                    break;

                case 51:
                    /* Идентификатор поля данных */
                    dataFieldId.loadTaggedContent(in);
                    break;

                case 58:
                    /* Идентификатор формата */
                    dataFormatId.loadTaggedContent(in);
                    break;

                case 55:
                    /* Идентификатор ДИ выбора */
                    selDatasourceId.loadTaggedContent(in);
                    break;

                case 60:
                    /* Идентификатор поля выбора */
                    selDataFieldId.loadTaggedContent(in);
                    break;

                case 59:
                    /* Идентификатор формата выбора */
                    selFormatId.loadTaggedContent(in);
                    break;

                case 63:
                    /* Идентификатор поля-источника ключа */
                    selLinkSrcId.loadTaggedContent(in);
                    break;

                case 64:
                    /* Идентификатор поля-назначения ключа */
                    selLinkDestId.loadTaggedContent(in);
                    break;

                case 129:
                    /* Идентификатор поля, видимое значение которого содержит ссылка */
                    selLockupFieldId.loadTaggedContent(in);
                    break;

                case 56:
                    /* Идентификатор формы выбора */
                    selForm.loadTaggedContent(in);
                    break;

                case 106:
                    /* Обработчик события определения текста, выводимого в выпадающий список */
                    onGetPickItemText.loadTaggedContent(in);
                    break;

                case 69:
                    /* Поле уровня */
                    levelField.loadTaggedContent(in);
                    break;

                case 68:
                    /* Источник данных уровня */
                    levelSRC.loadTaggedContent(in);
                    break;

                case 70:
                    /* Коэффициент уровня */
                    levelFactor.loadTaggedContent(in);
                    break;

                // Top-level tag 154 loads titleKind, but storeTaggedContent writes titleKind only
                // inside the extended block, under tag 13. Inside that block, tag 154 means
                // accessRights instead.
                case 154:
                    /* Вид заголовка */
                    titleKind.loadTaggedContent(in);
                    break;

                case 97:
                    /* горизонтальное выравнивание текста*/
                    textAlign.loadTaggedContent(in);
                    break;

                case 78:
                    /* Переход в следующую ячейку по ENTER
                     */
                    nextCellKind.loadTaggedContent(in);
                    break;

                // Tag 74 has no payload and sets editMethod to 1, while tag 98 loads an explicit
                // value; whichever comes later in the stream wins. Only tag 98 appears in
                // storeTaggedContent, so a value set through 74 goes back out under 98.
                case 74:
                    editMethod.value = 1;
                    break;

                case 98:
                    /* Метод редактирования ячейки в режиме выделения
                     */
                    editMethod.loadTaggedContent(in);
                    break;

                // The expression is parsed from its own sub-stream reader and is written back only
                // as a non-empty stream under 79. Tags 91, 123 and 114 follow the same
                // getSubStreamReader and storeTaggedContentAsNonEmptyStream pairing.
                case 79:
                    /* Выражение */
                    expression.loadTaggedContent(in.getSubStreamReader());
                    break;

                case 91:
                    /* Описание данных для закраски ячейки таблицы.
                     */
                    veer.loadTaggedContent(in.getSubStreamReader());
                    break;

                // The key pair is not a tagged value. After skip(), getRaw(159) returns the raw
                // bytes, and storeTaggedContent writes the same layout with putRaw(92). Example:
                // bytes 07 00 00 00 2A 00 00 00 give varKeyDatasourceId 7 and varKeyFieldId 42,
                // because LittleEndian reads the lowest byte first at offsets 0 and 4.
                case 92:
                    /* ID Источника данных и поля ключа переменной.
                     */
                    in.skip();
                    byte[] varb = in.getRaw(159);
                    // Both ids are read only when exactly 8 bytes arrive. A block of any other
                    // length leaves both fields as they were.
                    if (varb.length == 8) {
                        varKeyDatasourceId.value = LittleEndian.getInt(varb, 0);
                        varKeyFieldId.value = LittleEndian.getInt(varb, 4);
                    }
                    break;

                case 93:
                    /* Ссылка на ImageList
                     */
                    imageList.loadTaggedContent(in);
                    break;

                case 65:
                    /* Действие при нажатии на кнопку
                     */
                    buttonAction.loadTaggedContent(in);
                    break;

                case 67:
                    /* Режим представления содержимого ячейки
                     */
                    presentation.loadTaggedContent(in);
                    break;

                case 83:
                    /* Способ интерпретации установленных значений
                     */
                    ranging.loadTaggedContent(in);
                    break;

                case 53:
                    /* Режим только на чтение
                     */
                    readOnly.loadTaggedContent(in);
                    break;

                case 52:
                    /* Видимый/невидимый
                     */
                    visible.loadTaggedContent(in);
                    break;

                case 123:
                    /* Границы заголовка
                     */
                    titleBorders.loadTaggedContent(in.getSubStreamReader());
                    break;

                case 114:
                    /* Границы ячейки
                     */
                    borders.loadTaggedContent(in.getSubStreamReader());
                    break;

                case 73:
                    /* Обработчик события "щелчок мыши"
                     */
                    onClick.loadTaggedContent(in);
                    break;

                case 125:
                    /* Обработчик события "Отображать список"
                     */
                    onDropDown.loadTaggedContent(in);
                    break;

                case 105:
                    /* Сообщение ожидания загрузки
                     */
                    waitLoadMessage.loadTaggedContent(in);
                    break;

                // Extended data arrives in a sub-stream and is parsed by loadExtraData until that
                // sub-stream ends.
                case 146:
                    /* Расширенные данные */
                    loadExtraData(in.getSubStreamReader());
                    break;

                // Tags 152 and 153 are accepted at the top level too. autoCompleteType and
                // minimizationType, however, are written only inside the extended block, as tags
                // 11 and 12, which loadExtraData reads into the same fields.
                case 152:
                    autoCompleteType.loadTaggedContent(in);
                    break;

                case 153:
                    minimizationType.loadTaggedContent(in);
                    break;

                /**
                 * Подвал
                 */
                case 127:
                    footer.loadTaggedContent(in.getStreamReader());
                    break;

                // Tag 45 ends this column. The method returns at once and leaves any remaining
                // tags in the reader for the caller.
                case 45:
                    return;
            }
        }

    }

    /**
     * Parses the extended block passed in for tag 146. Its tag numbers are separate from the
     * top-level loader's: 6 here sets isFixed, whereas top-level 6 loads the font, and 154 here
     * loads accessRights rather than titleKind. Flag tags 2, 6, 18, 22, 23 and 24 carry no payload
     * and only switch their field to true.
     */
    private void loadExtraData(TaggedReader in) throws IOException {
        while (in.next()) {
            switch (in.getCurrentTag()) {
                case 1:
                    /**
                     * Обработчик события инициализации Veer'а
                     */
                    onVeerInitialize.loadTaggedContent(in);
                    break;

                case 5:
                    /**
                     * ИД компоненты выпадающих списков
                     */
                    dropProviderId.loadTaggedContent(in);
                    break;

                case 6:
                    /**
                     * Столбец зафиксирован
                     */
                    isFixed.value = true;
                    break;

                case 7:
                    /**
                     * ИД компоненты Search
                     */
                    searchModuleId.loadTaggedContent(in);
                    break;

                case 8:
                    /**
                     * Обработчик события onNext
                     */
                    onNext.loadTaggedContent(in);
                    break;

                case 9:
                    /**
                     * Размер отображения изображений
                     */
                    imageSize.loadTaggedContent(in);
                    break;

                case 10:
                    /**
                     * обработчик вычисления всплывающей подсказки
                     */
                    onHint.loadTaggedContent(in);
                    break;

                case 2:
                    optional.value = true;
                    break;

                case 14:
                    /**
                     * ID datasource'а поля данных для цвета
                     */
                    colorDatasourceId.loadTaggedContent(in);
                    break;

                case 15:
                    /**
                     * ID поля данных для цвета
                     */
                    colorFieldId.loadTaggedContent(in);
                    break;

                case 16:
                    /**
                     * ID datasource'а поля данных для цвета текста
                     */
                    textColorDatasourceId.loadTaggedContent(in);
                    break;

                case 17:
                    /**
                     * ID поля данных для цвета текста
                     */
                    textColorFieldId.loadTaggedContent(in);
                    break;

                case 18:
                    /**
                     * Кнопка не зависит от режима редактирования.
                     */
                    buttonIgnoreEditMode.value = true;
                    break;

                // Form binding arrives as its own nested stream with an independent tag set.
                // Inside it, 25 to 29 map to node, parameters, datasource, field and control; in
                // the enclosing block, 25 to 28 load formStyleId, onChange, onAutocompleteStarts
                // and ganttChartId instead. The inner loop runs until the nested reader is
                // exhausted, and then control returns to the outer switch.
                case 19:
                    /**
                     * Настройки привязки ячейки к форме.
                     */
                    TaggedReader assocStream = in.getStreamReader();
                    while (assocStream.next()) {
                        switch (assocStream.getCurrentTag()) {
                            case 25:
                                assocForm.node.loadTaggedContent(assocStream);
                                break;
                            case 26:
                                // Parameters sit in a further sub-stream, which matches the
                                // storeTaggedContentAsNonEmptyStream call with 26 in
                                // storeExtraData.
                                assocForm.parameters.loadTaggedContent(assocStream.getSubStreamReader());
                                break;
                            case 27:
                                assocForm.datasource.loadTaggedContent(assocStream);
                                break;
                            case 28:
                                assocForm.field.loadTaggedContent(assocStream);
                                break;
                            case 29:
                                assocForm.control.loadTaggedContent(assocStream);
                                break;
                        }
                    }
                    break;

                // Tags 11, 12 and 13 fill the same fields as top-level 152, 153 and 154. These
                // extended numbers are the ones storeExtraData writes.
                case 11:
                    autoCompleteType.loadTaggedContent(in);
                    break;

                case 12:
                    minimizationType.loadTaggedContent(in);
                    break;

                case 13:
                    titleKind.loadTaggedContent(in);
                    break;

                case 20:
                    /**
                     * ИД поля быстрого фильтра
                     */
                    fastFilterEditId.loadTaggedContent(in);
                    break;

                case 21:
                    /**
                     * ИД компоненты проверки орфографии
                     */
                    spellComponentId.loadTaggedContent(in);
                    break;

                case 28:
                    onAutocompleteStarts.loadTaggedContent(in);
                    break;

                case 22:
                    notNull.value = true;
                    break;

                case 23:
                    notChangeWidth.value = true;
                    break;

                case 4:
                    textVertAlign.loadTaggedContent(in);
                    break;

                case 3:
                    titleVertAlign.loadTaggedContent(in);
                    break;

                case 24:
                    buttonAlwaysVisible.value = true;
                    break;

                case 27:
                    ganttChartId.loadTaggedContent(in);
                    break;

                case 25:
                    /**
                     * ИД стиля формы
                     */
                    formStyleId.loadTaggedContent(in);
                    break;

                case 26:
                    /**
                     * Обработчик события изменения значения ячейки.
                     */
                    onChange.loadTaggedContent(in);
                    break;

                case 154:
                    /**
                     * Настройки доступа.
                     */
                    accessRights.loadTaggedContent(in);
                    break;
            }
        }
    }

    /**
     * Writes the column in a fixed order: scalar and handler properties first, then nested
     * streams, nested columns, flags, the buffered extended block and finally the raw key pair.
     * The loader dispatches by tag, so it does not need this order. Tag 45, which would end
     * loading early, is not written here.
     */
    @Override
    public void storeTaggedContent(TaggedWriter out) throws IOException {
        selForm.storeTaggedContentAs(56, out);
        selDatasourceId.storeTaggedContentAs(55, out);
        selDataFieldId.storeTaggedContentAs(60, out);
        selFormatId.storeTaggedContentAs(59, out);
        selLinkSrcId.storeTaggedContentAs(63, out);
        selLinkDestId.storeTaggedContentAs(64, out);
        selLockupFieldId.storeTaggedContentAs(129, out);
        onGetPickItemText.storeTaggedContentAs(106, out);
        onDropDown.storeTaggedContentAs(125, out);
        waitLoadMessage.storeTaggedContentAs(105, out);
        imageList.storeTaggedContentAs(93, out);
        name.storeTaggedContentAs(13, out);
        caption.storeTaggedContentAs(46, out);
        onGetEditText.storeTaggedContentAs(25, out);
        onSetEditText.storeTaggedContentAs(26, out);
        onCanModify.storeTaggedContentAs(28, out);
        onValidate.storeTaggedContentAs(27, out);
        onButtonClick.storeTaggedContentAs(71, out);
        onGetData.storeTaggedContentAs(24, out);
        onHeaderClick.storeTaggedContentAs(107, out);
        onClick.storeTaggedContentAs(73, out);
        onSelected.storeTaggedContentAs(112, out);
        hint.storeTaggedContentAs(108, out);
        editMask.storeTaggedContentAs(109, out);
        color.storeTaggedContentAs(100, out);
        titleColor.storeTaggedContentAs(145, out);
        width.storeTaggedContentAs(49, out);
        titleAlignment.storeTaggedContentAs(82, out);
        dataType.storeTaggedContentAs(57, out);
        maxLength.storeTaggedContentAs(130, out);
        columnId.storeTaggedContentAs(103, out);
        datasourceId.storeTaggedContentAs(50, out);
        dataFieldId.storeTaggedContentAs(51, out);
        dataFormatId.storeTaggedContentAs(58, out);
        levelFactor.storeTaggedContentAs(70, out);
        levelField.storeTaggedContentAs(69, out);
        levelSRC.storeTaggedContentAs(68, out);
        textAlign.storeTaggedContentAs(97, out);
        nextCellKind.storeTaggedContentAs(78, out);
        editMethod.storeTaggedContentAs(98, out);
        ranging.storeTaggedContentAs(83, out);
        presentation.storeTaggedContentAs(67, out);
        readOnly.storeTaggedContentAs(53, out);
        visible.storeTaggedContentAs(52, out);
        buttonAction.storeTaggedContentAs(65, out);
        titleBorders.storeTaggedContentAsNonEmptyStream(123,
                out);
        borders.storeTaggedContentAsNonEmptyStream(114, out);
        veer.storeTaggedContentAsNonEmptyStream(91, out);
        expression.storeTaggedContentAsNonEmptyStream(79,
                out);
        formatOption.storeTaggedContentAs(76, out);

        // The footer is written as a non-empty stream under 127 and loaded back through
        // getStreamReader. The blocks under 79, 91, 114 and 123 are read through
        // getSubStreamReader instead.
        footer.storeTaggedContentAsNonEmptyStream(127, out);
        // Nested columns are written only when the collection is non-empty. No tag number is
        // supplied from here; columns writes its own content.
        if (!columns.isEmpty()) {
            columns.storeTaggedContent(out);
        }
        /*
         * Флаги.
         */
        if (storeWidth.value) {
            // Each flag in this group becomes an empty tag only while true, and false values
            // produce no output. This matches the loader, which sets a flag only when its tag is
            // present.
            out.putEmpty(136);
        }
        if (multiLine.value) {
            out.putEmpty(128);
        }
        if (filterInvisible.value) {
            out.putEmpty(137);
        }
        // Either empty tag 12 or the font under tag 6 is written, never both, so a column that
        // inherits its font stores no font data.
        if (parentFont.value) {
            out.putEmpty(12);
        } else {
            font.storeTaggedContentAs(6, out);
        }
        // The title font follows the same either/or: tag 62 alone, or titleFont under 61. On
        // reload, the loader's reset of titleParentFont on tag 61 keeps this pair consistent.
        if (titleParentFont.value) {
            out.putEmpty(62);
        } else {
            titleFont.storeTaggedContentAs(61, out);
        }
        if (saveExpressionToField.value) {
            out.putEmpty(104);
        }
        if (!wordWrap.value) {
            out.putEmpty(134);
        }
        // Расширенные данные

        ByteArrayOutputStream varData = new ByteArrayOutputStream();
        // The extended properties are first written into an in-memory buffer through a separate
        // TaggedWriter. Their total size is then known before the code decides whether to emit tag
        // 146 at all.
        TaggedWriter varStream = new TaggedWriter(varData);
        storeExtraData(varStream);
        // Flushing here makes size() count everything storeExtraData wrote through varStream
        // before the emptiness test.
        varStream.flush();
        if (varData.size() != 0) {
            // Extended data is written as an empty tag 146 followed by a raw 202 block holding the
            // nested stream. The loader reads tag 146 through getSubStreamReader and
            // loadExtraData, so these two writes must stay together and in this order. When every
            // extended property is default the buffer is empty and neither tag is written.
            out.putEmpty(146);
            out.putRaw(202, varData);
        }
        // Источник данных и поле ключа переменной
        if (!varKeyDatasourceId.isDefault() || !varKeyFieldId.isDefault()) {
            // The pair is written as one 8-byte little-endian block under tag 92 whenever either
            // id differs from its default, so both values travel even if only one changed.
            // Example: datasource id 3 and field id 258 give the bytes 03 00 00 00 02 01 00 00.
            byte[] extraB = new byte[8];
            LittleEndian.setInteger(varKeyDatasourceId.value, extraB, 0);
            LittleEndian.setInteger(varKeyFieldId.value, extraB, 4);
            out.putRaw(92, extraB);
        }
    }

    /**
     * Writes the extended-data sub-stream. Tag numbers here must match those handled in
     * loadExtraData, not those in the top-level loader.
     */
    private void storeExtraData(TaggedWriter out) throws IOException {
        // Writes into the buffer created by storeTaggedContent. Handlers, enums and ids go out
        // first through storeTaggedContentAs, then the six flags as empty tags, then the
        // form-binding stream when present, and accessRights last.
        onVeerInitialize.storeTaggedContentAs(1, out);
        onNext.storeTaggedContentAs(8, out);
        onHint.storeTaggedContentAs(10, out);
        onChange.storeTaggedContentAs(26, out);
        onAutocompleteStarts.storeTaggedContentAs(28, out);

        titleVertAlign.storeTaggedContentAs(3, out);
        textVertAlign.storeTaggedContentAs(4, out);
        imageSize.storeTaggedContentAs(9, out);
        autoCompleteType.storeTaggedContentAs(11, out);
        minimizationType.storeTaggedContentAs(12, out);
        titleKind.storeTaggedContentAs(13, out);

        dropProviderId.storeTaggedContentAs(5, out);
        searchModuleId.storeTaggedContentAs(7, out);
        colorDatasourceId.storeTaggedContentAs(14, out);
        colorFieldId.storeTaggedContentAs(15, out);
        ganttChartId.storeTaggedContentAs(27, out);
        textColorDatasourceId.storeTaggedContentAs(
                16, out);
        textColorFieldId.storeTaggedContentAs(17, out);
        fastFilterEditId.storeTaggedContentAs(20, out);
        spellComponentId.storeTaggedContentAs(21, out);
        formStyleId.storeTaggedContentAs(25, out);

        // Each flag becomes an empty tag only while true, mirroring loadExtraData, which only ever
        // sets these flags to true.
        if (optional.value) {
            out.putEmpty(2);
        }
        if (isFixed.value) {
            out.putEmpty(6);
        }
        if (buttonIgnoreEditMode.value) {
            out.putEmpty(18);
        }
        if (notNull.value) {
            out.putEmpty(22);
        }
        if (notChangeWidth.value) {
            out.putEmpty(23);
        }
        if (buttonAlwaysVisible.value) {
            out.putEmpty(24);
        }
        // привязка ячейки к форме
        if (assocForm.node.value != 0.0) {
            // The form-binding block is built only when assocForm.node is non-zero. If node is
            // 0.0, none of parameters, datasource, field or control are written, whatever they
            // hold.
            ByteArrayOutputStream assocData = new ByteArrayOutputStream();
            TaggedWriter assocStream = new TaggedWriter(assocData);

            assocForm.node.storeTaggedContentAs(25,
                    assocStream);
            assocForm.parameters.storeTaggedContentAsNonEmptyStream(
                    26, assocStream);
            assocForm.datasource.storeTaggedContentAs(
                    27, assocStream);
            assocForm.field.storeTaggedContentAs(
                    28, assocStream);
            assocForm.control.storeTaggedContentAs(
                    29, assocStream);

            // Flushing before the size check makes size() cover all five nested writes. Tag 19 and
            // the raw 202 block are then written as a pair, the same shape storeTaggedContent uses
            // for tag 146.
            assocStream.flush();
            if (assocData.size() != 0) {
                out.putEmpty(19);
                out.putRaw(202, assocData);
            }
        }
        // accessRights is written last and read back by the 154 branch of loadExtraData.
        accessRights.storeTaggedContentAs(154, out);
    }

    /**
     * Extended handler strings, written by storeExtraData under tags 1, 8, 10, 26 and 28 and read
     * back by loadExtraData.
     */
    protected final DPropertyString onVeerInitialize = new DPropertyString(this, "onVeerInitialize", 2097154);
    protected final DPropertyString onNext = new DPropertyString(this, "onNext", 2097154);
    protected final DPropertyString onHint = new DPropertyString(this, "onHint", 2097154);
    protected final DPropertyString onChange = new DPropertyString(this, "onChange", 2097154);
    protected final DPropertyString onAutocompleteStarts = new DPropertyString(this, "onAutocompleteStarts", 2097154);

    /**
     * Extended flags, all false by default; storeExtraData writes them as empty tags 2, 6, 18, 22,
     * 23 and 24, in declaration order.
     */
    protected final DPropertyBool optional = new DPropertyBool(this, "optional", 4098, false);
    protected final DPropertyBool isFixed = new DPropertyBool(this, "isFixed", 4098, false);
    protected final DPropertyBool buttonIgnoreEditMode = new DPropertyBool(this, "buttonIgnoreEditMode", 4098, false);
    protected final DPropertyBool notNull = new DPropertyBool(this, "notNull", 4098, false);
    protected final DPropertyBool notChangeWidth = new DPropertyBool(this, "notChangeWidth", 4098, false);
    protected final DPropertyBool buttonAlwaysVisible = new DPropertyBool(this, "buttonAlwaysVisible", 4098, false);

    /**
     * Extended integer ids, carried in the extended block under tags 5, 7, 14, 15, 27, 16, 17, 20,
     * 21 and 25, in declaration order.
     */
    protected final DPropertyInt dropProviderId = new DPropertyInt(this, "dropProviderId", 32770);
    protected final DPropertyInt searchModuleId = new DPropertyInt(this, "searchModuleId", 32770);
    protected final DPropertyInt colorDatasourceId = new DPropertyInt(this, "colorDatasourceId", 32770);
    protected final DPropertyInt colorFieldId = new DPropertyInt(this, "colorFieldId", 32770);
    protected final DPropertyInt ganttChartId = new DPropertyInt(this, "ganttChartId", 32770);
    protected final DPropertyInt textColorDatasourceId = new DPropertyInt(this, "textColorDatasourceId", 32770);
    protected final DPropertyInt textColorFieldId = new DPropertyInt(this, "textColorFieldId", 32770);
    protected final DPropertyInt fastFilterEditId = new DPropertyInt(this, "fastFilterEditId", 32770);
    protected final DPropertyInt spellComponentId = new DPropertyInt(this, "spellComponentId", 32770);
    protected final DPropertyInt formStyleId = new DPropertyInt(this, "formStyleId", 32770);

    /**
     * Extended enums: titleVertAlign is tag 3, textVertAlign 4, imageSize 9, autoCompleteType 11
     * and minimizationType 12 in the extended block.
     */
    protected final DPropertyEnum titleVertAlign = new DPropertyEnum(this, "titleVertAlign",
            32770, VERTICAL_ALIGNMENT);
    protected final DPropertyEnum textVertAlign = new DPropertyEnum(this, "textVertAlign",
            32770, TEXT_VERTICAL_ALIGNMENT);
    protected final DPropertyEnum imageSize = new DPropertyEnum(this, "imageSize", 32770,
            IMAGE_SIZE_NAMES);
    protected final DPropertyEnum autoCompleteType = new DPropertyEnum(this, "autoCompleteType", 32770,
            AUTO_COMPLETE_TYPE);
    protected final DPropertyEnum minimizationType = new DPropertyEnum(this, "minimizationType", 32770,
            MINIMIZATION_TYPE);

    /**
     * Form binding, stored as a nested stream under extended tag 19, and only when its node value
     * is non-zero.
     */
    protected final DParamAssocForm assocForm = new DParamAssocForm(this, "assocForm");
    protected final DAccessRights accessRights = new DAccessRights(this, "accessRights");

    /**
     * Идентификатор формы выбора.
     */
    protected final DPropertyDouble selForm = new DPropertyDouble(this, "selForm", 2);

    /**
     * Идентификаторы ДИ и поля данных, определяющих состояние выбора ячейки таблицы.
     */
    protected final DPropertyInt selDatasourceId = new DPropertyInt(this, "selDatasourceId", 32770);
    protected final DPropertyInt selDataFieldId = new DPropertyInt(this, "selDataFieldId", 32770);
    /**
     * Идентификатор формата выбора
     */
    protected final DPropertyInt selFormatId = new DPropertyInt(this, "selFormatId", 32770);
    /**
     * SELLINKSRCID - идентификатор поля-источника ключа, значение которого
     * назначается полю назначения ключа (SELLINKDESTID).
     */
    protected final DPropertyInt selLinkSrcId = new DPropertyInt(this, "selLinkSrcId", 32770);
    /**
     * SELLINKDESTID - (см. комментарий для SELLINKSRCID).
     */
    protected final DPropertyInt selLinkDestId = new DPropertyInt(this, "selLinkDestId", 32770);
    /**
     * SELLOCKUPFIELDID - идентификатор поля, значение которого определяет
     * видимое значение ссылки.
     */
    protected final DPropertyInt selLockupFieldId = new DPropertyInt(this, "selLockupFieldId", 32770);

    /**
     * ONGETPICKITEMTEXT - обработчик события определения текста, выводимого в
     * выпадающий список.
     */
    protected final DPropertyString onGetPickItemText = new DPropertyString(this, "onGetPickItemText", 2097154);
    /**
     * ONDROPDOWN - обработчик события "Отобразить список".
     */
    protected final DPropertyString onDropDown = new DPropertyString(this, "onDropDown", 2097154);

    /**
     * Сообщение, выводимое во время загрузки данных.
     */
    protected final DPropertyString waitLoadMessage = new DPropertyString(this, "waitLoadMessage", 2097154);

    /**
     * ссылка на ImageList
     */
    protected final DPropertyNodeRef imageList = new DPropertyNodeRef(this, "imageList", 2);

    /**
     * storeWidth is tag 136 and multiLine is tag 128. Both are false by default and stored only
     * when true.
     */
    protected final DPropertyBool storeWidth = new DPropertyBool(this, "storeWidth", 4098, false);
    protected final DPropertyBool multiLine = new DPropertyBool(this, "multiLine", 4098, false);
    /**
     * Фильтровать по невидимым колонкам.
     */
    protected final DPropertyBool filterInvisible = new DPropertyBool(this, "filterInvisible", 4098, false);
    /**
     * parentFont (tag 12) and titleParentFont (tag 62) decide whether font and titleFont are
     * stored at all.
     */
    protected final DPropertyBool parentFont = new DPropertyBool(this, "parentFont", 4098, false);
    protected final DPropertyBool titleParentFont = new DPropertyBool(this, "titleParentFont", 4098, false);
    /**
     * Tag 104. It is set only by the loader's flag branch and written as an empty tag while true.
     */
    protected final DPropertyBool saveExpressionToField = new DPropertyBool(this, "saveExpressionToField", 4098, false);
    /**
     * Перенос слов
     */
    protected final DPropertyBool wordWrap = new DPropertyBool(this, "wordWrap", 4098, true);

    /**
     * readOnly and visible are loaded and stored as tagged values under 53 and 52, not as presence
     * flags like the DPropertyBool fields above.
     */
    protected final DPropertyBool readOnly = new DPropertyBool(this, "readOnly", 32770);
    protected final DPropertyBool visible = new DPropertyBool(this, "visible", 32770);
    protected final DPropertyString name = new DPropertyString(this, "name", 2097154);
    protected final DPropertyString caption = new DPropertyString(this, "caption", 2097154);
    protected final DPropertyString onGetEditText = new DPropertyString(this, "onGetEditText", 2097154);
    protected final DPropertyString onSetEditText = new DPropertyString(this, "onSetEditText", 2097154);
    protected final DPropertyString onCanModify = new DPropertyString(this, "onCanModify", 2097154);
    protected final DPropertyString onValidate = new DPropertyString(this, "onValidate", 2097154);
    protected final DPropertyString onButtonClick = new DPropertyString(this, "onButtonClick", 2097154);
    protected final DPropertyString onGetData = new DPropertyString(this, "onGetData", 2097154);
    protected final DPropertyString onHeaderClick = new DPropertyString(this, "onHeaderClick", 2097154);
    protected final DPropertyString onClick = new DPropertyString(this, "onClick", 2097154);
    protected final DPropertyString onSelected = new DPropertyString(this, "onSelected", 2097154);
    protected final DPropertyString hint = new DPropertyString(this, "hint", 2097154);
    protected final DPropertyString editMask = new DPropertyString(this, "editMask", 2097154);
    protected final DPropertyInt color = new DPropertyInt(this, "color", 49154);
    protected final DPropertyInt titleColor = new DPropertyInt(this, "titleColor", 49154);
    protected final DPropertyInt width = new DPropertyInt(this, "width", 32770);
    protected final DPropertyInt titleAlignment = new DPropertyInt(this, "titleAlignment", 32770);
    protected final DPropertyInt dataType = new DPropertyInt(this, "dataType", 32770);
    protected final DPropertyInt maxLength = new DPropertyInt(this, "maxLength", 32770);
    protected final DPropertyInt columnId = new DPropertyInt(this, "columnId", 32770);
    protected final DPropertyInt datasourceId = new DPropertyInt(this, "datasourceId", 32770);
    protected final DPropertyInt dataFieldId = new DPropertyInt(this, "dataFieldId", 32770);
    protected final DPropertyInt dataFormatId = new DPropertyInt(this, "dataFormatId", 32770);
    protected final DPropertyInt levelField = new DPropertyInt(this, "levelField", 32770);
    protected final DPropertyInt levelSRC = new DPropertyInt(this, "levelSRC", 32770);

    /**
     * Stored together with varKeyFieldId as one 8-byte block under tag 92, not as separate tagged
     * values.
     */
    protected final DPropertyInt varKeyDatasourceId = new DPropertyInt(this, "varKeyDatasourceId", 32770);
    /**
     * Filled from offset 4 of the tag-92 block, while varKeyDatasourceId takes offset 0. Tag 92 is
     * written whenever either of the two is non-default.
     */
    protected final DPropertyInt varKeyFieldId = new DPropertyInt(this, "varKeyFiledId", 32770);

    protected final DPropertyDouble levelFactor = new DPropertyDouble(this, "levelFactor", 2);
    protected final DPropertyEnum titleKind = new DPropertyEnum(this, "titleKind", 32770,
            TITLE_KIND);
    protected final DPropertyEnum textAlign = new DPropertyEnum(this, "textAlign", 32770,
            TEXT_ALIGNMENT);
    protected final DPropertyEnum nextCellKind = new DPropertyEnum(this, "nextCellKind", 32770,
            GRID_COLUMN_NEXT_CELL_KIND);
    protected final DPropertyEnum editMethod = new DPropertyEnum(this, "editMethod", 32770,
            EDIT_METHOD);
    protected final DPropertyEnum ranging = new DPropertyEnum(this, "ranging", 32770, COLUMN_RANGING_KIND);
    protected final DPropertyEnum presentation = new DPropertyEnum(this, "presentation", 32770,
            GRID_COLUMN_PRESENTATION_KIND);
    /**
     * Nested columns, loaded from tag 41 after their count is read, and written only when
     * non-empty.
     */
    protected final DGridColumns columns = new DGridColumns(this, "columns");
    protected final DGridColumnFooter footer = new DGridColumnFooter(this, "footer");
    protected final DPropertyAction buttonAction = new DPropertyAction(this, "buttonAction");
    protected final DFont font = new DFont(this, "font");
    protected final DFont titleFont = new DFont(this, "titleFont");
    protected final DBorders titleBorders = new DBorders(this, "titleBorders");
    protected final DBorders borders = new DBorders(this, "borders");
    protected final DFormat formatOption = new DFormat(this, "formatOption", 2);
    protected final DFieldExpression expression = new DFieldExpression(this, "expression");
    /**
     * Cell-painting description, kept in its own sub-stream under tag 91 and left out on store
     * when that stream would be empty.
     */
    protected final Veer veer = new Veer(this, "veer");

    /**
     * Описание закраски ячейки таблицы.
     */
    protected static class Veer extends DObject {

        /**
         * Veer's tag numbers are separate from the column's. For example, Veer tag 5 is its own
         * variable key pair, while the column keeps its pair under tag 92.
         */
        protected final DPropertyBool alwaysGetData = new DPropertyBool(this, "alwaysGetData", 4098, false);
        /**
         * Обработчик получения поля.
         */
        protected final DPropertyString onGetField = new DPropertyString(this, "onGetField", 2097154);
        protected final DPropertyEnum borderStyle = new DPropertyEnum(this, "borderStyle",
                131074, BORDER_STYLE);
        /**
         * цвет границ
         */
        protected final DPropertyInt borderColor = new DPropertyInt(this, "borderColor", 49154);
        /**
         * Идентификатор формата
         */
        protected final DPropertyInt formatId = new DPropertyInt(this, "formatId", 32770);
        /**
         * ДИ и поле ключа.
         */
        protected final DPropertyInt datasourceId = new DPropertyInt(this, "datasourceId", 32770);
        protected final DPropertyInt keyFieldId = new DPropertyInt(this, "keyFieldId", 32770);
        /**
         * Надпись ячейки может браться из поля другого ДИ.
         */
        protected final DPropertyInt captionDatasourceId = new DPropertyInt(this, "captionDatasourceId", 32770);
        protected final DPropertyInt captionFieldId = new DPropertyInt(this, "captionFieldId", 32770);
        /**
         * Подсказка на ячейке может браться из поля другого ДИ.
         */
        protected final DPropertyInt hintDatasourceId = new DPropertyInt(this, "hintDatasourceId", 32770);
        protected final DPropertyInt hintFieldId = new DPropertyInt(this, "hintFieldId", 32770);
        /**
         * ID поля ключа данных.
         */
        protected final DPropertyInt dataKeyFieldId = new DPropertyInt(this, "dataKeyFieldId", 32770);
        /**
         * ID Источника данных и поля ключа переменной.
         */
        protected final DPropertyInt varKeyDatasourceId = new DPropertyInt(this, "varKeyDatasourceId", 32770);
        protected final DPropertyInt varKeyFieldId = new DPropertyInt(this, "varKeyFieldId", 32770);

        /**
         * Значение ключа.
         */
        protected final DPropertyDouble keyValue = new DPropertyDouble(this, "keyValue", 2);
        /**
         * Формат надписи.
         */
        protected final DFormat captionFormatOption = new DFormat(this, "captionFormatOption", 2);

        /**
         * Takes the owner and name from the caller; the column passes itself and "veer".
         */
        public Veer(DProperty object, String name) {
            super(object, name, 2);
        }

        /**
         * Applies the same rule as the column's isDefault: only storable properties count, and the
         * first storable non-default one makes the result false.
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

        /**
         * Reads Veer tags until the sub-stream ends; no terminating tag is checked here. Tags 1,
         * 2, 3, 5 and 12 carry raw 8-byte id blocks, read after skip() with getRaw(159). Each
         * block fills its ids only when exactly 8 bytes arrive.
         */
        @Override
        public void loadTaggedContent(TaggedReader in) throws IOException {
            while (in.next()) {
                switch (in.getCurrentTag()) {

                    // Example: bytes 04 00 00 00 11 00 00 00 set datasourceId to 4 and keyFieldId
                    // to 17. A block of any other length leaves both unchanged.
                    case 1:
                        /* ДИ и поле ключа */
                        in.skip();
                        byte[] key = in.getRaw(159);
                        if (key.length == 8) {
                            datasourceId.value = LittleEndian.getInt(key, 0);
                            keyFieldId.value = LittleEndian.getInt(key, 4);
                        }
                        break;

                    case 4:
                        onGetField.loadTaggedContent(in);
                        break;

                    case 7:
                        /* Идентификатор формата */
                        formatId.loadTaggedContent(in);
                        break;

                    case 8:
                        captionFormatOption.loadTaggedContent(in.getStreamReader());
                        break;

                    case 9:
                        borderStyle.loadTaggedContent(in);
                        break;

                    case 10:
                        borderColor.loadTaggedContent(in);
                        break;

                    // Only the second int of this block is used. Bytes 00 00 00 00 09 00 00 00 set
                    // dataKeyFieldId to 9, and whatever sits at offset 0 is ignored.
                    case 3:
                        /* поле ключа данных */
                        in.skip();
                        byte[] dataKey = in.getRaw(159);
                        if (dataKey.length == 8) {
                            dataKeyFieldId.value = LittleEndian.getInt(dataKey, 4);
                        }
                        break;

                    case 5:
                        /* ID Источника данных и поля ключа переменной.
                         */
                        in.skip();
                        byte[] varb = in.getRaw(159);
                        if (varb.length == 8) {
                            varKeyDatasourceId.value = LittleEndian.getInt(varb, 0);
                            varKeyFieldId.value = LittleEndian.getInt(varb, 4);
                        }
                        break;

                    case 6:
                        /* Значение ключа
                         */
                        keyValue.loadTaggedContent(in);
                        break;

                    // Caption source pair: offset 0 goes to captionDatasourceId and offset 4 to
                    // captionFieldId. storeTaggedContent writes it back under tag 2 with the same
                    // layout.
                    case 2:
                        /* Источник данных и поле надписи
                         */
                        in.skip();
                        byte[] textDatasource = in.getRaw(159);
                        if (textDatasource.length == 8) {
                            captionDatasourceId.value = LittleEndian.getInt(textDatasource, 0);
                            captionFieldId.value = LittleEndian.getInt(textDatasource, 4);
                        }
                        break;

                    // Hint source pair under tag 12, split the same way into hintDatasourceId and
                    // hintFieldId.
                    case 12:
                        /* Источник данных и поле подсказки
                         */
                        in.skip();
                        byte[] textHint = in.getRaw(159);
                        if (textHint.length == 8) {
                            hintDatasourceId.value = LittleEndian.getInt(textHint, 0);
                            hintFieldId.value = LittleEndian.getInt(textHint, 4);
                        }
                        break;

                    // Tag 11 is a presence flag. It sets alwaysGetData to true, and
                    // storeTaggedContent writes it back as empty tag 11 only while true.
                    case 11:
                        alwaysGetData.value = true;
                        break;
                }
            }
        }

        /**
         * Writes scalar properties first, then each 8-byte id block only when one of its ids is
         * non-default, then the flag, and finally captionFormatOption under 8. The loader reads
         * captionFormatOption through getStreamReader while this side uses storeTaggedContentAs,
         * the same pairing the column uses for formatOption.
         */
        @Override
        public void storeTaggedContent(TaggedWriter out) throws IOException {
            onGetField.storeTaggedContentAs(4, out);
            formatId.storeTaggedContentAs(7, out);
            borderColor.storeTaggedContentAs(10, out);
            borderStyle.storeTaggedContentAs(9, out);
            keyValue.storeTaggedContentAs(6, out);
            // Example: datasourceId 1 and keyFieldId 300 produce the bytes 01 00 00 00 2C 01 00 00
            // under tag 1. If the caption, hint, data-key and variable-key ids are all default,
            // this is the only raw block written.
            if (!datasourceId.isDefault() || !keyFieldId.isDefault()) {
                byte[] data = new byte[8];
                LittleEndian.setInteger(datasourceId.value, data, 0);
                LittleEndian.setInteger(keyFieldId.value, data, 4);
                out.putRaw(1, data);
            }
            if (!captionDatasourceId.isDefault() || !captionFieldId.isDefault()) {
                byte[] data = new byte[8];
                LittleEndian.setInteger(captionDatasourceId.value, data, 0);
                LittleEndian.setInteger(captionFieldId.value, data, 4);
                out.putRaw(2, data);
            }
            if (!hintDatasourceId.isDefault() || !hintFieldId.isDefault()) {
                byte[] data = new byte[8];
                LittleEndian.setInteger(hintDatasourceId.value, data, 0);
                LittleEndian.setInteger(hintFieldId.value, data, 4);
                out.putRaw(12, data);
            }
            // Java zero-fills the new array, so offset 0 stays zero and only offset 4 carries
            // dataKeyFieldId. This matches the loader, which reads only offset 4.
            if (!dataKeyFieldId.isDefault()) {
                byte[] data = new byte[8];
                LittleEndian.setInteger(dataKeyFieldId.value, data, 4);
                out.putRaw(3, data);
            }
            // Tag 5 uses the same layout as the column's tag-92 block, but fills Veer's own varKey
            // fields.
            if (!varKeyDatasourceId.isDefault() || !varKeyFieldId.isDefault()) {
                byte[] data = new byte[8];
                LittleEndian.setInteger(varKeyDatasourceId.value, data, 0);
                LittleEndian.setInteger(varKeyFieldId.value, data, 4);
                out.putRaw(5, data);
            }
            if (alwaysGetData.value) {
                out.putEmpty(11);
            }
            captionFormatOption.storeTaggedContentAs(8, out);
        }
    }
}
