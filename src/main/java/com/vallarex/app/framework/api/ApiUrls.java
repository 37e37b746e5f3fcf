/*
 * Holds the keys that name each server call as public static String fields; the class has no
 * methods and nothing in it sends or reads them. Most values are the prefix "qd.app." followed by
 * dot-separated words, while a set of ad calls start with "ad.qd.app." instead. The fields are not
 * final, so a read returns the field's current value, which the shown code sets only in its
 * initializer. The last block adds further names, many of which hold a string identical to a field
 * above, so code that reads either name gets equal keys.
 */
package com.vallarex.app.framework.api;

/**
 * Every member is static, so callers read a key as ApiUrls.name without making an instance.
 */
public class ApiUrls {
    //接口
    public static String couponUser = "qd.app.coupon.user"; // 用户主页领取优惠券

    /**
     * This key and lifeMerchantGoodsUpdate, lifeMerchantGoodsAdd and lifeMerchantGoodsDelete all
     * begin "qd.app.life.merchant.goods." and differ only in the last word, so a wrong final word
     * names a different call without any error here.
     */
    public static String lifeMerchantGoodsInit = "qd.app.life.merchant.goods.init"; // 生活版卖家修改可预约加减库存
    /**
     * The market keys form a set of list, list.info, info, addUpdate and delete; addUpdate keeps a
     * capital U, and since Java string comparison is case-sensitive the letters must stay as
     * written.
     */
    public static String lifeMerchantMarketDelete = "qd.app.life.merchant.market.delete"; // 生活版卖家删除预约市场项目
    public static String lifeMerchantMarketList = "qd.app.life.merchant.market.list"; // 预约市场项目列表
    /**
     * USER_COUPON_LIST in the last block holds this same string, so changing it here leaves that
     * name with the old value unless both are changed.
     */
    public static String couponMyList = "qd.app.coupon.my.list"; // 我的优惠券列表
    public static String couponList = "qd.app.coupon.list"; // 领取优惠券列表
    /**
     * couponSelectList and couponSelectMyList differ only by the word "my" inside the key, as do
     * couponList and couponMyList above.
     */
    public static String couponSelectList = "qd.app.coupon.select.list"; // 选择优惠券
    public static String couponSelectMyList = "qd.app.coupon.select.my.list"; // 我的可用优惠券
    /**
     * The color keys come in three, the bare key and then ".add" and ".del"; the size keys further
     * down follow the same pattern.
     */
    public static String lifeMerchantCateTypeColor = "qd.app.life.merchant.cate.type.color"; // 类型颜色
    public static String lifeMerchantCateTypeColorAdd = "qd.app.life.merchant.cate.type.color.add"; // 修改类型颜色
    public static String lifeMerchantCateTypeColorDel = "qd.app.life.merchant.cate.type.color.del"; // 删除类型颜色


    /**
     * The three merchant seckill keys sit under "qd.app.life.merchant.goods.seckill.", while the
     * user seckill keys later use a separate "qd.app.user.seckill." prefix.
     */
    public static String lifeMerchantGoodsSeckillList = "qd.app.life.merchant.goods.seckill.list"; // 商家秒杀商品
    public static String lifeMerchantGoodsSeckillCate = "qd.app.life.merchant.goods.seckill.cate"; // 商家秒杀商品类型
    public static String lifeMerchantGoodsSeckillSave = "qd.app.life.merchant.goods.seckill.save"; // 保存秒杀商品


    public static String lifeRecommendCateList = "qd.app.life.recommend.cate.list"; // 推荐栏目
    /**
     * recommendDataList in the last block holds this same string, so both names reach the same
     * call.
     */
    public static String lifeRecommendDataList = "qd.app.life.recommend.data.list"; // 栏目数据

    /**
     * The size keys carry "cate.type.size" with ".add" and ".del", while the plain read key
     * lifeMerchantCateTypeSize is declared further down rather than beside them.
     */
    public static String lifeMerchantCateTypeSizeAdd = "qd.app.life.merchant.cate.type.size.add"; // 修改类型海报图片和编号
    public static String lifeMerchantCateTypeSizeDel = "qd.app.life.merchant.cate.type.size.del"; // 删除类型海报图片和编号

    public static String lifeMerchantGoodsAttUpdate = "qd.app.life.merchant.goods.att.update"; // 更新退款和共享库存
    public static String lifeMerchantIsbookList = "qd.app.life.merchant.isbook.list"; // 可预约栏目
    public static String lifeMerchantCateTypeSize = "qd.app.life.merchant.cate.type.size"; // 编号海报图片
    public static String lifeMerchantMarketListInfo = "qd.app.life.merchant.market.list.info"; // 预约明细表
    /**
     * The word "descrption" is part of the key itself; appDescriptionList at the end holds this
     * same string under a differently spelled name, so a search by one name finds only one of
     * them.
     */
    public static String dataDescrptionList = "qd.app.data.descrption.list"; // 平台公告
    public static String dataHelpList = "qd.app.data.help.list"; // 平台帮助列表

    public static String lifeMerchantUnionList = "qd.app.life.merchant.union.list"; // 加盟商列表
    public static String userGoodsTypeAdd = "qd.app.user.goods.type.add"; // 添加收藏栏目
    public static String dataCustomService = "qd.app.data.custom.service"; // 客服信息
    /**
     * Ad keys do not share one prefix: this one starts "ad.qd.app." while adSearchList on the next
     * line starts "qd.app.ad.", so the field name alone does not tell which prefix a key has.
     */
    public static String adLifeGoodsList = "ad.qd.app.life.goods.list"; // 广告商品列表
    public static String adSearchList = "qd.app.ad.search.list"; // 广告简单的列表
    /**
     * The goods type set is add, edit and del here, plus userGoodsTypeList with ".list" further
     * down.
     */
    public static String userGoodsTypeEdit = "qd.app.user.goods.type.edit"; // 修改收藏栏目名称
    public static String cateChildList = "qd.app.cate.child.list"; // 分类级联
    public static String userGoodsTypeDel = "qd.app.user.goods.type.del"; // 删除收藏栏目
    public static String userSubMerchant = "qd.app.user.sub.merchant"; // 关注商家
    public static String proposalReport = "qd.app.proposal.report"; // 意见举报
    public static String complaintReport = "qd.app.complaint.report"; // 投诉

    /**
     * Proxy purchase calls are spread over "qd.app.goods.release.proxy",
     * "qd.app.user.proxy.goods." and the "qd.app.pick.order." keys, so related calls are not
     * grouped under one prefix.
     */
    public static String goodsReleaseProxyCompute = "qd.app.goods.release.proxy.compute"; // 代购初始化 计算价格
    public static String userProxyGoodsPay = "qd.app.user.proxy.goods.pay"; // 用户代购下单
    public static String userSeckillDel = "qd.app.user.seckill.del"; // 删除秒杀
    public static String userFavFoods = "qd.app.user.fav.foods"; // 收藏
    public static String userSeckillList = "qd.app.user.seckill.list"; // 秒杀列表
    public static String userGoodsList = "qd.app.user.goods.list"; // 收藏商品列表
    public static String lifeMerchantGoodsList = "qd.app.life.merchant.goods.list"; // 卖家商品列表
    public static String lifeMerchantGoodsUpdate = "qd.app.life.merchant.goods.update"; // 卖家修改可预约
    public static String userGoodsInfo = "qd.app.user.goods.info"; // 用户代购信息
    public static String lifeMerchantGoodsDelete = "qd.app.life.merchant.goods.delete"; // 卖家删除
    /**
     * This key ends "calculate" while cartMerchantGoodsCalulate further down ends "calulate"; the
     * string is the identifier, so each is kept letter for letter.
     */
    public static String goodsOrderCalculate = "qd.app.goods.order.calculate"; // 到店下单
    public static String lifeGoodsFilterList = "qd.app.life.goods.filter.list"; // 商品

    /**
     * goodsOrderInit and goodsAgainOrderInit carry the same description but are distinct strings,
     * the second adding "again".
     */
    public static String goodsOrderInit = "qd.app.goods.order.init"; // 到店自提初始化
    public static String goodsSearchList = "qd.app.goods.search.list"; // 商品搜索列表
    public static String merchantSearchList = "qd.app.merchant.search.list"; // 商家搜索列表
    /**
     * FILTER_SELECT_URL in the last block holds this same string, and FILTER_DATA_URL there
     * repeats lifeFilterDataList.
     */
    public static String lifeShopFilterList = "qd.app.life.shop.filter.list"; // 商家
    public static String goodsAgainOrderInit = "qd.app.goods.again.order.init"; // 到店自提初始化
    /**
     * The "yp" keys appear in three forms: this "qd.app.yp.", lifeMerchantYpEdit under
     * "qd.app.life.merchant.yp.", and the adYp keys under "ad.qd.app.yp.".
     */
    public static String ypSearchList = "qd.app.yp.search.list"; // 页面广告
    public static String lifeFilterDataList = "qd.app.life.filter.data.list"; // 筛选框

    public static String lifeMerchantGoodsAdd = "qd.app.life.merchant.goods.add"; // 卖家上传
    public static String goodsReleaseProxy = "qd.app.goods.release.proxy"; // 代购初始化
    public static String userInfo = "qd.app.user.info"; // 用户信息
    public static String lifeMerchantGoodsType = "qd.app.life.merchant.goods.type"; // 生活商品类型

    /**
     * The wallet keys split merchant totals (total, today.total, month.total, month.group) from
     * the person totals and from the order lists for today and month, each a separate key.
     */
    public static String walletMerchantTotal = "qd.app.wallet.merchant.total"; // 总收入
    public static String userMerchantEnterInfo = "qd.app.user.merchant.enter.info"; // 商家信息
    /**
     * goods.food, type.goods.alllist and type.goods.list share one description but are three
     * different strings.
     */
    public static String lifeMerchantGoodsFood = "qd.app.life.merchant.goods.food"; // 商家分类商品
    /**
     * MERCHANT_GOODS_ALL in the last block holds this same string.
     */
    public static String lifeMerchantTypeGoodsAlllist = "qd.app.life.merchant.type.goods.alllist"; // 商家分类商品
    public static String walletMerchantTodayTotal = "qd.app.wallet.merchant.today.total"; // 今日收入

    public static String walletMerchantMonthTotal = "qd.app.wallet.merchant.month.total"; // 当月收入
    public static String lifeMerchantTypeGoodsList = "qd.app.life.merchant.type.goods.list"; // 商家分类商品
    public static String walletMerchantMonthGroup = "qd.app.wallet.merchant.month.group"; // 当月收入分组
    public static String userDelOutloginOpenid = "qd.app.user.del.outlogin.openid"; // 清除第三方账号
    /**
     * ordercommentMerchantInfo, ordercommentAdd and ordercommentInfo carry the same description
     * yet are three different strings.
     */
    public static String ordercommentMerchantInfo = "qd.app.ordercomment.merchant.info"; // 商家评论
    public static String orderUserGoodsCount = "qd.app.order.user.goods.count"; // 商家订单量

    public static String walletMerchantPersonTodayTotal = "qd.app.wallet.merchant.person.today.total"; // 今日收入金额
    public static String pickOrderCount = "qd.app.pick.order.count"; // 代购订单量
    public static String ordercommentUserList = "qd.app.ordercomment.user.list"; // 用户评论列表
    public static String walletMerchantPersonMonthTotal = "qd.app.wallet.merchant.person.month.total"; // 本月收入金额
    public static String userPhoneCheckCode = "qd.app.user.phone.check.code"; // 获取验证码
    public static String lifeMerchantPersonList = "qd.app.life.merchant.person.list"; // 配送员列表
    public static String walletMerchantOrderTodayList = "qd.app.wallet.merchant.order.today.list"; // 今日查询

    public static String register = "qd.app.register"; // 注册
    public static String userPhoneCheckCodeOk = "qd.app.user.phone.check.code.ok"; // 用户验证码验证
    public static String lifeMerchantPersonAdd = "qd.app.life.merchant.person.add"; // 添加配送员
    public static String walletMerchantOrderMonthList = "qd.app.wallet.merchant.order.month.list"; // 月查询
    public static String lifeMerchantPersonDel = "qd.app.life.merchant.person.del"; // 删除配送员
    /**
     * The key keeps the capital R of "unRegister"; userNoticeNoLogin's key likewise holds
     * "noLogin" in mixed case.
     */
    public static String unRegister = "qd.app.unRegister"; // 注销
    public static String userLogin = "qd.app.user.login"; // 登录
    public static String pickOrderMerchantList = "qd.app.pick.order.merchant.list"; // 配送员代购列表
    public static String splash = "qd.app.splash"; // 启动屏
    public static String userModifyArea = "qd.app.user.modify.area"; // 修改区域
    public static String pickOrderMerchantConfirm = "qd.app.pick.order.merchant.confirm"; // 订单配送员确认
    public static String version = "qd.app.version"; // 版本检测
    /**
     * The address keys use "adress" in both field names and strings; USER_ADDRESS_DELETE in the
     * last block spells its name with two d's but holds the same string as userAdressDel.
     */
    public static String userAdressAdd = "qd.app.user.adress.add"; // 用户添加地址
    public static String orderAdPay = "qd.app.order.ad.pay"; // 广告支付
    public static String orderGoodsEdit = "qd.app.order.goods.edit"; // 商家修改订单
    public static String orderMemoRecommendList = "qd.app.order.memo.recommend.list"; // 备注列表
    /**
     * RECOMMEND_LIST at the end holds this same string.
     */
    public static String hometopRecommender = "qd.app.hometop.recommender"; // 首页推荐
    public static String userAdressEdit = "qd.app.user.adress.edit"; // 用户修改地址
    public static String cartMerchantGoodsCalulate = "qd.app.cart.merchant.goods.calulate"; // 购物车结算
    public static String userOrderRefundInit = "qd.app.user.order.refund.init"; // 申请退款
    /**
     * SEARCH_KEY_RECOMMEND at the end holds this same string.
     */
    public static String searchRecommendWord = "qd.app.search.recommend.word"; // 搜索条
    public static String userAdressDel = "qd.app.user.adress.del"; // 删除地址
    /**
     * The three account expend keys (plain, ".sum", ".more") each have an upper-case twin at the
     * end holding the identical string.
     */
    public static String userMerchantOrderAccountExpendSum = "qd.app.user.merchant.order.account.expend.sum"; // 获取商家订单统计
    public static String userOrderRefundURequest = "qd.app.user.order.refund.u.request"; // 客户退款申请
    public static String homeNoticeRecommender = "qd.app.home.notice.recommender"; // 首页公告
    public static String adUserInfoList = "ad.qd.app.user.info.list"; // 广告可选用户列表
    public static String userMerchantOrderAccountExpend = "qd.app.user.merchant.order.account.expend"; // 订单统计列表
    public static String userOrderRefundUList = "qd.app.user.order.refund.u.list"; // 申请退款列表
    /**
     * PLACE_CATEGORY_LIST at the end holds this same string.
     */
    public static String lifePlaceCateRecommendList = "qd.app.life.place.cate.recommend.list"; // 美食栏目
    public static String userFavFoodsList = "qd.app.user.fav.foods.list"; // 用户收藏列表
    public static String userMerchantOrderAccountExpendMore = "qd.app.user.merchant.order.account.expend.more"; // 更多订单统计
    public static String ordercommentAdd = "qd.app.ordercomment.add"; // 商家评论
    public static String areaList = "qd.app.area.list"; // 地区列表
    public static String userSubMerchantList = "qd.app.user.sub.merchant.list"; // 关注的商家列表
    public static String adQueryOrderInfoid = "ad.qd.app.query.order.infoid"; // 广告信息
    public static String ordercommentInfo = "qd.app.ordercomment.info"; // 商家评论
    /**
     * areaSearch in the last block holds this same string under a shorter name.
     */
    public static String areaSearchList = "qd.app.area.search.list"; // 地区搜索列表
    public static String lifeMerchantPicList = "qd.app.life.merchant.pic.list"; // 商家列表图片
    public static String orderGoodsAdd = "qd.app.order.goods.add"; // 商家添加商品
    public static String ordercommentDelete = "qd.app.ordercomment.delete"; // 删除评论
    public static String areaOpenList = "qd.app.area.open.list"; // 开通地区
    public static String lifeMerchantPic = "qd.app.life.merchant.pic"; // 商家图片
    /**
     * ORDER_LIST at the end holds this same string under a different description, and
     * orderMerchantGoodsList a few lines down is a separate key; choose between them by the
     * string, not the description.
     */
    public static String orderUserGoodsList = "qd.app.order.user.goods.list"; // 商家订单列表
    public static String mapSearchKey = "qd.app.map.search.key"; // 地图搜索
    public static String areaRelateList = "qd.app.area.relate.list"; // 相关地区列表
    /**
     * The merchant dynamic keys keep "dynameic" in their strings across me.list, add and del.
     */
    public static String lifeMerchantDynameicMeList = "qd.app.life.merchant.dynameic.me.list"; // 我的动态列表
    public static String orderMerchantGoodsList = "qd.app.order.merchant.goods.list"; // 用户订单
    public static String mapSearchLocationAdress = "qd.app.map.search.location.adress"; // 根据地址查询
    /**
     * adInfoList and adInfoSave share one description but end ".list" and ".save".
     */
    public static String adInfoList = "ad.qd.app.info.list"; // 广告
    public static String lifeMerchantDynameicAdd = "qd.app.life.merchant.dynameic.add"; // 商家动态
    /**
     * ORDER_DELETE and DELETE_ORDER at the end both hold this string.
     */
    public static String orderGoodsDelete = "qd.app.order.goods.delete"; // 删除订单
    /**
     * USER_LOCATION at the end holds this same string.
     */
    public static String lifeUserGetLocation = "qd.app.life.user.get.location"; // 获取地理位置
    public static String adReleaseInit = "ad.qd.app.release.init"; // 发布广告下单初始化
    public static String lifeMerchantDynameicDel = "qd.app.life.merchant.dynameic.del"; // 删除动态
    public static String orderGoodsExpress = "qd.app.order.goods.express"; // 商家发货
    public static String pickOrderList = "qd.app.pick.order.list"; // 代购列表
    /**
     * The notice keys span all, noLogin, type.lst, read and del, plus NOTICE_URL's ".remind" key
     * in the last block.
     */
    public static String userNoticeAll = "qd.app.user.notice.all"; // 消息列表
    public static String orderGoodsConfirm = "qd.app.order.goods.confirm"; // 商家确认订单
    /**
     * The pick order keys cover snatch, assignment, sent, delivered.qr, complete, person.return,
     * pay and del, each a separate call with its own key.
     */
    public static String pickOrderSnatch = "qd.app.pick.order.snatch"; // 代购订单抢单
    public static String userProxyGoodsInfo = "qd.app.user.proxy.goods.info"; // 代购信息
    public static String userNoticeNoLogin = "qd.app.user.notice.noLogin"; // 用户未读消息统计
    public static String orderGoodsRefuse = "qd.app.order.goods.refuse"; // 商家拒单
    public static String pickOrderDeliveredQr = "qd.app.pick.order.delivered.qr"; // 代购订单确认送达
    public static String userProxyGoodsRefund = "qd.app.user.proxy.goods.refund"; // 代购订单退款
    public static String userNoticeTypeLst = "qd.app.user.notice.type.lst"; // 消息分类
    /**
     * ORDER_CONFIRM and CONFIRM_ORDER at the end both hold this string.
     */
    public static String orderUserConfirm = "qd.app.order.user.confirm"; // 用户确认收货
    public static String pickOrderComplete = "qd.app.pick.order.complete"; // 代购订单确认完成
    /**
     * adReleaseGoInit and orderAdPay share a description but are separate keys under different
     * prefixes.
     */
    public static String adReleaseGoInit = "ad.qd.app.release.go.init"; // 广告支付
    public static String userNoticeRead = "qd.app.user.notice.read"; // 消息已读
    /**
     * ORDER_CANCEL and CANCEL_ORDER at the end both hold this string.
     */
    public static String orderGoodsCancel = "qd.app.order.goods.cancel"; // 商家订单取消
    public static String pickOrderDel = "qd.app.pick.order.del"; // 删除代购单
    public static String cateTypeList = "qd.app.cate.type.list"; // 一级分类列表
    public static String userNoticeDel = "qd.app.user.notice.del"; // 删除消息
    /**
     * ORDER_PAY at the end holds this same string.
     */
    public static String orderMePay = "qd.app.order.me.pay"; // 用户订单支付
    public static String pickOrderSent = "qd.app.pick.order.sent"; // 代购订单取货完成
    public static String cateList = "qd.app.cate.list"; // 分类列表
    public static String lifeMerchantEnter = "qd.app.life.merchant.enter"; // 商家进驻
    public static String orderAliAppidKey = "qd.app.order.ali.appid.key"; // 阿里appid
    public static String pickOrderPersonReturn = "qd.app.pick.order.person.return"; // 订单订单归还
    public static String modulePicInfo = "qd.app.module.pic.info"; // 模块图片信息
    public static String lifeMerchantYpEdit = "qd.app.life.merchant.yp.edit"; // 商家广告编辑
    public static String wxpayAuthAuthorize = "qd.app.wxpay.auth.authorize"; // 微信授权
    public static String pickOrderInfo = "qd.app.pick.order.info"; // 获取代购信息
    public static String adComputePrice = "ad.qd.app.compute.price"; // 计算价格
    public static String lifeMerchantPhoneQuery = "qd.app.life.merchant.phone.query"; // 商家列表
    /**
     * payAuthUnbind, lifeMerchantAutoOrder and couponMerchantAvailableCouponList carry no
     * description; their keys, including the mixed-case "availableCouponList", are the only guide
     * to their calls.
     */
    public static String payAuthUnbind = "qd.app.pay.auth.unbind";
    public static String pickOrderPay = "qd.app.pick.order.pay"; // 代购订单支付
    public static String adInfoSave = "ad.qd.app.info.save"; // 广告
    public static String lifeMerchantMeInfo = "qd.app.life.merchant.me.info"; // 商家信息
    public static String lifeMerchantOpenState = "qd.app.life.merchant.open.state"; // 商家营业状态
    public static String alipayAuthAuthorize = "qd.app.alipay.auth.authorize"; // 支付宝授权
    public static String pickOrderAssignment = "qd.app.pick.order.assignment"; // 代购订单指派配送员
    public static String pickOrderBookMerchantList = "qd.app.pick.order.book.merchant.list"; // 订单可接单列表
    public static String adAdInfo = "ad.qd.app.ad.info"; // 发布广告
    public static String adDeleteInfo = "ad.qd.app.delete.info"; // 删除广告
    public static String pickOrderMerchantNoticePerson = "qd.app.pick.order.merchant.notice.person"; // 订单通知
    /**
     * ORDER_INFO at the end holds this same string.
     */
    public static String orderGoodsInfo = "qd.app.order.goods.info"; // 商家订单详细
    public static String lifeMerchantAutoOrder = "qd.app.life.merchant.auto.order";
    public static String lifeMerchantMarketAddUpdate = "qd.app.life.merchant.market.addUpdate"; // 新增或修改市场项目
    public static String lifeRealseCate = "qd.app.life.realse.cate"; // 地区分类
    public static String userGoodsTypeList = "qd.app.user.goods.type.list"; // 收藏类型
    public static String lifeMerchantMarketInfo = "qd.app.life.merchant.market.info"; // 市场项目信息
    public static String couponMerchantAvailableCouponList = "qd.app.coupon.merchant.availableCouponList";

    // 扫描首页加盟商列表
    public static String lifeMerchantList = "qd.app.life.merchant.list"; // 加盟商列表
    /**
     * lifeMerchantList just above and lifeMerchantUnionList earlier share a description but are
     * different keys, "merchant.list" against "merchant.union.list".
     */
    public static String lifeMerchantInfo = "qd.app.life.merchant.info"; // 加盟商信息
    public static String searchHotsWords = "qd.app.search.hots.words"; // 热词汇
    public static String imgSearchList = "qd.app.img.search.list"; // 扫描搜索
    public static String channelType = "qd.app.channel.type"; // 首页4秒分类
    /**
     * The three adYp keys go from ".list" to ".phone.list" to ".info", all under "ad.qd.app.yp.".
     */
    public static String adYpList = "ad.qd.app.yp.list"; // 广告快选栏目列表
    public static String adYpPhoneList = "ad.qd.app.yp.phone.list"; // 广告快选栏目详细列表
    public static String adYpInfo = "ad.qd.app.yp.info"; // 选择快捷栏目时广告信息显示

    // Names that files of the other versions read; where a key above serves the same call, they
    // carry that key.
    public static String ORDER_LIST = "qd.app.order.user.goods.list"; // 用户订单列表
    /**
     * Each name in this block either repeats a string from above or holds one found nowhere above;
     * the new ones are PUSH_COUPON_LIST, PUSH_MESSAGE_LIST, LOCATION_URL, NOTICE_URL,
     * SEARCH_TYPE_LIST, appRegister and couponPush.
     */
    public static String ORDER_INFO = "qd.app.order.goods.info"; // 订单详细
    public static String ORDER_PAY = "qd.app.order.me.pay"; // 用户订单支付
    public static String ORDER_CANCEL = "qd.app.order.goods.cancel"; // 订单取消
    /**
     * CANCEL_ORDER and ORDER_CANCEL are two names for one string; changing one alone makes them
     * differ.
     */
    public static String CANCEL_ORDER = "qd.app.order.goods.cancel"; // 订单取消
    public static String ORDER_CONFIRM = "qd.app.order.user.confirm"; // 用户确认收货
    public static String CONFIRM_ORDER = "qd.app.order.user.confirm"; // 用户确认收货
    public static String ORDER_DELETE = "qd.app.order.goods.delete"; // 删除订单
    public static String DELETE_ORDER = "qd.app.order.goods.delete"; // 删除订单
    /**
     * PUSH_COUPON_LIST ends ".push.list" while couponPush further down ends ".push"; they are two
     * keys.
     */
    public static String PUSH_COUPON_LIST = "qd.app.coupon.push.list"; // 订单推送优惠券
    public static String PUSH_MESSAGE_LIST = "qd.app.push.message.list"; // 订单推送消息
    public static String USER_LOCATION = "qd.app.life.user.get.location"; // 获取地理位置
    /**
     * LOCATION_URL is not the same key as USER_LOCATION just above: this is
     * "qd.app.user.location", that is "qd.app.life.user.get.location".
     */
    public static String LOCATION_URL = "qd.app.user.location"; // 上传地理位置
    public static String NOTICE_URL = "qd.app.user.notice.remind"; // 消息提醒
    public static String FILTER_DATA_URL = "qd.app.life.filter.data.list"; // 筛选框
    public static String FILTER_SELECT_URL = "qd.app.life.shop.filter.list"; // 商家
    public static String MERCHANT_GOODS_ALL = "qd.app.life.merchant.type.goods.alllist"; // 商家分类商品
    public static String PLACE_CATEGORY_LIST = "qd.app.life.place.cate.recommend.list"; // 美食栏目
    public static String RECOMMEND_LIST = "qd.app.hometop.recommender"; // 首页推荐
    public static String SEARCH_KEY_RECOMMEND = "qd.app.search.recommend.word"; // 搜索条
    /**
     * SEARCH_TYPE_LIST has no counterpart above; searchRecommendWord and searchHotsWords are
     * different keys.
     */
    public static String SEARCH_TYPE_LIST = "qd.app.search.type.list"; // 搜索分类列表
    public static String USER_ADDRESS_DELETE = "qd.app.user.adress.del"; // 删除地址
    public static String USER_COUPON_LIST = "qd.app.coupon.my.list"; // 我的优惠券列表
    public static String USER_MERCHANT_ORDER_ACCOUNT_EXPEND = "qd.app.user.merchant.order.account.expend"; // 订单统计列表
    public static String USER_MERCHANT_ORDER_ACCOUNT_EXPENDSUM = "qd.app.user.merchant.order.account.expend.sum"; // 获取商家订单统计
    public static String USER_MERCHANT_ORDER_ACCOUNT_EXPEND_MORE = "qd.app.user.merchant.order.account.expend.more"; // 更多订单统计
    public static String appDescriptionList = "qd.app.data.descrption.list"; // 平台公告
    /**
     * appRegister holds "qd.app.app.register", with "app" twice, and is not the same string as
     * register above.
     */
    public static String appRegister = "qd.app.app.register"; // 设备注册
    public static String areaSearch = "qd.app.area.search.list"; // 地区搜索列表
    public static String couponPush = "qd.app.coupon.push"; // 首页推送优惠券
    public static String recommendDataList = "qd.app.life.recommend.data.list"; // 栏目数据
}
