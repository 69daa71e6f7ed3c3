/*
 * A list of company spaces; each item has an id, a name and a total.
 */
package com.sdk.bean.resource;

import java.util.List;

import lombok.Data;

@Data
public class Space {
    public List<Item> company;

    @Data
    public static class Item {
        public long id;
        public String name;
        private int total;
    }
}
