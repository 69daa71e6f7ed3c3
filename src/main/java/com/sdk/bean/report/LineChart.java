package com.sdk.bean.report;

import java.util.List;

import lombok.Data;

/**
 * Per day (dates, yyyy-MM-dd, only the days with actions): the views and the active members, with
 * their totals over the range.
 */
@Data
public class LineChart {
    private List<String> dates;
    private List<Integer> viewData;
    private List<Integer> activeData;
    private int viewNum;
    private int activeNum;
}
