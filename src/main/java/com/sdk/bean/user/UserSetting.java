/*
 * Holds a user's settings; Lombok @Data generates accessors, equals, hashCode and toString over
 * its public fields.
 */
package com.sdk.bean.user;

import lombok.Data;

@Data
public class UserSetting {
    public int autoTransfers;//自动转账
    public int commissionPeriod;
    public int companyId;
    public int directsalePercent;
    public int distributionPercent;
    public int id;
    /**
     * The open flags are held as ints rather than booleans, and nothing here limits them to two
     * values.
     */
    public int openBindRelation;//是否开启绑定
    public int openDistribution;//是否开启多级分销
    public int openDistributionRule;//是否开启款台购买规则
    public int openSelfBuy;
    public String ruleImageUrl;
    public int secondDistributionPercent;
    public int showBrokerage;
    public String state;
    public String struct;
    public String title;
    public int withdrawAbove;//提现额度
}
