/*
 * Central list of route path strings for the app's screens, grouped by feature section, with one
 * named constant per screen path. Each value begins with "/activity/" followed by a screen name,
 * and no two values in the class are equal. The fields are compile-time String constants, which
 * Java inlines into any class that reads them, so a changed value reaches a caller only after that
 * caller is recompiled. A value's casing does not always follow its field name, and string
 * comparison is case-sensitive, so values must be used exactly as written.
 */
package com.dordaria.app.util;

/**
* 路由位置声明
* **/
public class RouterUrl {

    /**************************************** 公共控件部分 ****************************************/
    //详细信息编辑//
    public static final String editCustomerInfoA = "/activity/EditCustomerInfoA";
    //客户详情编辑页//
    public static final String myCustomerDetailA = "/activity/myCustomerDetailA";
    //添加客户标签//
    public static final String addCustomerLabelA = "/activity/AddCustomerLabelA";
    //自定义标签//
    public static final String addCustomTagA = "/activity/AddCustomTagA";
    //客户历史轨迹//
    public static final String addCustomerTrackA = "/activity/AddCustomerTrackA";
    //编辑客户标签//
    public static final String editCustomerTagA = "/activity/EditCustomerTagA";
    //选择联系人//
    public static final String contactSearchA="/activity/ContactSearchA";
    //选择客户//
    public static final String customerSearchA="/activity/CustomerSearchA";


    /**************************************** 登录模块部分 ****************************************/
    public static final String forgetPasswordA = "/activity/forgetPasswordA";
    /**
     * Lowercase after the prefix, like forgetPasswordA above.
     */
    public static final String changePasswordA = "/activity/changePasswordA";
    /**
     * Values in this login group keep lowercase screen names, except loginVerifyCodeA and
     * CompanyAddA below.
     */
    public static final String splashA = "/activity/splashA";
    public static final String guideA = "/activity/guideA";
    public static final String loginA = "/activity/loginA";
    /**
     * A separate path from openCompanyA, joinCompanyA and CompanyAddA; each of these four has its
     * own route.
     */
    public static final String joinOrOpenCompanyA = "/activity/joinOrOpenCompanyA";

    /**
     * 扫公司二维码登录
     */
    public static final String loginVerifyCodeA = "/activity/LoginVerifyCodeA";
    /**
     * 打开或创建公司
     */
    public static final String CompanyAddA = "/activity/CompanyAddA";

    /**************************************** 主模块部分 ****************************************/
    //创建公司//
    public static final String openCompanyA = "/activity/openCompanyA";
    //加入公司//
    public static final String joinCompanyA = "/activity/JoinCompanyA";
    // 修改手机号码
    public static final String changeMobileA = "/activity/changeMobileA";
    // 编辑个人信息
    public static final String EmployInfoEditA = "/activity/EmployInfoEditA";
    // 客户
    public static final String customerA = "/activity/CustomerA";
    //主页面
    public static  final String mainA = "/activity/mainA";


    /**************************************************** 资源部分 *******************************************************/
    //资源详情
    public static final String resourceDetailA = "/activity/ResourceDetailA";
    /**
     * The value uses a lowercase "releaseLinkA" while the neighbouring ReleaseFileA starts with a
     * capital, so casing cannot be inferred from siblings.
     */
    public static final String releaseLinkA = "/activity/releaseLinkA";
    public static final String releaseFileA = "/activity/ReleaseFileA";
    public static final String VideoPlayerA = "/activity/VideoPlayerA";
    public static final String ForwardA = "/activity/ForwardA";

    /**
     * Distinct from MaterialA further down, which has its own path without the Release prefix.
     */
    public static final String ReleaseMaterialA = "/activity/ReleaseMaterialA";
    /**
     * 我的发布
     */
    public static final String myReleaseA = "/activity/MyReleaseA";

    /**
     * The field starts lowercase, but the value is "/activity/MyCustomerIMA" with a capital M.
     */
    public static final String myCustomerIMA = "/activity/MyCustomerIMA";


    /**************************************************** 个人空间 *******************************************************/
    public static final String myStoreA = "/activity/MyStoreA";
    

    /**
     * The field starts lowercase and the value with a capital B; use the constant rather than
     * retyping it.
     */
    public static final String bossBoardAIDetailA = "/activity/BossBoardAIDetailA";

    /**
     * 我的日程跟进
     */
    public static final String TaskA = "/activity/TaskA";

    /**
     * 任务详情
     */
    public static final String TaskDetailA = "/activity/TaskDetailA";

    /**
     * 日程分析
     */
    public static final String TaskAnalysisA = "/activity/TaskAnalysisA";

    /**
     * 设置团队奖励规则
     */
    public static final String SetTeamRewardA = "/activity/SetTeamRewardA";


    /**
     * 联系我们
     */
    public static final String contactUsA= "/activity/contactUsA";


    /**
     * 消息推送设置
     */
    public static final String pushSettingA = "/activity/PushSettingA";

    /**
     * 设备
     */
    public static final String DeviceA= "/activity/DeviceA";
    /**
     * 添加设备
     */
    public static final String AddDeviceA= "/activity/AddDeviceA";

    /**
     * 发布海报
     */
    public static final String releasePosterA= "/activity/releasePosterA";

    /**
     * 发布产品
     */
    public static final String releaseProductA= "/activity/releaseProductA";

    /**
     * 产品详情
     */
    public static final String ProductDetailA= "/activity/ProductDetailA";

    /**
     * 发布服务
     */
    public static final String ReleaseServiceA= "/activity/ReleaseServiceA";



    /**
     * 店铺
     */
    public static final String StoreA = "/activity/StoreA";
    /**
     * Lowercase field, capitalised value "PosterPreviewA"; separate from releasePosterA.
     */
    public static final String posterPreviewA = "/activity/PosterPreviewA";

    /**
     * 团队积分
     */
    public static final String TeamScoreA = "/activity/TeamScoreA";
    /**
     * 标签列表
     */
    public static final String TagListA = "/activity/TagListA";

    /**
     * 个人设置
     */
    public static final String settingA = "/activity/settingA";


    /**
     * 向别人请教文章标题
     */
    public static final String ArticleHelpA = "/activity/ArticleHelpA";

    /**
     * A separate route from customerA and EnterMeasureA, despite the shared Customer and Enter
     * parts.
     */
    public static final String EnterCustomerA = "/activity/EnterCustomerA";

//    个人空间
    public static final String SpaceEditA = "/activity/SpaceEditA";

    /**
     * Distinct from TeamScoreA above; only the exact string matches.
     */
    public static final String ScoreA = "/activity/ScoreA";
    /**
     * Another Score-prefixed path, separate from ScoreA.
     */
    public static final String ScoreChargeListA = "/activity/ScoreChargeListA";

    /**
     * Besides InputMethodSetting and ShowFileActivity, this is the only value here without a
     * trailing A.
     */
    public static final String EmployeeAdd = "/activity/EmployeeAdd";
    public static final String OrderA = "/activity/OrderA";
    /**
     * Separate from posterPreviewA and releasePosterA; each poster screen has its own path.
     */
    public static final String PosterTemplateCustomA = "/activity/PosterTemplateCustomA";
    /**
     * A capitalised value, while releasePosterA and releaseProductA use a lowercase release.
     */
    public static final String ReleaseVideoA = "/activity/ReleaseVideoA";
    /**
     * A lowercase value, unlike resourceDetailA, whose value is "/activity/ResourceDetailA".
     */
    public static final String resourceAllA = "/activity/resourceAllA";


    /**
     * 邀请成员
     */
    public static final String InviteEmployeeA = "/activity/InviteEmployeeA";
    /**
     * 员工删除
     */
    public static final String DeleteUserA = "/activity/DeleteUserA";
    /**
     * 公司列表
     */
    public static final String CompanyListA = "/activity/CompanyListA";

    /**
     * 免费试用继续创建团队
     */
    public static final String OpenFreeTeamA = "/activity/OpenFreeTeamA";

    /**
     * 发现模块：资源分析
     */
    public static final String ResourceAnalysisA = "/activity/ResourceAnalysisA";
    /**
     * 发现模块：数据卡片
     */
    public static final String DataCardListA = "/activity/DataCardListA";
    /**
     * 发现模块：营销排行榜
     */
    public static final String MarketingRankA="/activity/MarketingRankA";

    /**
     * 团队信息编辑
     */
    public static final String EditTeamInfoA="/activity/EditTeamInfoA";

    /**
     * 营销素材选择界面
     */
    public static final String MaterialA="/activity/MaterialA";

    /**
     * 意见反馈界面
     * */
    public static final String CollectItemA = "/activity/CollectItemA";
    /**
     * Separate from CollectItemA just above; the two differ only in Item and Info.
     */
    public static final String CollectInfoA = "/activity/CollectInfoA";

    /*我的二维码预览*/
    public static final String MyQrcodePreviewA = "/activity/MyQrcodePreviewA";
    /**
     * 我的店铺-欢迎语编辑页面
     */
    public static final String editStoreWelcomewordsA = "/activity/EditStoreWelcomewordsA";
    /*******************************************来电管家*****************************************************/
    /**
     * 对客户免打扰列表
     * **/
    public static final String CustomerDisturbListA = "/activity/CustomerDisturbListA";
    /*******************************************T恤*****************************************************/
    /**
     * 身材选择
     * **/
    public static final String SomatotypeA = "/activity/SomatotypeA";
    /*******************************************团队CALLTA排行榜*****************************************************/
    public static final String AuditListA = "/activity/AuditListA";
    /**
     * Shares the Audit prefix with AuditListA but is a separate path.
     */
    public static final String AuditDepartmentListA="/activity/AuditDepartmentListA";
    /**
     * Distinct from MyQrcodePreviewA and InviteEmployeeA.
     */
    public static final String InviteQrcodeA = "/activity/InviteQrcodeA";

    /**
     * Lowercase field, capitalised value "TagCustomerA"; tagCustomerEditA is a separate path.
     */
    public static final String tagCustomerA = "/activity/TagCustomerA";
    /**
     * Shares only the Enter prefix with EnterCustomerA; it is a different path.
     */
    public static final String EnterMeasureA = "/activity/EnterMeasureA";

    /*******************************************我的店铺*****************************************************/
    public static final String commentA = "/activity/CommentA";
    /**
     * Separate from commentA above; both values are capitalised.
     */
    public static final String addCommentA = "/activity/AddCommentA";
    /**
     * The value keeps the lowercase e, while editStoreSharewordsA just below is capitalised.
     */
    public static final String editStoreBaseA = "/activity/editStoreBaseA";
    /**
     * A capital E in the value, unlike editStoreBaseA and editStoreDescA around it.
     */
    public static final String editStoreSharewordsA = "/activity/EditStoreSharewordsA";
    /**
     * Lowercase, like editStoreBaseA.
     */
    public static final String editStoreDescA = "/activity/editStoreDescA";
    /**
     * Distinct from addCustomerLabelA, whose value is "/activity/AddCustomerLabelA".
     */
    public static final String addCardLabelA = "/activity/AddCardLabelA";
    /**
     * Capitalised value "CardSettingA"; separate from settingA, which stays lowercase.
     */
    public static final String cardSettingA = "/activity/CardSettingA";
    /**
     * A capital A in the value, as in every add route of this group.
     */
    public static final String addQuickMsgA = "/activity/AddQuickMsgA";
    /**
     * The value matches the field apart from the capital A; it is separate from addCustomTagA.
     */
    public static final String addCustomUsefullTextA = "/activity/AddCustomUsefullTextA";
    /**
     * Separate from tagCustomerA; both values are capitalised.
     */
    public static final String tagCustomerEditA = "/activity/TagCustomerEditA";



    /*******************************************系统设置*****************************************************/
    public final static String InputMethodSetting= "/activity/InputMethodSetting";

    /**
     * 文件预览
     */
    public final static String ShowFileActivity= "/activity/ShowFileActivity";
}
