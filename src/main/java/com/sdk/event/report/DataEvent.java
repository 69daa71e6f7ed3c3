/*
 * The constructor never looks at the type: it tests the payload against each bean class in turn
 * and fills whichever field matches. So the type only tells the reader which getter to call, and a
 * payload of no listed class, null included, leaves every getter null.
 */
package com.sdk.event.report;

import com.sdk.bean.report.DataTop;
import com.sdk.bean.report.Dynamic;
import com.sdk.bean.report.LineChart;
import com.sdk.bean.report.MaterialNum;
import com.sdk.bean.report.ReportItem;
import com.sdk.event.BaseEvent;

import java.util.List;

/**
 * The replies of the data board, material report and dynamics calls; every failed call gives
 * FETCH_DATA_FAILED with the message.
 */
public class DataEvent extends BaseEvent {

    public enum EventType {
        FETCH_TOP_SUCCESS,
        FETCH_MODEL_SUCCESS,
        FETCH_LINE_CHART_SUCCESS,
        FETCH_CARD_LIST_SUCCESS,
        FETCH_MATERIAL_NUM_SUCCESS,
        FETCH_MATERIAL_TYPE_LIST_SUCCESS,
        FETCH_MATERIAL_CAT_LIST_SUCCESS,
        FETCH_MATERIAL_LIST_SUCCESS,
        FETCH_DYNAMIC_SUCCESS,
        FETCH_DATA_FAILED,
    }

    private EventType event;
    private DataTop dataTop;
    private LineChart lineChart;
    private MaterialNum materialNum;
    private Dynamic dynamic;
    private List<ReportItem> items;

    /**
     * The suppression covers the unchecked List cast below.
     */
    @SuppressWarnings("unchecked")
    public DataEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof DataTop) {
            dataTop = (DataTop) object;
        }
        if (object instanceof LineChart) {
            lineChart = (LineChart) object;
        }
        if (object instanceof MaterialNum) {
            materialNum = (MaterialNum) object;
        }
        if (object instanceof Dynamic) {
            dynamic = (Dynamic) object;
        }
        // Any List is taken as the report items: the cast is unchecked, so a list of another
        // element type is accepted here and only fails with ClassCastException when an element is
        // read as a ReportItem.
        if (object instanceof List) {
            items = (List<ReportItem>) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public DataTop getDataTop() {
        return dataTop;
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    public MaterialNum getMaterialNum() {
        return materialNum;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public List<ReportItem> getItems() {
        return items;
    }
}
