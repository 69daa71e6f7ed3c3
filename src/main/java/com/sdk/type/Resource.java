/*
 * Lists the material types, each with a numeric code and a Chinese display label; EnumUtil maps a
 * code back to its constant.
 */
package com.sdk.type;

/**
 * 素材类型
 */
public enum Resource {
    /**
     * The codes run from 1 to 9 in declaration order while ordinal() starts at 0, so always use
     * getValue when talking to the server.
     */
    PRODUCT(1, "产品"),
    ARTICLE(2, "文章"),
    POSTER(3, "海报"),
    VIDEO(4, "视频"),
    FILE(5, "文件"),
    CIRCLE_FRIEND(6, "九宫格"),
    BROCHURE(7, "宣传册"),
    SERVICE(8, "服务"),
    COMPANY_SOLUTION(9, "解决方案");

    private final int value;
    /**
     * getName returns this label, while the enum's own name() still returns the constant name, for
     * example "PRODUCT".
     */
    private final String name;

    Resource(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
