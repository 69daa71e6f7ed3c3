/*
 * One page of a ranking; each item has a name, a logo and a number.
 */
package com.sdk.bean.report;

import java.util.List;

import lombok.Data;

@Data
public class Rank {
    private int curPage;
    private List<Item> elements;

    @Data
    public static class Item {
        private String name;
        private String logo;
        private int num;
    }
}
