/*
 * One page of score entries, each with a name, a score and a creation time.
 */
package com.sdk.bean.system;

import java.util.List;

import lombok.Data;

@Data
public class ScoreList {
    private int curPage;
    private List<Item> elements;

    @Data
    public static class Item {
        private String name;
        private int score;
        private long createOn;
    }
}
