package com.sdk.bean.team;

import java.util.List;

import lombok.Data;

@Data
public class CompanyList {

    public int curPage;
    public List<Element> elements;
    public int lastPage;
    public int totalCount;

    @Data
    public static class Element {
        public int activeStatus;
        public int cardStatus;
        public String code;
        public int codeStatus;
        public int createCardId;
        public CreateCardInfo createCardInfo;
        public long createOn;
        public int id;
        public String identify;
        public String inviteCode;
        public int level;
        public String name;
        public int netDiskSize;
        public String normalAttainReward;
        public int openPersons;
        public int ownerWeapp;
        public int parentId;
        public int provideService;
        public int remainDay;
        public int selSaleRule;
        public int status;
        public String logo;
        public int forbidStatus;

        @Data
        public static class CreateCardInfo {
            public int adminStatus;
            public int city;
            public int companyId;
            public int county;
            public long createOn;
            public int defaultCard;
            public int deleteStatus;
            public int departmentId;
            public double discount;
            public int employeeId;
            public int id;
            public int ishide;
            public long lastTime;
            public String logo;
            public String mobile;
            public String name;
            public int owner;
            public int province;
            public int sex;
            public int status;
        }
    }
}
