/*
 * Builds every server endpoint URL the app calls, as static constants that append a relative path
 * to BASE. BASE is read from the "garmetro.server" system property, with a built-in fallback.
 * Because BASE comes from a method call, it is not a compile-time constant. The whole set is
 * therefore computed once, when Path is first loaded, and setting the property after that has no
 * effect. Endpoints are grouped by their first path segment (user, product, order, master, msg),
 * and each constant holds a complete URL that callers pass on unchanged.
 */
package com.garmetro.utils;

public class Path {

    /**
     * BASE must end with a slash because each endpoint is joined on with no separator. For
     * example, a base ending in "/photography/" makes PATHLOGIN that base followed by
     * "user/login.do". Without the trailing slash the last segment and "user" would run together.
     */
    public static final String BASE = System.getProperty("garmetro.server", "http://203.0.113.10:8888/photography/");//服务器地址

    public static final String PATHSERVICEDETAIL = BASE + "product/getServiceDetail.do"; //服务的详情
    public static final String PATHSERVLIST = BASE + "product/findServices.do"; //查找服务列表
    /**
     * PATHS is the bare base with nothing appended, for callers that add their own relative path.
     */
    public static final String PATHS = BASE;
    public static final String VERIFICATION_PATHS = BASE + "user/getCode.do";//验证码
    public static final String PATHMANAGEORDERFORM = BASE + "order/manageOrderForm.do";//管理订单

    public static final String PATHSSUBMITORDER = BASE + "order/submitOrderForm.do";//提交订单
    public static final String PATHSOTHERSERVICE = BASE + "product/getOtherService.do";//获取该商家的其他服务
    public static final String PATHMODIFYORDERSTATUS = BASE + "order/modifyOrderStatus.do";//改变订单状态的

    public static final String PATHSDOWEI = BASE + "order/doWeiXinRequest.do";
    public static final String PATHGETORDERDETAIL = BASE + "order/getOrderDetail.do";//获取订单的详情

    public static final String PATHREGISTER = BASE + "user/registerUser.do";//手机注册
    public static final String PATHLOGIN = BASE + "user/login.do";//手机登陆
    public static final String PATHFORGET = BASE + "user/forgetPasswd.do";//忘记密码
    public static final String PATHLOGOUT = BASE + "user/logout.do";//注销

    public static final String PATHWICHATRE= BASE + "user/bindRegisterUser.do";//微信注册

    public static final String PATHSQUARE = BASE + "product/photoSort.do";//广场
    public static final String PATHSRELEASEPHOTOL= BASE + "product/releasePhoto.do";//发布作品
    public static final String PATHSHENHE = BASE + "master/applyMaster.do";//审核


    public static final String PATHGUANGGAO = BASE + "product/getProductDetail.do";//获取专题的详情

    public static final String PATHHOMEHOT= BASE + "product/getPopularService.do";

    public static final String PATHCLICKLIKE= BASE + "product/clickPraise.do";//点赞


    public static final String PATHCLICKNOLIKE= BASE + "product/cancelPraise.do";//取消点赞


    public static final String PATHADDSERVICE = BASE + "product/addService.do";//发布服务

    public static final String PATHUPDATESERVICE = BASE + "product/updateService.do";//更新服务

    public static final String PATHSHOURU = BASE + "order/manageIncome.do";//收入信息
    public static final String PATHGETMONEYDETAIL = BASE + "order/getMoneyDetail.do";//提现详情
    public static final String PATHAPPLYMONEY = BASE + "order/applyMoney.do";//申请提现

    public static final String PATHFAN = BASE + "user/fansList.do";//获取粉丝列表


    public static final String PATHATTENTION = BASE + "product/focusPhotoSort.do";//获取关注广场列表

    /**
     * The perfectUserInfo endpoints differ only by their numeric suffix, and they are declared out
     * of numeric order (4 comes last). Nothing in this class ties a suffix to a field, so check
     * the pairing carefully when adding or editing one.
     */
    public static final String PATHSEX = BASE + "user/perfectUserInfo3.do";//性别

    public static final String PATHPETNAME = BASE + "user/perfectUserInfo2.do";//修改昵称

    public static final String PATHHEAD= BASE + "user/perfectUserInfo1.do";//修改头像

    public static final String PATHMODIFYPASSWORD= BASE + "user/perfectUserInfo5.do";//修改密码

    public static final String PATHWINCHAT = BASE + "user/perfectUserInfo6.do";//  绑定微信

    public static final String PATHMAILBOX = BASE + "user/perfectUserInfo7.do";// 邮箱

    public static final String PATHZHIFUBAO = BASE + "user/perfectUserInfo8.do";// 支付宝

    public static final String PATHCARD = BASE + "user/perfectUserInfo4.do";// 身份证

    public static final String PATHDELETEMESSAGE= BASE + "msg/deleteMessage.do";//删除消息

    public static final String PATHCOMMENT = BASE + "product/addComment.do";//添加评论

    public static final String PATHSERALL = BASE + "user/getMyServices.do";//获取自己所有服务的列表
    public static final String PATHPHOTOALL = BASE + "user/getMyPhotos.do";//获取自己所有照片的列表

    public static final String PATHLOOKMESSAGES = BASE + "msg/lookMessages.do";//获取自己所有消息的列表

    public static final String PATHPHOTODETAIL = BASE + "product/getPhotoDetail.do";//获取照片详情

    public static final String PATHREPORT = BASE + "product/reportPhoto.do";//举报

    public static final String PATHATT = BASE + "user/focusOtherUser.do";//关注ta

    public static final String PATHNOATT = BASE + "user/cancelFocusUser.do";//取消关注

    public static final String PATHME = BASE + "user/clickMe.do";// 我的   个人界面

    public static final String PATHCARDBIG = BASE + "user/clickMeCard.do";// 点击头像的名片

    public static final String PATHCLICKMONEY = BASE + "order/clickMoney.do";//点击提现

    public static final String PATHEXIT = BASE + "user/exit.do";//退出
    public static final String PATHATTLIE = BASE + "user/focusUsers.do";//关注列表
}
