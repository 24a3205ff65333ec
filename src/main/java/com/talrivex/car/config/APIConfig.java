package com.talrivex.car.config;

/**
 * 请求的接口路径配置
 */
public class APIConfig {

    /**
     * 接口公共的根地址
     */
    public static final String URL_DEV = "http://10.22.1.9:8080/interfaces/mos!svcCallMangeByMOS";

    /**
     * 业务首页接口-请求参数不包含token值 (lat=纬度&lon=经度&cityCode=城市编码)
     */
    public static final String BUSINESS_HOME = "businessHome";

    /**
     * 促销活动列表查询接口-请求参数不包含token值
     */
    public static final String PROMOTION_LIST = "promotionList";

    /**
     * 基础服务业务列表查询接口-请求参数不包含token值
     */
    public static final String BASIC_SERVICE_BUSINESS_LIST = "basicServiceBusinessList";

    /**
     * 基本服务下的量贩广播券的内容
     */
    public static final String BOOK_DETAIL = "bookDetail";

    /**
     * 保养服务广播券详情
     */
    public static final String MAINTAIN_DETAIL = "maintainDetail";

    /**
     * 促销活动详情接口-请求参数不包含token值
     */
    public static final String PROMOTION_DETAIL = "promotionDetail";

    /**
     * 获取优惠卷
     */
    public static final String GET_COUPON = "getCoupon";

    /**
     * 我的优惠卷查询接口
     */
    public static final String COUPON_LIST = "myCouponList";

    /**
     * 保养预约下单成功（生成定单）
     */
    public static final String BOOK_BUILD_ORDER = "bookBuildOrder";

    /**
     * 支付宝创建支付宝提交请求报文 中的code:当前成功后创建一个订单号的唯一标示
     */
    public static final String CREATE_PAY_ORDER = "payBuildOrder";

    /**
     * 支付宝的异步回调接口
     */
    public static final String ALIPAY_NOTIFY = "notify!alipayNotify";

    /**
     * 微信的异步回调接口
     */
    public static final String WECHAT_NOTIFY = "notify!wxPayNotify";

    /**
     * 支付成功后调用的接口：参数orderId (订单ID) 最后由微信、支付宝平台成功后 调用，已经将参数全部潜入url中 此地址
     * 为后台接受返回的成功与失败处理
     */
    public static final String PAY_ORDER = "payOrder";


    /**
     * 添加意见反馈接口
     */
    public static final String OPINION = "addFeedback";

    /**
     * 请求手机验证码
     */
    public static final String GET_IDENTIFY_CODE = "getIdentifyCode";

    /**
     * 自动登录接口 请求参数不包含token值
     */
    public static final String LOGIN = "login";

    /**
     * 注册推送token
     */
    public static final String REGISTERED_TOKEN = "registeredToken";


    /**
     * 圈子列表 -- 我的圈子列表 -- 客户近一年评论过的列表 -- 第一页的前5条数据
     */
    public static final String COMMENT_TREND = "commentTrend";

    /**
     * 圈子列表 -- 我的圈子车友圈好友动态说说列表 - 只请求第一页
     */
    public static final String MY_TREND = "myTrend";

    /**
     * 圈子列表 -- 我的圈子车友圈好友动态说说列表 -- 满足条件： 客户昨天之前点赞过的、客户近一年评论过的列表 -- first
     * pageSize nowPage
     */
    public static final String TRENDLIST = "trendList";

    /**
     * 发布朋友圈动态
     */
    public static final String PUBLISH_TREND = "publishTrend";

    /**
     * 发布评论
     */
    public static final String PUBLISH_COMMENT = "publishComment";

    /**
     * 点赞
     */
    public static final String LIKE_TREND = "likeTrend";

    /**
     * 删除说说
     */
    public static final String DELETE_TREND = "deleteTrende";

    /**
     * 获取我的爱车接口
     */
    public static final String MY_CAR_LIST = "myCarList";

    /**
     * 获取我的个人信息接口
     */
    public static final String MY_INFO = "personalInfo";

    /*
     * 设置默认爱车
	 */
    public static final String SET_DEFAULT_CAR = "setDefultCar";

    /**
     * 沟通反馈
     */
    public static final String ISSUES_LIST = "issuesList";

    /**
     * 请求保险公司列表数据
     */
    public static final String INSURER_LIST = "insurerList";
    
    /**
     * 检查版本号
     */
    public static final String CHECK_VERSION = "checkVersion";

    /**
     * 删除爱车网络数据接口
     */
    public static final String DELETE_CAR = "deleteCar";

    /**
     * 上传用户头像接口
     */
    public static final String UPLOAD_HEADER_IMG = "uploadHeaderImg";

    /**
     * 上传骑手图片接口
     */
    public static final String UPLOAD_RIDER_IMG = "uploadRiderImg";

    /**
     * 修改爱车网络数据接口
     */
    public static final String UPDATE_CAR = "updateCar";

    /**
     * 添加爱车网络数据接口
     */
    public static final String ADD_CAR = "addCar";

    /**
     * 获取品牌列表数据
     */
    public static final String CAR_BRAND_LIST = "carBrandList";

    /**
     * 获取品牌系列数据
     */
    public static final String CAR_SERIES_LIST = "carSeriesList";

    /**
     * 获取车系型号数据
     */
    public static final String CAR_MODEL_LIST = "carModelList";

    /**
     * 保存个人信息
     */
    public static final String SAVE_PERSONAL_INFO = "savePersonalInfo";

    /**
     * 查询该城市指定促销活动数据
     */
    public static final String GETPROMOTIONCITY = "getPromotionCity";

    /**
     * 订单列表
     */
    public static final String MY_ORDER_LIST = "orderList";

    /**
     * 订单储存
     */
    public static final String CREATEORDER = "createOrder";

    /**
     * 订单详情
     */
    public static final String ORDER_DETAIL = "orderDetail";

    /**
     * 微信预支付订单接口
     */
    public static final String WECHAT_PREPAY_ORDER = "wechatPrePayOrder";

    /**
     * 取消订单接口
     */
    public static final String CANCLE_ORDER = "cancleOrder";

    /**
     * 转移车牌号接口
     */
    public static final String MOVE_CAR = "moveCar";
    
    /**
     * 收藏店铺
     */
    public static final String COLLECTION_BUSINESS = "collectionBusiness";
    
    /**
     * 取消收藏店铺
     */
    public static final String CANCLE_BUSINESS = "cancelCollection";
    
    /**
     * 收藏列表
     */
    public static final String COLLECTION_LIST = "collectionList";
    
    /**
     * 服务站列表
     */
    public static final String BUSINESS_LIST_MAP = "businessListMap";
    
    /**
     * 评论列表
     */
    public static final String COMMENT_LIST = "commentList";

    /**
     * 获取首页信息
     */
    public static final String GET_HOME_INFO = "getHomeInfo";

}
