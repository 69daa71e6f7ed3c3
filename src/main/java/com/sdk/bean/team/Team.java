/*
 * Holds one team's data; Lombok @Data generates accessors, equals, hashCode and toString over the
 * public fields, including the nested NormalReward list and Level.
 */
package com.sdk.bean.team;

import java.util.List;

import lombok.Data;

@Data
public class Team {
    public String address;
    public int customerAssignRule;
    public String logo;
    public String name;
    public int provideService;
    public String simpleName;
    public boolean checked;
    public long id;
    public String teamCode;
    public boolean individual;
    public int normalRewardCnt;
    public int normalRewardScore;
    public boolean auditing;
    /**
     * Nothing here keeps this list consistent with normalRewardCnt or normalRewardScore; each is
     * set on its own.
     */
    public List<NormalReward> normalRewards;
    public Level companyLevel;
    public int status;
    public String parentLevelCn;
    public String parentName;
    public String intro;

    @Data
    public static class NormalReward {
        public int attainCnt;//达成条件
        public int attainType;
        public int score;//积分
        public int status;//状态
    }
    @Data
    public static class Level {
        public  int level;
        public String name;
        public int type;
    }

}
