/*
 * One material with its content, its owning space and company, file and preview links, QR-code
 * placement on a poster, prices, and related items. Nested types hold related materials and reward
 * tasks. The id, type, cover and createOn fields are public, in addition to the Lombok accessors.
 */
package com.sdk.bean.resource;

import com.sdk.bean.reward.AttainReward;
import com.sdk.bean.reward.TopReward;

import java.util.List;

import lombok.Data;

@Data
public class Material {
    public long id;
    public int type;
    public String cover;//逗号分隔的图片地址
    public long createOn;
    /**
     * This is a boxed Long, so unlike the primitive ids it can be null.
     */
    private Long flowId;//分页游标
    private String title;
    private String content;
    private String cardName;
    private long spaceId;
    private String spaceName;
    private long companyId;
    private int sync;
    private int handleStatus;//1 处理中
    private String downloadUrl;
    private String fileName;
    private long fileSize;
    private String filePreviewUrl;
    private String resourceUrl;
    private String detailUrl;
    private int qrcodePosType;
    private int qrcodeIdx;//从 1 开始
    private long qrcodeTargetId;
    private int qrcodeTargetType;
    private String targetTitle;
    private int hasQrcode;
    private String coordinate;//"x,y"
    private int posterWidth;
    private int posterHeight;
    private int showRelatedMaterial;
    private int showRelatedServiceAndProduct;
    private String recommendTxt;
    private int isInterview;
    private long marketPrice;//分
    private long ordinaryPrice;//分
    private String businessInfo;//Trader 的 JSON
    private int reference;
    private List<RelatedTask> relatedTasks;
    private List<RelatedMaterial> relatedMaterials;

    /**
     * A slim summary of a related material that reuses the parent's field names.
     */
    @Data
    public static class RelatedMaterial {
        public long id;
        public String cover;
        private int type;
        private String title;
        private int isInterview;
        private long marketPrice;
        private long createOn;
    }

    /**
     * A task tied to the material, with its end time, an attained flag and its two reward lists.
     */
    @Data
    public static class RelatedTask {
        private long id;
        private int setType;//2 转发奖励
        private long endTime;
        private boolean attain;
        private List<AttainReward> attainRewards;
        private List<TopReward> topRewards;
    }
}
