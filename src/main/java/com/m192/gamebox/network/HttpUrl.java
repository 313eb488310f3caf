/*
 * Holds the app's server endpoints as static strings, each made by joining one of a few base
 * prefixes with a path. Fields built with getMode() take their base from isDebug, but only once.
 * Static fields initialize in declaration order when the class loads, so the value isDebug has at
 * that moment fixes their prefix, and later changes to it leave them untouched. Other entries use
 * URL_SPECIAL, URL_WWW or a fixed absolute address. Most fields are not final, and reassigning a
 * prefix later does not rebuild strings already derived from it.
 */
package com.m192.gamebox.network;

public class HttpUrl {

    /**
     * Root prefix. Only URL_USER_TOURIST and URL_WEICHAT_LOGIN append to it, and both are final,
     * so they keep the value it had at class load.
     */
    public static String URL_WWW = "https://main.box.example/";

    /**
     * Prefix for entries that ignore isDebug. For example, get_type_game becomes this prefix plus
     * index/allTypeGame whatever mode is set.
     */
    public static String URL_SPECIAL = "http://data.site.example/index.php/home/";

    /**
     * Both mode prefixes hold the same string, so getMode() yields the same base whichever branch
     * runs. Both end in a slash, which the paths appended below rely on and which Retrofit
     * requires of the base URL that API passes it.
     */
    public static String URL_DEBU = "https://main.box.example/GoldBox/";
    public static String URL_RELEASE = "https://main.box.example/GoldBox/";

    //图片验证码
    public static String getCode = URL_SPECIAL + "index/getCode";
    //模拟登陆必要
    public static final String URL_USER_TOURIST = URL_WWW + "Sdkapi/visitors/visitors";

    //微信oauth2.0登录
    public static String GET_CODE_REQUEST = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

    //微信上报用户unionID
    public static final String URL_WEICHAT_LOGIN = URL_WWW + "Sdkapi/Login/bang_handle";

    //微信获取用户信息的API
    public static String GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    //QQ获取用户的unionID
    public static String GET_QQ_UNIONID = "https://graph.qq.com/oauth2.0/me?access_token=ACCESSTOKEN&unionid=1";

    /**
     * This must stay declared above the first getMode() field. Static initializers run top to
     * bottom, and a declaration placed lower would still read false while those fields were being
     * built.
     */
    public static boolean isDebug = true;

    /**
     * Reports isDebug unchanged; getMode() branches on it.
     */
    public static boolean getLog() {
        return isDebug;
    }

    /**
     * Returns URL_DEBU when isDebug is true, otherwise URL_RELEASE. Because isDebug is true at
     * class load, login_url becomes URL_DEBU plus user/login, and likewise for every getMode()
     * field below.
     */
    public static String getMode() {
        if (getLog()) {
            return URL_DEBU;
        } else {
            return URL_RELEASE;
        }
    }

    //首页封面
    public static final String get_img = getMode() + "user/getloading";

    //	升级
    public static String get_update_url = URL_SPECIAL + "index/versionCode";

    //极光接口
    public static String get_jpush_url = URL_SPECIAL + "Apicloud/Getjpush/start";

    //所有游戏列表
    public static String get_all_game = getMode() + "game/allGame";

    //	游戏分类列表
    public static String get_type_game = URL_SPECIAL + "index/allTypeGame";

    /**
     * This is a fixed absolute address built from no prefix. Neither isDebug nor a reassigned
     * prefix changes it, and being final it cannot be reassigned either.
     */
    public static final String DOWN_LOAD_NEW = "http://dl.box.example/two/game.html";

    //	下载地址
    public static String get_download_url = URL_SPECIAL + "one/game";

    //	首页轮播接口
    public static String get_slide_url = URL_SPECIAL + "index/gameSlide";

    //  首页最受欢迎
    public static String get_newgame_url = getMode() + "game/newgame";

    /**
     * Built on URL_SPECIAL rather than getMode(), so unlike get_newgame_url above it does not
     * follow isDebug.
     */
    public static String get_synewgame_url = URL_SPECIAL + "index/newgame_index";

    //  首页最热打折
    public static String get_hotgame_url = URL_SPECIAL + "index/hotgame";

    //  首页弹出广告
    public static String get_adv_url = URL_SPECIAL + "gm/mvSlide";

    //  首页推荐
    public static String get_recommend_url = URL_SPECIAL + "index/index";

    //	区服查询
    public static String get_server_url = URL_SPECIAL + "index/getserver";

    //  全部区服
    public static String get_allsearch_url = URL_SPECIAL + "index/search";

    //	游戏搜索
    public static String get_search_url = URL_SPECIAL + "index/toSearch";

    //游戏详情
    public static String get_gamedetail_url = URL_SPECIAL + "index/gameDetails";

    //游戏评论获取
    public static String get_gamedetailcomments_url = getMode() + "Comments/get";

    /**
     * Shares the Comments/ path group and mode base with get_gamedetailcomments_url but ends in
     * listscomments, a separate endpoint.
     */
    public static String get_Segamedetailcomments_url = getMode() + "Comments/listscomments";

    //评论点赞
    public static String get_likegamedetailcomments_url = getMode() + "Comments/good";

    //游戏评论发表
    public static String send_gamedetailcomments_url = getMode() + "Comments/commit";

    //赠送T币(广告)
    public static String event_message = getMode() + "gm/tjSlide";

    //普通注册
    public static String normal_register_url = getMode() + "user/GeneralReg";

    //获取验证码
    public static String yzm_url = getMode() + "user/yzm";

    //找回密码
    public static String forgetpwd_url = getMode() + "user/forgetPassword";

    /**
     * 手机注册
     */
    public static String phone_register_url = getMode() + "user/register";

    /**
     * 登陆
     */

    public static String login_url = getMode() + "user/login";


    /**
     * 最受欢迎接口
     */
    public static String gift_hot = getMode() + "gift/hotgift";

    /**
     * 高价回收接口
     */
    public static String gift_senior = getMode() + "gift/senior";

    /**
     * 专属定制接口
     */
    public static String gift_exclusive = getMode() + "gift/exclusive";


    /**
     * 获取角色信息
     */
    public static final String getRebateUserMessage = getMode() + "part/getinfo";

    //返利申请检测接口
    public static final String getRebateMessage = getMode() + "gm/checkFanli";

    //	提交申请返利接口
    public static final String submitRebateInfo = getMode() + "gm/applyFanli";

    //	返利申请列表接口
    public static final String getRebateRecord = getMode() + "gm/listFanli";

    /**
     * 天天返利接口
     */
    public static String get_rebate_event = getMode() + "Information/fanlihuodong";

    /**
     * 新服 预告
     */
    public static String get_new_service =getMode() + "Information/xinfuyugao";

    /**
     * V币活动接口
     */
    public static final String url_game_fenbao = "http://wap.shop.example/game/fanbao";

    //实名认证
    public static String getAuthentication =getMode() + "user/is_check";

    //实名认证
    public static String setAuthentication =getMode() + "user/idcheck";


    /**
     * Sits under the gift/ path group on the mode base, beside gift_hot, gift_senior and
     * gift_exclusive.
     */
    public static String getNovice = getMode() + "gift/novice";


    /*礼包图标
	* */
    public static String getMygift =URL_SPECIAL + "index/mygift";


    /**
     * Under the mode base's user/ group, the same group as login_url and the registration entries.
     */
    public static String getBinding =getMode() + "user/phoneBinding";


    /**
     * Uses URL_SPECIAL, so unlike the gift/ entries built on getMode() it stays fixed regardless
     * of isDebug.
     */
    public static String getGameDetialGiftBag =URL_SPECIAL + "index/gameGift";

    /**
     * 游戏资讯
     */
    public static String getMessage1=URL_SPECIAL+"index/news";
    //活动公告
    public static String getMessage2=URL_SPECIAL+"index/activitys";
    //游戏攻略
    public static String getMessage3=URL_SPECIAL+"index/raiders";
    //游戏评测
    public static String getMessage4=URL_SPECIAL+"index/evaluating";

    //游戏区服详情
    public static String get_game_server_url=URL_SPECIAL+"index/detailserver";

    //游戏页信息
    public static String get_gameDetailsInfomation_url=URL_SPECIAL+"index/getInfomation";

    /**
     * 修改昵称
     */
    public static String get_changename_url = getMode() + "user/setName";

    /**
     * 校验是否是超级会员
     */
    public static String get_checkIsVip_url = getMode() + "Supermember/getSupermember";

    /**
     * 修改密码
     */
    public static String set_pass_url = getMode() + "user/setPass";

    /**
     * 关于我们
     */
    public static String get_customer_url = getMode() + "user/about";

    /**
     * GM会员
     */
    public static String get_gmgame_url = getMode() + "game/gmgame";

    /**
     * 得到注册协议
     */
    public static String agreement_url = getMode() + "user/information";
    //微信支付
    public static String wxpay_url = getMode() + "Wxpay/wxpay";
    /**
     * Same mode base as wxpay_url but a separate path, WxpayBuySupermember/wxpay.
     */
    public static String wxvippay_url = getMode() + "WxpayBuySupermember/wxpay";
    //支付宝支付
    public static String alipay_url = getMode() + "Alipay/alipay";
    /**
     * Pairs with alipay_url the way wxvippay_url pairs with wxpay_url: same base, with the path
     * group AlipayBuySupermember instead.
     */
    public static String aliViPpay_url = getMode() + "AlipayBuySupermember/alipay";

    //查询T币
    public static String search_ptb_url = getMode() + "Pay/index";

    //T币转让记录
    public static String ptb_record_url = getMode() + "Pay/ptbRecord";

    //T币游戏记录
    public static String ptb_gameRecord_url = getMode() + "Pay/gameRecord";

    //邀请游戏列表
    public static String get_invate_url = getMode() + "Invited/getlist";

    /**
     * 来邀请，赚钱 且玩
     */
    public static final String getInvateMessage =getMode() + "welcome/about";

    /**
     * 金币商城 综合排列兑换列表
     */

    public static String get_mall_index_url = getMode() + "Shop/index";

    /**
     * 礼品详情url
     */
    public static String get_mall_detail_url = getMode() + "Shop/gift";

    /**
     * 礼品列表url
     */
    public static String get_mall_list_url = getMode() + "Shop/listgift";
    /**
     * 兑换记录
     */
    public static String get_exchage_record_url = getMode() + "Shop/score";


    /**
     * 礼品兑换
     */
    public static String get_mall_dogift_url = getMode() + "Shop/dogift";


    //	查询积分
    public static String get_mall_score_url = getMode() + "Shop/checkjf";


    /**
     * 超级会员 金币
     */
    public static String get_mall_coin_url = getMode() + "GoldCoin/getcoin";

    //	超级会员兑换
    public static String get_exchange_coin_url = getMode() + "GoldCoin/exchangedjq";

    //	添加收货地址
    public static String put_address__url = getMode() + "Shop/addaddress";

    //	积分任务
    public static String get_make_score__url = getMode() + "Shop/task";

    //	签到
    public static String get_mall_sign__url = getMode() + "Shop/signin";

    //	签到任务
    public static String mall_gettask_url = getMode() + "Shop/gettask";

    //	签到记录
    public static String signlog_log_url = getMode() + "Shop/signin_log";
    //	支持换币的游戏列表
    public static String exchange_game_url = getMode() + "GoldCoin/gamelist";

    /**
     * Mode-based path in the Jzpay/ group. JZVippay_url below uses the separate Jzsvip/ group on
     * the same base.
     */
    public static String JZpay_url = getMode() + "Jzpay/pay";

    /**
     * Built from whatever getMode() returned at class load. It is not final, so it can be
     * reassigned, but changing isDebug alone leaves it as built.
     */
    public static String JZVippay_url = getMode() + "Jzsvip/pay";


    /**
     * Final and built on URL_SPECIAL, so it is fixed once the class loads, like the other
     * URL_SPECIAL entries.
     */
    public static final String url_game_Type = URL_SPECIAL + "index/gamestypes";

    //交易界面的接口
    //Ptb支付购买接口
    public static final String PTB_PAY = getMode()+"Buyxiaohaoalipay/buy";
    //微信支付购买
    public static final String WECHAT_PAY = getMode()+"Buyxiaohaowx/buy";
    //交易的所有列表
    public static final String DEAL_LIST = getMode()+"transaction/transactionlists";
    //已交易的列表
    public static final String DEAL_RECORD = getMode()+"transaction/trades";
    //搜索交易内容
    public static final String SEARCHER_GAME = getMode()+"transaction/searchxiaohaogamelists";
    //交易出售界面的游戏分类
    public static final String DEALSELL_GAME = getMode()+"transaction/gamelists";
    //交易出售界面的游戏小号分类
    public static final String DEALSELL_XIAOHAO = getMode()+"transaction/xiaohaolists";
    //交易出售界面的下架
    public static final String DEALSELL_OFF = getMode() + "transaction/off";
    //交易出售界面的验证码
    public static final String DEALSELL_YZM = getMode() + "user/yzm2";
    //交易详情
    public static final String DEAL_DETAIL = getMode() + "transaction/details";

    //充值
    public static final String DEAL_JZPAY = getMode() + "Pigpay/buy";
}
