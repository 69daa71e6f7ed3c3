package com.sdk.bean.report;

import java.util.List;

import lombok.Data;

/**
 * The board's key figures for a date range: startDate and endDate (yyyy-MM-dd) are null for all
 * time, and each item's trend (the change against the range before) is null then too.
 */
@Data
public class DataTop {
    private String startDate;
    private String endDate;
    private List<Item> items;

    @Data
    public static class Item {
        private String name;
        private int value;
        private Integer trend;
    }
}
