/*
 * One page of per-card team figures: each card's name and head image, and its share, view and form
 * counts.
 */
package com.sdk.bean.report;

import java.util.List;

import lombok.Data;

@Data
public class TeamAction {
    private int curPage;
    private List<ElementsBean> elements;

    @Data
    public static class ElementsBean {
        private String cardName;
        private String cardHeadImage;
        private int shareNum;
        private int viewNum;
        private int collectFormNum;
    }
}
