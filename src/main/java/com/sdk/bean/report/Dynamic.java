package com.sdk.bean.report;

import java.util.List;

import lombok.Data;

/**
 * One page of the team's actions, newest first; action is "share", "view" or "form".
 */
@Data
public class Dynamic {
    private int curPage;
    private int lastPage;
    private List<Item> elements;

    @Data
    public static class Item {
        private long id;
        private long cardId;
        private String cardName;
        private String action;
        private long materialId;
        private String materialTitle;
        private long createOn;
    }
}
