/*
 * A list of banner items, each an image and a URL held in public fields.
 */
package com.sdk.bean.system;

import java.util.List;

import lombok.Data;

@Data
public class BannerList {
    public List<BannerItem> bannerList;

    @Data
    public static class BannerItem {
        public String img;
        public String url;
    }
}
