package com.sdk.bean.report;

import lombok.Data;

/**
 * One row of a report list: a material, a material type (id is the type), a category, a card, or
 * a slice of the board's pie (name and num).
 */
@Data
public class ReportItem {
    private long id;
    private String name;
    private int num;
    private int shareNum;
    private int viewNum;
    private int collectFormNum;
}
