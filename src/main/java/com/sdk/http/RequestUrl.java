/*
 * Holds relative endpoint paths for HTTP requests as public static final String constants, with no
 * methods or state beyond them. Each value names a server script under an app/, h5/, gateway/ or
 * im/ prefix, and most pick an action after the question mark, either as a bare word such as
 * app/team.do?join or as an _eventName parameter such as app/customer.do?_eventName=addTag. The
 * values carry no scheme, host or leading slash, so whoever uses them has to join them to a base
 * address that supplies these. Some constants hold identical strings, for example USER_SETTING and
 * SETTING_PUSH, so both reach one endpoint. Being compile-time constants, the values are inlined
 * into the classes that read them, so an edited value only takes effect where those classes are
 * recompiled.
 */
package com.sdk.http;

/**
 * 接口地址，间接说明了产品功能模块
 */
public class RequestUrl {
    /**
     * 登录请求
     */
    public static final String LOGIN = "app/login.do";
    /**
     * 上传微信文件
     */
    public static final String UPLOAD_WXFILE = "h5/tutorial.do?uploadWxFile";
    /**
     * 获取单个token
     */
    public static final String GET_UPLOAD_TOKEN = "app/material.do?getStsToken";
    /**
     * 获取登录验证码
     */
    public static final String SEND_CODE = "app/login.do?sendSmsCode";
    /**
     * 验证码登录
     */
    public static final String LOGIN_BY_CODE = "app/login.do?loginByCode";
    /**
     * 授权手机号登录
     */
    public static final String AUTH_LOGIN = "app/login.do?authMobileLogin";
    /**
     * 重置密码
     */
    public static final String RESET_PASSWORD = "app/login.do?resetPassword";
    /**
     * 退出登录
     */
    public static final String LOGOUT = "app/logout.do";
    /**
     * banner
     */
    public static final String BANNER = "app/login.do?banner";

    /**
     * 首页数据
     */
    public static final String TOP_DATA = "app/data.do";
    /**
     * 首页对应列表
     **/
    public static final String TOP_LIST = "app/top_list.do";
    /**
     * 首页对应列表
     **/
    public static final String TOP_LIST_RESOURCE = "app/top_list.do?resourceTop";
    /**
     * 动态统计
     **/
    public static final String INDEX_DYNAMIC = "app/index.do?dynamic";
    /**
     * 数据看板
     **/
    public static final String INDEX_DATA = "app/index.do?data";
    /**
     * 任务统计
     **/
    public static final String INDEX_TASK = "app/index.do?task";
    /**
     * 首页弹窗
     **/
    public static final String INDEX_POPWINDOW = "app/index.do?popWindow";

    /**
     * 消息列表
     */
    public static final String ASTATUS = "app/astatus.do";
    /**
     * 上报设备信息
     */
    public static final String UPLOAD_USER_DEVICE = "app/user_device.do";
    /**
     * 用户云设置信息
     */
    public static final String USER_SETTING = "app/setting.do";

    /**
     * 小程序设置
     */
    public static final String MINIAPP_SET = "app/miniapp_set.do";

    /**
     * 获取部门列表
     */
    public static final String DEPARTMENT = "app/depart_employee.do";
    /**
     * 获取员工列表
     */
    public static final String EMPLOYEE = "app/depart_employee.do?cards";
    /**
     * 根据部门获取数据模型
     */
    public static final String DATA_MODEL = "app/data.do?model";

    /**
     * 根据部门获取素材数量
     */
    public static final String DATA_MATERIALNUM = "app/data.do?materialNum";
    /**
     * 根据部门获取动态类型分类
     */
    public static final String DATA_MATERIALTYPELIST = "app/data.do?materialTypeList";
    /**
     * 根据部门获取素材分类
     */
    public static final String DATA_MATERIALCATLIST = "app/data.do?materialCatList";
    /**
     * 根据部门获取电子名片榜
     */
    public static final String DATA_CARDLIST = "app/data.do?cardList";
    /**
     * 根据部门获取素材浏览折线图
     */
    public static final String DATA_LINECHART = "app/data.do?lineChart";
    /**
     * 根据部门获取素材列表
     */
    public static final String DATA_MATERIALLIST = "app/data.do?materialList";

    /**
     * 标签素材数据
     */
    public static final String MATERIAL_TAGLIST = "app/material.do?tagMaterialData";
    /**
     * 流量包购买
     */
    public static final String SHOP = "h5/shop.do";

    /**
     * 默认标签
     */
    public static final String DEFAULT_LABELS = "app/card_detail.do?defaultLabels";

    /**
     * 获取素材列表
     */
    public static final String MATERIAL = "app/material.do";
    /**
     * 获取个人素材
     */
    public static final String MATERIAL_PUBLISH = "app/material.do?publishList";
    /**
     * 更新素材修改部门
     */
    public static final String MATERIAL_RELATED = "app/material.do?transferRelated";
    /**
     * 素材详情
     */
    public static final String MATERIAL_DETAIL = "app/material.do?detail";
    /**
     * 素材表单
     */
    public static final String MATERIAL_COLLECTFORM = "app/material.do?getCollectForm";
    /**
     * 素材表单
     */
    public static final String MATERIAL_COLLECTFORMS = "app/material.do?collectForms";
    /**
     * 素材标签列表
     */
    public static final String MATERIAL_ALL_TAGLIST = "app/material.do?tagList";
    /**
     * 标签下素材列表
     */
    public static final String MATERIAL_LISTBYTAG = "app/material.do?listByTag";
    /**
     * 创建素材
     */
    public static final String MATERIAL_CREATE = "app/material.do?create";
    /**
     * 素材上下架
     */
    public static final String MATERIAL_CHANGEONLINE = "app/material.do?changeOnline";
    /**
     * 修改素材同步状态
     */
    public static final String MATERIAL_SYNCSTATUS = "app/material.do?changeSyncStatus";
    /**
     * 素材转发
     */
    public static final String MATERIAL_FORWARD = "app/material.do?forward";
    /**
     * 素材转发信息
     */
    public static final String MATERIAL_FORWARDINFO = "app/material.do?getForwardInfo";
    /**
     * 我的转发素材
     */
    public static final String MATERIAL_MYFORWARDS = "app/material.do?mineForwards";
    /**
     * 素材推荐状态
     */
    public static final String MATERIAL_ISRECOMMENDED = "app/recommend.do?isRecommended";
    /**
     * 添加为推荐素材
     */
    public static final String MATERIAL_ADDRECOMMEND = "app/recommend.do?updateWeappRecommend";
    /**
     * 查看推荐素材
     */
    public static final String MATERIAL_FETCH_RECOMMENDED = "app/recommend.do?fetchWeappRecommend";
    /**
     * 取消推荐素材
     */
    public static final String MATERIAL_CANCELRECOMMEND = "app/recommend.do?cancelRecommend";

    /**
     * 素材互动
     */
    public static final String MATERIAL_TANKE = "app/tanke/material.do";
    /**
     * 素材互动-素材详情
     */
    public static final String MATERIAL_DETAIL_TANKE = "app/tanke/material.do?detail";

    /**
     * 修改电子名片
     */
    public static final String CARD_EDIT = "app/card.do?editCard";

    /**
     * 名片-变更手机号
     */
    public static final String CARD_MOBILE_CHANGE = "app/card.do?changeMobile";

    /**
     * 修改名片-查看标签
     */
    public static final String CARD_TAG_LIST = "app/customer.do?_eventName=cardTags";

    /**
     * 全部标签
     */
    public static final String TAG_LIST = "app/customer.do?_eventName=allTags";

    /**
     * 标签下客户列表
     */
    public static final String CUSTOMER_BY_TAG = "app/customer.do?_eventName=listByTag";

    /**
     * 标签下用户
     */
    public static final String TAG_CUSTOMER = "app/customer.do?_eventName=tagCustomer";

    /**
     * 客户标签列表
     */
    public static final String CUSTOMER_TAGS = "app/customer.do?_eventName=customerTags";

    /**
     * 标签变更客户
     */
    public static final String TAG_CHANGE_CUSTOMERS = "app/customer.do?_eventName=changeTagCustomers";

    /**
     * 客户
     */
    public static final String CUSTOMER = "app/customer.do";

    /**
     * 详情-添加标签
     */
    public static final String ADD_TAG = "app/customer.do?_eventName=addTag";

    /**
     * 详情-移除标签
     */
    public static final String REMOVETAG = "app/customer.do?_eventName=removeTag";

    /**
     * 客户IM
     */
    public static final String CUSTOMER_IM = "gateway/my/customer/im";

    /**
     * 加入免打扰
     */
    public static final String DISTURB = "app/customer.do?_eventName=disturb";

    /**
     * 免打扰列表
     */
    public static final String CUSTOMER_DISTURB = "app/customer.do?disturblist";

    /**
     * 投诉
     */
    public static final String COMPLAINT = "app/customer.do?_eventName=complaint";

    /**
     * 获取客户详情
     */
    public static final String CUSTOMER_DETAIL = "app/customer.do?_eventName=detail";

    /**
     * 客户数据
     */
    public static final String CUSTOMER_DATA = "app/customer.do?_eventName=data";

    /**
     * 企业资源动态
     */
    public static final String RESOURCE_ACTION = "app/customer.do?resourceAction";

    /**
     * 企业资源大数据
     */
    public static final String RESOURCE_ACTION_LIST = "app/customer.do?resourceActionList";

    /**
     * 统计计数
     */
    public static final String COUNTER = "app/counter.do";

    /**
     * 企业资源整体大数据接口
     */
    public static final String RESOURCE_COMPANY_ACTION = "app/customer.do?companyData";

    /**
     * 企业资源整体动态接口
     */
    public static final String RESOURCE_COMPANY_ACTION_LIST = "app/customer.do?companyActionList";
    /**
     * 获取表单
     */
    public static final String FORM_LIST = "app/customer.do?formList";

    /**
     * 快捷回复
     */
    public static final String QUICK_REPLY = "app/quick_reply.do";

    /**
     * 快捷回复新增
     */
    public static final String QUICK_REPLY_ADD = "app/quick_reply.do?_eventName=add";
    /**
     * 最近使用
     */
    public static final String QUICK_REPLY_RECENT = "app/quick_reply.do?_eventName=recentAll";
    /**
     * 新增最近使用
     */
    public static final String QUICK_REPLY_ADDRECENT = "app/quick_reply.do?_eventName=addRecent";

    /**
     * 快捷回复删除
     */
    public static final String QUICK_REPLY_DELETE = "app/quick_reply.do?_eventName=delete";

    /**
     * 名片分数
     */
    public static final String CARD_SCORE = "app/card.do?score";

    /**
     * 创建空间
     */
    public static final String CREATE_SPACE = "app/space.do?createSpace";

    /**
     * 空间管理界面
     */
    public static final String SPACE = "app/space.do";

    /**
     * 重命名
     */
    public static final String SPACE_RENAME = "app/space.do?rename";

    /**
     * 删除
     */
    public static final String SPACE_DEL = "app/space.do?del";

    /**
     * 空间列表
     */
    public static final String SPACE_LIST = "app/space.do?spaceList";

    /**
     * 创建名片
     */
    public static final String CARD_CREATE = "app/card.do?create";

    /**
     * 名片信息
     */
    public static final String CARD_INFO = "app/card.do?info";

    /**
     * 修改名片-修改
     */
    public static final String CARD_INFO_EDIT = "app/card.do?edit";

    /**
     * 修改名片-启用
     */
    public static final String CARD_ABLE = "app/card.do?able";

    /**
     * 修改名片-停用
     */
    public static final String CARD_DISABLE = "app/card.do?disable";

    /**
     * 修改密码
     */
    public static final String MODIFY_PWD = "app/card_set.do?_eventName=password";

    /**
     * 申请公司
     */
    public static final String OPEN_COMPANY = "app/team.do?create";

    /**
     * 加入企业
     */
    public static final String JOIN_COMPANY = "app/team.do?join";

    /**
     * 审核列表
     */
    public static final String AUDIT_LIST = "app/team.do?auditList";

    /**
     * 切换企业
     */
    public static final String SWITCH_TEAM = "app/team.do?switchTeam";

    /**
     * 供应商
     */
    public static final String COMPANY_SERVICE = "app/team.do?provideService";

    /**
     * 拒绝加入企业
     */
    public static final String JOIN_REJECT = "app/team.do?joinReject";
    /**
     * Uses the same app/team.do script and the same bare-word action style as JOIN_REJECT just
     * above, but sends the createReject action instead of joinReject. By its value it belongs with
     * the create actions, such as OPEN_COMPANY's app/team.do?create, rather than with the join
     * actions.
     */
    public static final String JOIN_TEAM_REJECT = "app/team.do?createReject";

    /**
     * 同意加入企业
     */
    public static final String JOIN_APPROVE = "app/team.do?joinApprove";
    /**
     * Follows the same scheme as JOIN_TEAM_REJECT: the app/team.do script with the createApprove
     * action, not the joinApprove action of JOIN_APPROVE. Going by the value rather than the name,
     * it pairs with JOIN_TEAM_REJECT as the approve and reject actions on the create side.
     */
    public static final String JOIN_TEAM_APPROVE = "app/team.do?createApprove";

    /**
     * 更新企业
     */
    public static final String TEAM_EDIT = "app/team.do?edit";

    /**
     * 修改欢迎语
     */
    public static final String CHANGE_WELCOMEMSG = "app/miniapp_set.do?_eventName=changeWelcomeMsg";

    /**
     * 修改分享语
     */
    public static final String CHANGE_SHAREMSG = "app/miniapp_set.do?_eventName=changeShareMsg";

    /**
     * 个人-更改电子名片标签
     */
    public static final String CHANGE_LABELS = "app/miniapp_set.do?_eventName=changeLabels";

    /**
     * 个人-更改电子名片介绍
     */
    public static final String CHANGE_PROFILE_DESC = "app/miniapp_set.do?_eventName=changeIntro";

    /**
     * 个人-更改语音
     */
    public static final String CHANGE_AUDIO = "app/miniapp_set.do?_eventName=changeAudio";

    /**
     * 个人-更改头像
     */
    public static final String CHANGE_AVATAR = "app/miniapp_set.do?_eventName=changeAvatar";

    /**
     * 个人-更改图片
     */
    public static final String CHANGE_PICS = "app/miniapp_set.do?_eventName=changePics";

    /**
     * 个人-更改视频
     */
    public static final String CHANGE_VIDEO = "app/miniapp_set.do?_eventName=changeVideo";

    /**
     * 设置相互接待
     */
    public static final String CHANGE_CARDFRIEND = "app/customer.do?_eventName=changeCardFriend";

    /**
     * 机器人回复保存
     */
    public static final String CUSTOMER_ADDUSEFULTEXT = "app/customer.do?_eventName=addUsefulText";

    /**
     * 机器人回复标记
     */
    public static final String CUSTOMER_MARKUSEFULTEXT = "app/customer.do?_eventName=markUsefulText";

    /**
     * 机器人回复删除
     */
    public static final String CUSTOMER_REMOVEUSEFULTEXT = "app/customer.do?_eventName=removeUsefulText";

    /**
     * 机器人回复列表
     */
    public static final String CUSTOMER_USEFULTEXTS = "app/customer.do?_eventName=usefulTexts";

    /**
     * 忽略企业信息
     */
    public static final String IGNORE_COMPANY = "app/team.do?ignore";

    /**
     * 消息推送-获取
     */
    public static final String SETTING_PUSH = "app/setting.do";

    /**
     * 生成二维码
     */
    public static final String GEN_QRCODE = "app/gen_qr_code.do";

    /**
     * 消息推送-更新
     */
    public static final String SETTING_PUSH_UPDATE = "app/setting.do?infoEdit";

    /**
     * 名片设置
     */
    public static final String SETTING = "app/card_set.do";

    /**
     * 权限-查看
     */
    public static final String FETCH_CARDPERMISSION = "app/setting.do?fetchCardPermission";

    /**
     * 权限-修改
     */
    public static final String SET_CARDPERMISSION = "app/setting.do?setCardPermission";

    /**
     * 权限-级别
     */
    public static final String FETCH_LEVELLIST = "app/team.do?fetchLevelList";

    /**
     * 权限-获取下级企业
     */
    public static final String FETCH_SUBCOMPANY = "app/team.do?fetchSubCompany";

    /**
     * 转发裂变-设置
     */
    public static final String SET_TEAMREWARD = "app/team.do?setTeamReward";

    /**
     * 升级配置
     */
    public static final String UPGRADE_CONF = "app/upgrade.do?conf";

    /**
     * 升级
     */
    public static final String UPGRADE = "app/upgrade.do";

    /**
     * 注册协议
     */
    public static final String PROTOCOL = "app/protocol.do";

    /**
     * 教程
     */
    public static final String TUTORIAL = "h5/tutorial.do";

    /**
     * 教程视频
     */
    public static final String TUTORIAL_VIDEO = "h5/tutorial.do?video";

    /**
     * 用户协议
     */
    public static final String PROTOCOL_INFORMATION = "app/protocol.do?information";

    /**
     * 隐私协议
     */
    public static final String PRIVACY = "app/protocol.do?privacy";

    /**
     * 第三方SDK协议
     */
    public static final String PROTOCOL_SDK = "app/protocol.do?sdk";

    /**
     * 任务列表
     */
    public static final String TASK = "app/task.do";

    /**
     * 我的任务列表
     */
    public static final String TASK_MY = "app/task.do?listByCardId";

    /**
     * 任务取消
     */
    public static final String TASK_CANCEL = "app/task.do?cancel";

    /**
     * 任务统计
     */
    public static final String TASK_STAT = "app/task.do?stat";

    /**
     * 创建任务
     */
    public static final String TASK_CREATE = "app/task.do?create";

    /**
     * 任务详情
     */
    public static final String TASK_DETAIL = "app/task.do?detail";

    /**
     * 任务详情信息
     */
    public static final String TASK_DEAL_INFO = "app/task.do?detailInfo";

    /**
     * 创建子企业
     */
    public static final String CREATE_CHILDTEAM = "app/team.do?createChildTeam";

    /**
     * 申请专属服务
     */
    public static final String CREATE_OWNMINI = "h5/apply/exclusive.do";

    /**
     * 跳转支付的表单
     */
    public static final String CREATE_TEAMFORM = "h5/payment.do?createTeamForm";

    /**
     * 跳转付款充值
     */
    public static final String PAYMENT_TOPUPFORM = "h5/payment.do?topupForm";

    /**
     * IM客户信息
     **/
    public static final String IM_CUSTOMER = "app/im_customer.do";
    /**
     * IM获取用户签名
     */
    public static final String GETUSERSIG = "im/usersign.do";
    /**
     * 企业信息
     **/
    public static final String TEAM_INFO = "app/team.do?info";
    /**
     * 禁用企业
     **/
    public static final String TEAM_DISABLE = "app/team.do?disable";
    /**
     * 启用企业
     **/
    public static final String TEAM_ABLE = "app/team.do?able";
    /**
     * 企业分数
     **/
    public static final String TEAM_SCORE = "app/team.do?score";
    /**
     * 新增部门
     **/
    public static final String DEPARTMENT_CREATE = "app/department.do?create";
    /**
     * 重命名部门
     **/
    public static final String DEPARTMENT_EDIT = "app/department.do?rename";
    /**
     * 删除部门
     **/
    public static final String DEPARTMENT_DELETE = "app/department.do?delete";

    /**
     * 评论列表
     **/
    public static final String COMMENT = "app/comment.do";

    /**
     * 评论添加
     **/
    public static final String COMMENT_ADD = "app/comment.do?_eventName=add";

    /**
     * 评论删除
     **/
    public static final String COMMENT_DELETE = "app/comment.do?_eventName=delete";

    /**
     * 推荐评论
     **/
    public static final String COMMENT_RECOMMEND = "app/comment.do?_eventName=addRecommend";
    /**
     * 取消推荐
     **/
    public static final String COMMENT_CANCEL_RECOMMEND = "app/comment.do?_eventName=cancelRecommend";
}
