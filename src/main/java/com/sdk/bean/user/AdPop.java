/*
 * A pop-up ad: its name and image, the image size in public fields, and hot areas, each a
 * rectangle given by x, y, width and height with a target page string.
 */
package com.sdk.bean.user;

import java.util.List;

import lombok.Data;

@Data
public class AdPop {
    private String name;
    private String imgUrl;
    public int imgWidth;
    public int imgHeight;
    private List<HotArea> hotAreaList;

    @Data
    public static class HotArea {
        private int x;
        private int y;
        private int width;
        private int height;
        private String targetPage;//EventPage 的 JSON
    }
}
