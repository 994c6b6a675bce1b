/*
 * Reads and writes a grid control's settings as a tagged binary stream. loadTaggedContent walks
 * the outer tags until tag 0 and stores each one in a property field. It passes tag 147 to
 * loadExtraData through a sub-stream and sends unknown tags to the inherited loadTag.
 * storeTaggedContent writes the same fields back, then builds the nested block with storeExtraData
 * in a memory buffer and appends that block only when it holds bytes. Several boolean flags are
 * written as empty tags only when true, and loading sets them to true when their tag appears.
 */
package inform.agent.mtd.obj;

import inform.adt.taggedio.ByteArrayOutputStream;
import inform.adt.taggedio.TaggedReader;
import inform.adt.taggedio.TaggedWriter;

import java.io.IOException;

public class DFormGrid extends DFormControl {

    /**
     * Always passes the fixed value 11 as the first argument, followed by the caller's id, bounds
     * and options unchanged.
     */
    public DFormGrid(int id, int left, int top, int right, int bottom, int options) {
        super(11, id, left, top, right, bottom, options);
    }

    /**
     * Reads outer tags until getNextTag returns 0, so tags may arrive in any order. Each tag it
     * knows ends with continue, and any other tag goes to the inherited loadTag; the break there
     * leaves only the switch, so the loop goes on to the next tag.
     */
    @Override
    public void loadTaggedContent(TaggedReader in) throws IOException {
        for(int tag; (tag = in.getNextTag()) != 0; ) {
            switch(tag) {
                case 139: {
                    helpNode.loadTaggedContent(in);
                    continue;
                }
                case 53: {
                    readOnly.loadTaggedContent(in);
                    continue;
                }
                case 89: {
                    noFocusSelected.loadTaggedContent(in);
                    continue;
                }
                case 42: {
                    // Tags 42, 133 and 111 carry no value, so their presence alone sets the flag
                    // to true. storeTaggedContent writes them with putEmpty only when the flag is
                    // true, and a missing tag leaves the value the field was constructed with.
                    tabStop.value = true;
                    continue;
                }
                case 94: {
                    hideHeader.loadTaggedContent(in);
                    continue;
                }
                case 96: {
                    hideCursor.loadTaggedContent(in);
                    continue;
                }
                case 140: {
                    this.oneRecordSelect.loadTaggedContent(in);
                    continue;
                }
                case 133: {
                    this.smartArrows.value = true;
                    continue;
                }
                case 111: {
                    this.needDragging.value = true;
                    continue;
                }
                case 50: {
                    datasourceId.loadTaggedContent(in);
                    continue;
                }
                case 72: {
                    modalResult.loadTaggedContent(in);
                    continue;
                }
                case 131: {
                    this.lockedRowsCount.loadTaggedContent(in);
                    continue;
                }
                case 77: {
                    this.lockedColsCount.loadTaggedContent(in);
                    continue;
                }
                case 132: {
                    this.defaultColIndex.loadTaggedContent(in);
                    continue;
                }
                case 47: {
                    this.defaultColWidth.loadTaggedContent(in);
                    continue;
                }
                case 48: {
                    this.defaultRowHeight.loadTaggedContent(in);
                    continue;
                }
                case 101: {
                    this.color2.loadTaggedContent(in);
                    continue;
                }
                case 144: {
                    this.onCustomSort.loadTaggedContent(in);
                    continue;
                }
                case 24: {
                    this.onGetRowData.loadTaggedContent(in);
                    continue;
                }
                case 110: {
                    this.onSelectionChange.loadTaggedContent(in);
                    continue;
                }
                case 135: {
                    this.onSelected.loadTaggedContent(in);
                    continue;
                }
                case 141: {
                    this.onDropFiles.loadTaggedContent(in);
                    continue;
                }
                case 113: {
                    this.onDoubleClick.loadTaggedContent(in);
                    continue;
                }
                case 32: {
                    this.onEnter.loadTaggedContent(in);
                    continue;
                }
                case 33: {
                    this.onExit.loadTaggedContent(in);
                    continue;
                }
                case 38: {
                    this.onHelp.loadTaggedContent(in);
                    continue;
                }
                case 105: {
                    this.waitLoadMessage.loadTaggedContent(in);
                    continue;
                }
                case 95: {
                    this.indicatorType.loadTaggedContent(in);
                    continue;
                }
                case 78: {
                    this.nextCellKind.loadTaggedContent(in);
                    continue;
                }
                case 75: {
                    // Tag 75 is a second, payload-free way to set indicatorType: it forces the
                    // value 3. storeTaggedContent always writes indicatorType as tag 95, so a
                    // stream loaded with 75 is written back with 95.
                    this.indicatorType.value = 3;
                    continue;
                }
                case 99: {
                    // The whole set arrives as one int assigned straight to value rather than
                    // parsed by loadTaggedContent. storeTaggedContent writes it back under the
                    // same tag 99 through storeTaggedContentAs.
                    this.disabledActions.value = in.getInt();
                    continue;
                }
                case 153: {
                    // Outer tag 153 is read here, but storeTaggedContent never writes it.
                    // popupMenuItems is written only inside the nested block as tag 15, so a value
                    // loaded here moves there on the next store.
                    popupMenuItems.value = in.getInt();
                    continue;
                }
                case 41: {
                    // The count is read as a bare int just before the columns' own tagged content,
                    // so the stream must carry it first and it must be set before
                    // columns.loadTaggedContent runs.
                    this.columns.columnsCount = in.getInt();
                    this.columns.loadTaggedContent(in);
                    continue;
                }
                case 80: {
                    // The footer reads from its own sub-stream reader rather than the outer
                    // reader. It is written back under the same tag 80 by
                    // storeTaggedContentAsNonEmptyStream.
                    this.footer.loadTaggedContent(in.getSubStreamReader());
                    continue;
                }
                case 152: {
                    // Like 153, outer tag 152 is only read here; popupMenuLayout is written as
                    // nested tag 14.
                    popupMenuLayout.loadTaggedContent(in);
                    continue;
                }
                case 147: {
                    // Tag 147 marks the nested block that storeExtraData builds. Its contents use
                    // a separate tag numbering and are decoded by loadExtraData from a sub-stream
                    // reader.
                    loadExtraData(in.getSubStreamReader());
                    continue;
                }

                default: {
                    super.loadTag(in);
                    break;
                }

            }
        }
    }

    /**
     * Decodes the nested block with a different reader loop: next() advances and getCurrentTag()
     * names the entry. Its tags form their own numbering, so 24 and 113 mean
     * onColumnVisibilityChange and onFilterShow here, not onGetRowData and onDoubleClick as in the
     * outer stream. Unknown tags reach the default branch, which goes straight on to the next
     * entry.
     */
    private void loadExtraData(TaggedReader in) throws IOException {
        while(in.next()) {
            switch(in.getCurrentTag()) {
            case 2: {
                // Tags 2, 6, 16, 17, 25 and 27 set their flag to true by presence alone.
                // storeExtraData emits each of them only when the flag is true.
                this.storeColumnOrder.value = true;
                break;
            }
            case 3: {
                columnOrderVersion.loadTaggedContent(in);
                break;
            }
            case 7: {
               this.helpAnchor.loadTaggedContent(in);
                break;
            }
            case 4: {
                this.nullViolationColor.loadTaggedContent(in);
                break;
            }
            case 8: {
               this.searchModuleId.loadTaggedContent(in);
                break;
            }
            case 9: {
                this.searchModuleOutParamId.loadTaggedContent(in);
                break;
            }
            case 12: {
                this.lockedColumns.loadTaggedContent(in);
                break;
            }
            case 19: {
                this.rowColorDatasourceId.loadTaggedContent(in);
                break;
            }
            case 20: {
                this.rowColorFieldId.loadTaggedContent(in);
                break;
            }
            case 21: {
                this.textColorDatasourceId.loadTaggedContent(in);
                break;
            }
            case 22: {
                this.textColorFieldId.loadTaggedContent(in);
                break;
            }
            case 23: {
                this.onBeforePrint.loadTaggedContent(in);
                break;
            }
            case 10: {
                onCanSelect.loadTaggedContent(in);
                break;
            }
            case 24: {
                this.onColumnVisibilityChange.loadTaggedContent(in);
                break;
            }
            case 11: {
                this.borderStyleId.loadTaggedContent(in);
                break;
            }
            case 28: {
               this.borderVisibility.loadTaggedContent(in);
                break;
            }
            case 29: {
                this.styleId.loadTaggedContent(in);
                break;
            }
            case 6: {
                this.columnCollapsing.value = true;
                break;
            }
            case 26: {
               this.dataFilterParamsKind.loadTaggedContent(in);
                break;
            }
            case 16: {
                this.cannotSelectRows.value = true;
                break;
            }
            case 14: {
                this.popupMenuLayout.loadTaggedContent(in);
                break;
            }
            case 17: {
                this.lazySummaryEvaluation.value = true;
                break;
            }
            case 15: {
                // popupMenuItems here and hiddenBorders under tag 5 each take their whole set as
                // one int read straight into value.
                this.popupMenuItems.value = in.getInt();
                break;
            }
            case 27: {
                this.alwaysShowFilterButton.value = true;
                break;
            }
            case 25: {
                this.alwaysShowFastFilter.value = true;
                break;
            }
            case 32: {
                this.customSort.loadTaggedContent(in);
                break;
            }
            case 5: {
                this.hiddenBorders.value = in.getInt();
                break;
            }
            case 30: {
                // Each 30 starts a new sort column, with the int as its columnId, and makes it the
                // target of the next 31. Example: 30(5), 31(a), 30(7), 31(b) gives column 5 with
                // direction a and column 7 with direction b.
                this.sortList.addLoad(in.getInt());
                break;
            }
            case 31: {
                // The direction goes to the column added by the most recent 30, so this tag must
                // follow its own column's 30 and come before the next one.
                this.sortList.setDirectionLast(in.getInt());
                break;
            }
            case 113: {
                this.onFilterShow.loadTaggedContent(in);
                break;
            }
            default: {
                continue;
            }
            }
        }

    }

    /**
     * The fields from helpNode through disabledActions are carried by outer tags. Those from
     * columnOrderVersion on are carried in the nested block, and popupMenuLayout and
     * popupMenuItems can also be read from outer tags 152 and 153. A flag whose tag is absent
     * keeps the value it was constructed with, because loading only ever sets flags to true.
     */
    protected final DPropertyNodeRef helpNode = new DPropertyNodeRef(this, "helpNode", 2);
    protected final DPropertyBool tabStop = new DPropertyBool(this, "tabStop", 4098, false);
    protected final DPropertyBool hideHeader = new DPropertyBool(this, "hideHeader", 4098, false);
    protected final DPropertyBool hideCursor = new DPropertyBool(this, "hideCursor", 4098, false);
    protected final DPropertyBool oneRecordSelect = new DPropertyBool(this, "oneRecordSelect", 4098, false);
    protected final DPropertyBool smartArrows = new DPropertyBool(this, "smartArrows", 4098, false);
    protected final DPropertyBool needDragging = new DPropertyBool(this, "needDragging", 4098, false);
    protected final DPropertyBool readOnly = new DPropertyBool(this, "readOnly", 32770);
    protected final DPropertyBool noFocusSelected = new DPropertyBool(this, "noFocusSelected", 32770);
    protected final DPropertyInt datasourceId = new DPropertyInt(this, "datasourceId", 32770);
    protected final DPropertyInt modalResult = new DPropertyInt(this, "modalResult", 32770);
    protected final DPropertyInt lockedRowsCount = new DPropertyInt(this, "lockedRowsCount", 32770);
    protected final DPropertyInt lockedColsCount = new DPropertyInt(this, "lockedColsCount", 32770);
    protected final DPropertyInt defaultColIndex = new DPropertyInt(this, "defaultColIndex", 32770);
    protected final DPropertyInt defaultColWidth = new DPropertyInt(this, "defaultColWidth", 32770);
    protected final DPropertyInt defaultRowHeight = new DPropertyInt(this, "defaultRowHeight", 32770);
    protected final DPropertyInt color2 = new DPropertyInt(this, "color2", 49154);
    protected final DPropertyString onCustomSort = new DPropertyString(this, "onCustomSort", 2097154);
    protected final DPropertyString onGetRowData = new DPropertyString(this, "onGetRowData", 2097154);
    protected final DPropertyString onSelectionChange = new DPropertyString(this, "onSelectionChange", 2097154);
    protected final DPropertyString onSelected = new DPropertyString(this, "onSelected", 2097154);
    protected final DPropertyString onDropFiles = new DPropertyString(this, "onDropFiles", 2097154);
    protected final DPropertyString onDoubleClick = new DPropertyString(this, "onDoubleClick", 2097154);
    protected final DPropertyString onEnter = new DPropertyString(this, "onEnter", 2097154);
    protected final DPropertyString onExit = new DPropertyString(this, "onExit", 2097154);
    protected final DPropertyString onHelp = new DPropertyString(this, "onHelp", 2097154);
    protected final DPropertyString waitLoadMessage = new DPropertyString(this, "waitLoadMessage", 2097154);
    protected final DPropertyEnum indicatorType = new DPropertyEnum(this, "indicatorType", 32770, GRID_INDICATOR_TYPES);
    protected final DPropertyEnum nextCellKind = new DPropertyEnum(this, "nextCellKind", 32770, GRID_NEXT_CELL_KIND);
    protected final DPropertyEnumSet disabledActions = new DPropertyEnumSet(this, "disabledActions", 131074, GRID_UI_ACTIONS);
    protected final DPropertyInt columnOrderVersion = new DPropertyInt(this, "columnOrderVersion", 32770);
    protected final DPropertyInt searchModuleId = new DPropertyInt(this, "searchModuleId", 32770);
    protected final DPropertyInt searchModuleOutParamId = new DPropertyInt(this, "searchModuleOutParamId", 32770);
    protected final DPropertyInt lockedColumns = new DPropertyInt(this, "lockedColumns", 32770);
    protected final DPropertyInt rowColorDatasourceId = new DPropertyInt(this, "rowColorDatasourceId", 32770);
    protected final DPropertyInt rowColorFieldId = new DPropertyInt(this, "rowColorFieldId", 32770);
    protected final DPropertyInt textColorDatasourceId = new DPropertyInt(this, "textColorDatasourceId", 32770);
    protected final DPropertyInt textColorFieldId = new DPropertyInt(this, "textColorFieldId", 32770);
    protected final DPropertyInt helpAnchor = new DPropertyInt(this, "helpAnchor", 32770);
    protected final DPropertyInt borderStyleId = new DPropertyInt(this, "borderStyleId", 32770);
    protected final DPropertyInt borderVisibility = new DPropertyInt(this, "borderVisibility", 131074);
    protected final DPropertyInt nullViolationColor = new DPropertyInt(this, "nullViolationColor", 49154);
    protected final DPropertyBool storeColumnOrder = new DPropertyBool(this, "storeColumnOrder", 4098, false);
    protected final DPropertyBool columnCollapsing = new DPropertyBool(this, "columnCollapsing", 4098, false);
    protected final DPropertyBool cannotSelectRows = new DPropertyBool(this, "cannotSelectRows", 4098, false);
    protected final DPropertyBool lazySummaryEvaluation = new DPropertyBool(this, "lazySummaryEvaluation", 4098, false);
    protected final DPropertyBool alwaysShowFilterButton = new DPropertyBool(this, "alwaysShowFilterButton", 4098, false);
    protected final DPropertyBool alwaysShowFastFilter = new DPropertyBool(this, "alwaysShowFastFilter", 4098, false);
    protected final DPropertyBool customSort = new DPropertyBool(this, "customSort", 32770);
    protected final DPropertyString onFilterShow = new DPropertyString(this, "onFilterShow", 2097154);
    protected final DPropertyString onBeforePrint = new DPropertyString(this, "onBeforePrint", 2097154);
    protected final DPropertyString onColumnVisibilityChange = new DPropertyString(this, "onColumnVisibilityChange", 2097154);
    protected final DPropertyString onCanSelect = new DPropertyString(this, "onCanSelect", 2097154);
    protected final DPropertyDouble styleId = new DPropertyDouble(this, "styleId", 2);
    protected final DPropertyEnum dataFilterParamsKind = new DPropertyEnum(this, "dataFilterParamsKind", 32770, GRID_DATA_FILTER_PARAMS_KIND);
    protected final DPropertyEnum popupMenuLayout = new DPropertyEnum(this, "popupMenuLayout", 32770, POPUP_MENU_LAYOUT);
    protected final DPropertyEnumSet hiddenBorders = new DPropertyEnumSet(this, "hiddenBorders", 131074, GRID_BORDERS);
    protected final DPropertyEnumSet popupMenuItems = new DPropertyEnumSet(this, "popupMenuItems", 131074, GRID_POPUP_MENU_ITEMS);

    /**
     * Sort columns, rebuilt by loadExtraData from 30/31 pairs and written back in list order by
     * storeExtraData.
     */
    private final SortColumnList sortList = new SortColumnList(this, "sortList");

    /**
     * Column definitions, loaded under outer tag 41 and written only when the collection is not
     * empty.
     */
    protected final DGridColumns columns = new DGridColumns(this, "columns");
    protected final DGridFooter footer = new DGridFooter(this, "footer");

    /**
     * Ordered list of SortColumn items. It can be filled from script values, copied from another
     * list, or rebuilt from the nested block through addLoad and setDirectionLast.
     */
    private static class SortColumnList extends DArray {
        public SortColumnList(DProperty owner, String name) {
            super(owner, name, 2);
        }

        @Override
        public DProperty loadScriptArrayItem(Object value) {
            // Each script entry becomes a new SortColumn owned by this list, and that item parses
            // the value itself.
            SortColumn item = new SortColumn(this);
            item.loadScriptValue(value);
            return item;
        }

        @Override
        protected void doAssign(DItem src) {
            // Does nothing unless src is a SortColumnList, and skips entries that are not
            // SortColumn. Each copy is a new SortColumn owned by this list and is appended after
            // any entries already present, so the two lists hold distinct SortColumn objects.
            if (!checkAssignType(src, getClass())) return;

            SortColumnList srcList = (SortColumnList)src;
            for (DProperty dp: srcList.properties) {
                if (!checkAssignType(dp, SortColumn.class)) continue;
                SortColumn srcSortColumn = (SortColumn)dp;
                SortColumn sortColumn = new SortColumn(this);
                sortColumn.assign(srcSortColumn);
                super.properties.add(sortColumn);
            }
        }

        @Override
        public void storeTaggedContent(TaggedWriter out) throws IOException {
            // Writes the items in list order with no wrapping tag. Each item emits its own 30/31
            // pair, which loadExtraData turns back into the same sequence.
            for (DProperty p: super.properties) {
                p.storeTaggedContent(out);
            }
        }

        /**
         * Acts on the column most recently added by addLoad and does nothing before the first one.
         * Columns added by script or by assignment never become lastColumn.
         */
        public void setDirectionLast(int dir) {
            if (lastColumn != null) lastColumn.sortDirection.loadScriptValue(dir);
        }

        /**
         * Called by loadExtraData for tag 30. It sets columnId directly from the raw int and
         * leaves sortDirection for a later setDirectionLast.
         */
        public void addLoad(int value) {
            SortColumn sc = new SortColumn(this);
            sc.columnId.value = value;
            super.properties.add(sc);
            lastColumn = sc;
        }

        protected SortColumn lastColumn = null;

        /**
         * One sort entry with a null name, written only as its two fields.
         */
        private static class SortColumn extends DObject {
            public SortColumn(DProperty owner) {
                super(owner, null, 32);
            }

            @Override
            public void storeTaggedContent(TaggedWriter out) throws IOException {
                // columnId must be written first, because on load tag 30 creates the entry and 31
                // targets the most recent one. With these two lines swapped, the first direction
                // would be dropped and each later one would land on the column before its own.
                columnId.storeTaggedContentAs(30, out);
                sortDirection.storeTaggedContentAs(31, out);
            }

            protected final DPropertyInt columnId = new DPropertyInt(this, "columnId", 32770);
            /**
             * Filled from an int through loadScriptValue in setDirectionLast, unlike columnId,
             * which is assigned directly.
             */
            protected final DPropertyEnum sortDirection = new DPropertyEnum(this, "sortDirection", 32768, SORT_DIRECTION_NAMES);
        }
    }

    /**
     * Writes the outer tags in an order that differs from the case order in loadTaggedContent,
     * which accepts any sequence. Value properties go through storeTaggedContentAs with the same
     * tag their load case uses.
     */
    @Override
    public void storeTaggedContent(int[] header, TaggedWriter out) throws IOException {
        this.getHeader(header);
        this.helpNode.storeTaggedContentAs(139, out);
        this.readOnly.storeTaggedContentAs(53, out);
        this.noFocusSelected.storeTaggedContentAs(89, out);
        this.datasourceId.storeTaggedContentAs(50, out);
        this.modalResult.storeTaggedContentAs(72, out);
        this.lockedRowsCount.storeTaggedContentAs(131, out);
        this.lockedColsCount.storeTaggedContentAs(77, out);
        this.defaultColIndex.storeTaggedContentAs(132, out);
        this.defaultColWidth.storeTaggedContentAs(47, out);
        this.defaultRowHeight.storeTaggedContentAs(48, out);
        this.color2.storeTaggedContentAs(101, out);
        this.onCustomSort.storeTaggedContentAs(144, out);
        this.onGetRowData.storeTaggedContentAs(24, out);
        this.onSelectionChange.storeTaggedContentAs(110, out);
        this.onSelected.storeTaggedContentAs(135, out);
        this.onDropFiles.storeTaggedContentAs(141, out);
        this.onDoubleClick.storeTaggedContentAs(113, out);
        this.onEnter.storeTaggedContentAs(32, out);
        this.onExit.storeTaggedContentAs(33, out);
        this.onHelp.storeTaggedContentAs(38, out);
        this.waitLoadMessage.storeTaggedContentAs(105, out);
        this.indicatorType.storeTaggedContentAs(95, out);
        this.nextCellKind.storeTaggedContentAs(78, out);
        this.disabledActions.storeTaggedContentAs(99, out);
        // Writing nothing for a false flag keeps the round trip exact, since loading leaves an
        // absent flag at its constructed false.
        if (this.tabStop.value) {
            out.putEmpty(42);
        }
        if (this.hideHeader.value) {
            out.putEmpty(94);
        }
        if (this.hideCursor.value) {
            out.putEmpty(96);
        }
        if (this.oneRecordSelect.value) {
            out.putEmpty(140);
        }
        if (this.smartArrows.value) {
            out.putEmpty(133);
        }
        if (this.needDragging.value) {
            out.putEmpty(111);
        }
        // An empty column collection writes nothing, so on the next load columnsCount is not set
        // from the stream.
        if (!this.columns.isEmpty()) {
            this.columns.storeTaggedContent(out);
        }
        this.footer.storeTaggedContentAsNonEmptyStream(80, out);

        // Extended properties go into a nested stream, written only when it is not empty
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        TaggedWriter stream = new TaggedWriter(data);
        storeExtraData(stream);
        // Flushing moves anything the writer still holds into data before its size is checked;
        // without it, a non-empty block could look empty and be dropped.
        stream.flush();
        if (data.size() != 0) {
            // The empty tag 147 is what loadTaggedContent dispatches on, and the buffered bytes
            // follow under tag 202, read back through getSubStreamReader. When storeExtraData
            // wrote nothing, neither tag appears and loading leaves every nested field as
            // constructed.
            out.putEmpty(147);
            out.putRaw(202, data);
        }
    }

    /**
     * Writes the nested-block settings with the same tag numbers loadExtraData reads. The loader
     * accepts independent tags in any order. Only the 30/31 pairs written by sortList depend on
     * their order.
     */
    private void storeExtraData(TaggedWriter out) throws IOException {
        this.columnOrderVersion.storeTaggedContentAs(3, out);
        this.searchModuleId.storeTaggedContentAs(8, out);
        this.searchModuleOutParamId.storeTaggedContentAs(9, out);
        this.lockedColumns.storeTaggedContentAs(12, out);
        this.rowColorDatasourceId.storeTaggedContentAs(19, out);
        this.rowColorFieldId.storeTaggedContentAs(20, out);
        this.textColorDatasourceId.storeTaggedContentAs(21, out);
        this.textColorFieldId.storeTaggedContentAs(22, out);
        this.helpAnchor.storeTaggedContentAs(7, out);
        this.borderStyleId.storeTaggedContentAs(11, out);
        this.borderVisibility.storeTaggedContentAs(28, out);
        this.nullViolationColor.storeTaggedContentAs(4, out);
        this.onFilterShow.storeTaggedContentAs(113, out);
        this.onBeforePrint.storeTaggedContentAs(23, out);
        this.onColumnVisibilityChange.storeTaggedContentAs(24, out);
        this.onCanSelect.storeTaggedContentAs(10, out);
        this.styleId.storeTaggedContentAs(29, out);
        this.dataFilterParamsKind.storeTaggedContentAs(26, out);
        this.hiddenBorders.storeTaggedContentAs(5, out);
        // popupMenuItems and popupMenuLayout are written only here, as 15 and 14, never as outer
        // 153 and 152.
        this.popupMenuItems.storeTaggedContentAs(15, out);
        this.popupMenuLayout.storeTaggedContentAs(14, out);
        this.customSort.storeTaggedContentAs(32, out);
        // Writes one 30/31 pair per sort column, keeping each pair together in list order.
        this.sortList.storeTaggedContent(out);
        // Nested flags follow the outer rule: written only when true, and set to true on load by
        // presence alone.
        if (this.storeColumnOrder.value) {
            out.putEmpty(2);
        }
        if (this.columnCollapsing.value) {
            out.putEmpty(6);
        }
        if (this.cannotSelectRows.value) {
            out.putEmpty(16);
        }
        if (this.lazySummaryEvaluation.value) {
            out.putEmpty(17);
        }
        if (this.alwaysShowFilterButton.value) {
            out.putEmpty(27);
        }
        if (this.alwaysShowFastFilter.value) {
            out.putEmpty(25);
        }
    }
}
