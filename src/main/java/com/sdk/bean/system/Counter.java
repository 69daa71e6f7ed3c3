package com.sdk.bean.system;

import lombok.Data;

//未读数量
@Data
public class Counter {
    private int feed_count;//信息条数
    private int order_count;//订单数量
    //待审核的名片
    private int audit_card;
    //待审核的团队
    private int audit_team;

}
