package com.garmetro.utils;

public class Path {

    public static final String PATHSERVICEDETAIL = "http://203.0.113.10:8888/photography/product/getServiceDetail.do"; //服务的详情
    public static final String PATHSERVLIST = "http://203.0.113.10:8888/photography/product/findServices.do"; //查找服务列表
    public static final String PATHS = "http://203.0.113.10:8888/photography/";
    public static final String VERIFICATION_PATHS = "http://203.0.113.10:8888/photography/user/getCode.do";//验证码
    public static final String PATHMANAGEORDERFORM = "http://203.0.113.10:8888/photography/order/manageOrderForm.do";//管理订单

    public static final String PATHSSUBMITORDER = "http://203.0.113.10:8888/photography/order/submitOrderForm.do";//提交订单
    public static final String PATHSOTHERSERVICE = "http://203.0.113.10:8888/photography/product/getOtherService.do";//获取该商家的其他服务
    public static final String PATHMODIFYORDERSTATUS = "http://203.0.113.10:8888/photography/order/modifyOrderStatus.do";//改变订单状态的

    public static final String PATHSDOWEI = "http://203.0.113.10:8888/photography/order/doWeiXinRequest.do";
    public static final String PATHGETORDERDETAIL = "http://203.0.113.10:8888/photography/order/getOrderDetail.do";//获取订单的详情

    public static final String PATHREGISTER = "http://203.0.113.10:8888/photography/user/registerUser.do";//手机注册
    public static final String PATHLOGIN = "http://203.0.113.10:8888/photography/user/login.do";//手机登陆
    public static final String PATHFORGET = "http://203.0.113.10:8888/photography/user/forgetPasswd.do";//忘记密码
    public static final String PATHLOGOUT = "http://203.0.113.10:8888/photography/user/logout.do";//注销

    public static final String PATHWICHATRE= "http://203.0.113.10:8888/photography/user/bindRegisterUser.do";//微信注册

    public static final String PATHSQUARE = "http://203.0.113.10:8888/photography/product/photoSort.do";//广场
    public static final String PATHSRELEASEPHOTOL= "http://203.0.113.10:8888/photography/product/releasePhoto.do";//发布作品
    public static final String PATHSHENHE = "http://203.0.113.10:8888/photography/master/applyMaster.do";//审核


    public static final String PATHGUANGGAO = "http://203.0.113.10:8888/photography/product/getProductDetail.do";//获取专题的详情

    public static final String PATHHOMEHOT= "http://203.0.113.10:8888/photography/product/getPopularService.do";

    public static final String PATHCLICKLIKE= "http://203.0.113.10:8888/photography/product/clickPraise.do";//点赞


    public static final String PATHCLICKNOLIKE= "http://203.0.113.10:8888/photography/product/cancelPraise.do";//取消点赞


    public static final String PATHADDSERVICE = "http://203.0.113.10:8888/photography/product/addService.do";//发布服务

    public static final String PATHUPDATESERVICE = "http://203.0.113.10:8888/photography/product/updateService.do";//更新服务

    public static final String PATHSHOURU = "http://203.0.113.10:8888/photography/order/manageIncome.do";//收入信息
    public static final String PATHGETMONEYDETAIL = "http://203.0.113.10:8888/photography/order/getMoneyDetail.do";//提现详情
    public static final String PATHAPPLYMONEY = "http://203.0.113.10:8888/photography/order/applyMoney.do";//申请提现

    public static final String PATHFAN = "http://203.0.113.10:8888/photography/user/fansList.do";//获取粉丝列表


    public static final String PATHATTENTION = "http://203.0.113.10:8888/photography/product/focusPhotoSort.do";//获取关注广场列表

    public static final String PATHSEX = "http://203.0.113.10:8888/photography/user/perfectUserInfo3.do";//性别

    public static final String PATHPETNAME = "http://203.0.113.10:8888/photography/user/perfectUserInfo2.do";//修改昵称

    public static final String PATHHEAD= "http://203.0.113.10:8888/photography/user/perfectUserInfo1.do";//修改头像

    public static final String PATHMODIFYPASSWORD= "http://203.0.113.10:8888/photography/user/perfectUserInfo5.do";//修改密码

    public static final String PATHWINCHAT = "http://203.0.113.10:8888/photography/user/perfectUserInfo6.do";//  绑定微信

    public static final String PATHMAILBOX = "http://203.0.113.10:8888/photography/user/perfectUserInfo7.do";// 邮箱

    public static final String PATHZHIFUBAO = "http://203.0.113.10:8888/photography/user/perfectUserInfo8.do";// 支付宝

    public static final String PATHCARD = "http://203.0.113.10:8888/photography/user/perfectUserInfo4.do";// 身份证

    public static final String PATHDELETEMESSAGE= "http://203.0.113.10:8888/photography/msg/deleteMessage.do";//删除消息

    public static final String PATHCOMMENT = "http://203.0.113.10:8888/photography/product/addComment.do";//添加评论

    public static final String PATHSERALL = "http://203.0.113.10:8888/photography/user/getMyServices.do";//获取自己所有服务的列表
    public static final String PATHPHOTOALL = "http://203.0.113.10:8888/photography/user/getMyPhotos.do";//获取自己所有照片的列表

    public static final String PATHLOOKMESSAGES = "http://203.0.113.10:8888/photography/msg/lookMessages.do";//获取自己所有消息的列表

    public static final String PATHPHOTODETAIL = "http://203.0.113.10:8888/photography/product/getPhotoDetail.do";//获取照片详情

    public static final String PATHREPORT = "http://203.0.113.10:8888/photography/product/reportPhoto.do";//举报

    public static final String PATHATT = "http://203.0.113.10:8888/photography/user/focusOtherUser.do";//关注ta

    public static final String PATHNOATT = "http://203.0.113.10:8888/photography/user/cancelFocusUser.do";//取消关注

    public static final String PATHME = "http://203.0.113.10:8888/photography/user/clickMe.do";// 我的   个人界面

    public static final String PATHCARDBIG = "http://203.0.113.10:8888/photography/user/clickMeCard.do";// 点击头像的名片

    public static final String PATHCLICKMONEY = "http://203.0.113.10:8888/photography/order/clickMoney.do";//点击提现

    public static final String PATHEXIT = "http://203.0.113.10:8888/photography/user/exit.do";//退出
    public static final String PATHATTLIE = "http://203.0.113.10:8888/photography/user/focusUsers.do";//关注列表
}
