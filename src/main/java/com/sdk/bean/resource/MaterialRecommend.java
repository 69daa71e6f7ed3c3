/*
 * Groups six lists of one nested material item type with a card id; each item carries boolean
 * flags, two long prices, an image string, a title and an int type.
 */
package com.sdk.bean.resource;

import java.util.List;

import lombok.Data;

@Data
public class MaterialRecommend {

    public List<MaterialBean> articleList;
    public List<MaterialBean> productList;
    public List<MaterialBean> serviceList;
    public List<MaterialBean> brochureList;
    public List<MaterialBean> videoList;
    public List<MaterialBean> caseList;
    /**
     * Primitive long, so an unset id reads 0 rather than null.
     */
    public long cardId;

    @Data
    public static class MaterialBean {

        public boolean horizontal;
        public long id;
        public String img;
        public boolean interview;
        public long marketPrice;
        public long originPrice;
        public boolean related;
        public String title;
        public int type;
    }
}
