/*
 * One page of form submissions, each with the item text, customer name and avatar, creation time
 * and material name.
 */
package com.sdk.bean.resource;

import java.util.List;

import lombok.Data;

@Data
public class Form {
    private int curPage;
    private List<Element> elements;

    @Data
    public static class Element {
        private String formItem;
        private String customName;
        private String customAvatar;
        private long createOn;
        private String materialName;
    }
}
