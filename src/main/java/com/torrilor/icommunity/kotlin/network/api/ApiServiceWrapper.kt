/*
 * Makes an ApiService whose request Observables are all subscribed on one injected Scheduler. Each
 * override calls the same-named method on the wrapped service with its arguments unchanged,
 * asserts the returned Observable is non-null with !!, and passes it to the private wrap helper,
 * which adds subscribeOn(mSubscribeOn). Control therefore runs from the caller into the wrapped
 * service, where the Observable is built on the caller's thread, then through wrap and back to the
 * caller. The caller subscribes, and the scheduler takes over only then. The only state is the two
 * constructor values, which every method reads and none changes.
 */
package com.torrilor.icommunity.kotlin.network.api

import com.torrilor.icommunity.kotlin.model.AlarmResult
import com.torrilor.icommunity.kotlin.model.AllLocationInfoResult
import com.torrilor.icommunity.kotlin.model.AvlinkRemarkResult
import com.torrilor.icommunity.kotlin.model.CityListInfo
import com.torrilor.icommunity.kotlin.model.CommunityListInfo
import com.torrilor.icommunity.kotlin.model.DeviceInfoResult
import com.torrilor.icommunity.kotlin.model.GetUserInfoResult
import com.torrilor.icommunity.kotlin.model.LocationInfoResult
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.struct.Access
import com.torrilor.icommunity.kotlin.struct.AccessPermissions
import com.torrilor.icommunity.kotlin.struct.AccessRecord
import com.torrilor.icommunity.kotlin.struct.ActivityList
import com.torrilor.icommunity.kotlin.struct.AddAvlinkPara
import com.torrilor.icommunity.kotlin.struct.AlarmRecord
import com.torrilor.icommunity.kotlin.struct.AlipayInfo
import com.torrilor.icommunity.kotlin.struct.AppPayOrder
import com.torrilor.icommunity.kotlin.struct.AutoAddDeviceInfo
import com.torrilor.icommunity.kotlin.struct.AvLinkConfig
import com.torrilor.icommunity.kotlin.struct.BannerRet
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.Benefit
import com.torrilor.icommunity.kotlin.struct.BillDetail
import com.torrilor.icommunity.kotlin.struct.BlackList
import com.torrilor.icommunity.kotlin.struct.BookingMgtState
import com.torrilor.icommunity.kotlin.struct.BookingOrderList
import com.torrilor.icommunity.kotlin.struct.CancelInfo
import com.torrilor.icommunity.kotlin.struct.CardList
import com.torrilor.icommunity.kotlin.struct.CheckReviewResult
import com.torrilor.icommunity.kotlin.struct.CodeDetail
import com.torrilor.icommunity.kotlin.struct.CodeInfo
import com.torrilor.icommunity.kotlin.struct.CommentNumber
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.CommunityDic
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.struct.CommunityList
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.ContactInfo
import com.torrilor.icommunity.kotlin.struct.ContactList
import com.torrilor.icommunity.kotlin.struct.ConvenientList
import com.torrilor.icommunity.kotlin.struct.CountInfo
import com.torrilor.icommunity.kotlin.struct.CouponCount
import com.torrilor.icommunity.kotlin.struct.CouponResult
import com.torrilor.icommunity.kotlin.struct.CreatePay
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.DeviceCode
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo
import com.torrilor.icommunity.kotlin.struct.Emergency
import com.torrilor.icommunity.kotlin.struct.EventState
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.struct.ExpressList
import com.torrilor.icommunity.kotlin.struct.ExpressRecord
import com.torrilor.icommunity.kotlin.struct.Face2FaceDetail
import com.torrilor.icommunity.kotlin.struct.Face2FaceList
import com.torrilor.icommunity.kotlin.struct.Face2FaceRule
import com.torrilor.icommunity.kotlin.struct.ForumComment
import com.torrilor.icommunity.kotlin.struct.ForumDetail
import com.torrilor.icommunity.kotlin.struct.ForumRet
import com.torrilor.icommunity.kotlin.struct.GoodsList
import com.torrilor.icommunity.kotlin.struct.GuideDetail
import com.torrilor.icommunity.kotlin.struct.GuideList
import com.torrilor.icommunity.kotlin.struct.HealthInfo
import com.torrilor.icommunity.kotlin.struct.InviteRepairDetail
import com.torrilor.icommunity.kotlin.struct.LiftInfo
import com.torrilor.icommunity.kotlin.struct.LoginResult
import com.torrilor.icommunity.kotlin.struct.MasterInfo
import com.torrilor.icommunity.kotlin.struct.MasterLoginResult
import com.torrilor.icommunity.kotlin.struct.MerchantRet
import com.torrilor.icommunity.kotlin.struct.MessageDetail
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.struct.MissCallRecord
import com.torrilor.icommunity.kotlin.struct.Module
import com.torrilor.icommunity.kotlin.struct.Money
import com.torrilor.icommunity.kotlin.struct.NewsDetail
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.struct.OutboxList
import com.torrilor.icommunity.kotlin.struct.ParkingList
import com.torrilor.icommunity.kotlin.struct.PartyList
import com.torrilor.icommunity.kotlin.struct.PathConfig
import com.torrilor.icommunity.kotlin.struct.PayBill
import com.torrilor.icommunity.kotlin.struct.PayDetail
import com.torrilor.icommunity.kotlin.struct.PayEndInfo
import com.torrilor.icommunity.kotlin.struct.PayInfo
import com.torrilor.icommunity.kotlin.struct.PayWay
import com.torrilor.icommunity.kotlin.struct.PointResult
import com.torrilor.icommunity.kotlin.struct.PointsList
import com.torrilor.icommunity.kotlin.struct.ProDetailRet
import com.torrilor.icommunity.kotlin.struct.RegisterResult
import com.torrilor.icommunity.kotlin.struct.ReportReason
import com.torrilor.icommunity.kotlin.struct.RoomNumber
import com.torrilor.icommunity.kotlin.struct.Rule
import com.torrilor.icommunity.kotlin.struct.ScenesData
import com.torrilor.icommunity.kotlin.struct.ScoreList
import com.torrilor.icommunity.kotlin.struct.ServiceConfig
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.ShopOrderResult
import com.torrilor.icommunity.kotlin.struct.ShopTypeList
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.struct.ShopsProList
import com.torrilor.icommunity.kotlin.struct.ShopsProTypeList
import com.torrilor.icommunity.kotlin.struct.SmartDeviceInfo
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.struct.TimerInfo
import com.torrilor.icommunity.kotlin.struct.TradeOrderDetail
import com.torrilor.icommunity.kotlin.struct.TradeOrderList
import com.torrilor.icommunity.kotlin.struct.Turnover
import com.torrilor.icommunity.kotlin.struct.UnPayInfo
import com.torrilor.icommunity.kotlin.struct.UpdateInfo
import com.torrilor.icommunity.kotlin.struct.Upload
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.struct.UserDetail
import com.torrilor.icommunity.kotlin.struct.UserEvalList
import com.torrilor.icommunity.kotlin.struct.UserPro
import com.torrilor.icommunity.kotlin.struct.Users
import com.torrilor.icommunity.kotlin.struct.VersionInfo
import com.torrilor.icommunity.kotlin.struct.VisitorAccess
import com.torrilor.icommunity.kotlin.struct.VisitorAccessInfo
import com.torrilor.icommunity.kotlin.struct.VisitorBillDetail
import com.torrilor.icommunity.kotlin.struct.VisitorDetail
import com.torrilor.icommunity.kotlin.struct.VisitorHistory
import com.torrilor.icommunity.kotlin.struct.VisitorInfoList
import com.torrilor.icommunity.kotlin.struct.Wallet
import com.torrilor.icommunity.kotlin.struct.WeatherInfo
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.struct.WorkerData

import io.reactivex.Observable
import io.reactivex.Scheduler

import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * The wrapped service and the scheduler are fixed at construction, and every call reads them.
 * Because this concrete class implements ApiService, an abstract member added to that interface
 * needs an override here or the class no longer compiles. A new override should follow the same
 * delegate-then-wrap shape, or its request will run on whatever thread subscribes instead of on
 * mSubscribeOn.
 */
class ApiServiceWrapper(private val mWrapped: ApiService, private val mSubscribeOn: Scheduler) : ApiService {

    /**
     * The !! is evaluated when this method is called, not when the result is subscribed. If the
     * wrapped service returns null, a NullPointerException is thrown on the caller's thread
     * instead of reaching the subscriber's onError. Callers that handle failures only through the
     * Observable will not catch it. The same holds for every override below.
     */
    override fun getLocationInfoList(): Observable<AllLocationInfoResult> {
        // The wrapped method itself runs at once on the calling thread. Only the subscription is
        // moved to mSubscribeOn, so any work the wrapped service does while building its
        // Observable stays on the caller's thread.
        return wrap(mWrapped.getLocationInfoList()!!)
    }

    /**
     * The nullable info is forwarded exactly as received. This wrapper neither validates nor
     * copies it, so any handling of null is left to the wrapped service.
     */
    override fun addLocation(info: LocationInfoResult?): Observable<LocationInfoResult> {
        return wrap(mWrapped.addLocation(info)!!)
    }

    /**
     * locationId is a non-null Int, so no null can arrive. Zero or negative ids are not checked
     * here and reach the wrapped service unchanged.
     */
    override fun deleteLocation(locationId: Int): Observable<BasicMessage> {
        return wrap(mWrapped.deleteLocation(locationId)!!)
    }

    override fun modifyLocation(locationId: Int, info: LocationInfoResult?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyLocation(locationId, info)!!)
    }

    override fun getDeviceInfoList(param: String?): Observable<DeviceListInfo> {
        return wrap(mWrapped.getDeviceInfoList(param)!!)
    }

    /**
     * This method and getDeviceInfoList both emit DeviceListInfo but take different inputs: a
     * Map<String, Any> here and a single nullable String there. Switching between them changes
     * what is sent, not the result type.
     */
    override fun getCameraInfoList(map: Map<String, Any>): Observable<DeviceListInfo> {
        return wrap(mWrapped.getCameraInfoList(map)!!)
    }

    override fun getUserInfo(): Observable<GetUserInfoResult> {
        return wrap(mWrapped.getUserInfo()!!)
    }

    /**
     * Unlike the typed calls, this one emits an OkHttp ResponseBody. The subscriber gets the raw
     * body and must read or close it itself. Because no observeOn is added, that read happens on
     * the thread that delivers the emission unless the caller moves it.
     */
    override fun getTimer(deviceId: String?, info: String?): Observable<ResponseBody> {
        return wrap(mWrapped.getTimer(deviceId, info)!!)
    }

    override fun editTimer(deviceId: String?, timer: TimerInfo?): Observable<BasicMessage> {
        return wrap(mWrapped.editTimer(deviceId, timer)!!)
    }

    override fun deleteTimer(deviceId: String?, json: String?): Observable<BasicMessage> {
        return wrap(mWrapped.deleteTimer(deviceId, json)!!)
    }

    /**
     * verifyCode and verifyCodeV2 take the same UserInfo? type and both emit BasicMessage. Each
     * forwards only to its own counterpart on the wrapped service. Nothing here falls back from
     * one to the other, so the caller picks the version.
     */
    override fun verifyCode(code: UserInfo?): Observable<BasicMessage> {
        return wrap(mWrapped.verifyCode(code)!!)
    }

    override fun changPassword(userInfo: UserInfo?): Observable<BasicMessage> {
        return wrap(mWrapped.changPassword(userInfo)!!)
    }

    override fun register(userInfo: UserInfo?): Observable<RegisterResult> {
        return wrap(mWrapped.register(userInfo)!!)
    }

    override fun getDeviceInfo(id: String?): Observable<DeviceShowInfo> {
        return wrap(mWrapped.getDeviceInfo(id)!!)
    }

    override fun login(userInfo: UserInfo?): Observable<LoginResult> {
        return wrap(mWrapped.login(userInfo)!!)
    }

    override fun addDeviceByCode(code: SmartDeviceInfo?): Observable<DeviceInfoResult> {
        return wrap(mWrapped.addDeviceByCode(code)!!)
    }

    override fun deleteDevice(deviceId: String?): Observable<BasicMessage> {
        return wrap(mWrapped.deleteDevice(deviceId)!!)
    }

    override fun modifyDeviceInfo(deviceId: String?, info: UserInfo?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyDeviceInfo(deviceId, info)!!)
    }

    override fun autoAddDevice(deviceInfo: AutoAddDeviceInfo?): Observable<DeviceInfoResult> {
        return wrap(mWrapped.autoAddDevice(deviceInfo)!!)
    }

    override fun modifyDeviceLocationInfo(deviceId: String?, info: UserInfo?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyDeviceLocationInfo(deviceId, info)!!)
    }

    override fun getSmartConfigCode(info: DeviceCode?): Observable<DeviceCode> {
        return wrap(mWrapped.getSmartConfigCode(info)!!)
    }

    /**
     * info is declared non-null, so Kotlin checks it on entry. A Java caller passing null gets an
     * exception here before the wrapped service is reached. getConfig and modifyAvLinkConfig are
     * different: their nullable parameters pass null straight through.
     */
    override fun addAvLink(info: AddAvlinkPara): Observable<BasicMessage> {
        return wrap(mWrapped.addAvLink(info)!!)
    }

    /**
     * The element type is Any, so the wrapper promises nothing about what is emitted. Callers must
     * check or cast each item, and a wrong cast fails in their own consumer, not here.
     */
    override fun getConfig(deviceId: String?, path: String?): Observable<Any> {
        return wrap(mWrapped.getConfig(deviceId, path)!!)
    }

    override fun modifyConfig(deviceId: String?, timer: PathConfig?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyConfig(deviceId, timer)!!)
    }

    override fun modifyAvLinkConfig(deviceId: String?, config: AvLinkConfig?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyAvLinkConfig(deviceId, config)!!)
    }

    override fun getAvLinkRemarkInfo(deviceId: String?, path: String?): Observable<AvlinkRemarkResult> {
        return wrap(mWrapped.getAvLinkRemarkInfo(deviceId, path)!!)
    }

    /**
     * map may be null and is then forwarded as null. An empty map and null are distinct arguments,
     * and how each becomes a request is decided by the wrapped service.
     */
    override fun getEvents(map: Map<String, String>?): Observable<AlarmResult> {
        return wrap(mWrapped.getEvents(map)!!)
    }

    /**
     * delEvent takes the event id as an Int, while modifyEvent below takes it as a String?. A
     * caller holding one form must convert it before switching between the two calls.
     */
    override fun delEvent(id: Int): Observable<BasicMessage> {
        return wrap(mWrapped.delEvent(id)!!)
    }

    override fun modifyEvent(id: String?, state: EventState?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyEvent(id, state)!!)
    }

    /**
     * The wrapper keeps no session or token of its own, so logging out clears nothing here. It
     * only forwards the call and applies the scheduler like every other request.
     */
    override fun logout(): Observable<BasicMessage> {
        return wrap(mWrapped.logout()!!)
    }

    override fun modifyAvLinkCamera(deviceId: String?, config: AvLinkConfig?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyAvLinkCamera(deviceId, config)!!)
    }

    /**
     * Most calls from here on take a Community value as their argument. The wrapper treats it as
     * an opaque request object and passes the same reference to the wrapped service. Whether
     * changes made to it after this call but before subscription affect the request depends on
     * when the wrapped service reads it.
     */
    override fun getVisitorList(map: Community): Observable<VisitorInfoList> {
        return wrap(mWrapped.getVisitorList(map)!!)
    }

    override fun setVisitorInfo(map: Community): Observable<VisitorAccess> {
        return wrap(mWrapped.setVisitorInfo(map)!!)
    }


    override fun cancelVisitor(map: Community): Observable<CommunityBase> {
        return wrap(mWrapped.cancelVisitor(map)!!)
    }

    override fun deleteVisitor(map: Community): Observable<CommunityBase> {
        return wrap(mWrapped.deleteVisitor(map)!!)
    }

    override fun getNews(map: Community): Observable<NewsList> {
        return wrap(mWrapped.getNews(map)!!)
    }

    override fun getBulletin(map: Community): Observable<NewsList> {
        return wrap(mWrapped.getBulletin(map)!!)
    }

    override fun getAlarmList(map: Community): Observable<AlarmRecord> {
        return wrap(mWrapped.getAlarmList(map)!!)
    }

    override fun getRoomNumber(map: Community): Observable<RoomNumber> {
        return wrap(mWrapped.getRoomNumber(map)!!)
    }

    override fun getMessageList(map: Community): Observable<MessageList> {
        return wrap(mWrapped.getMessageList(map)!!)
    }

    override fun getCommunityList(): Observable<CommunityListInfo> {
        return wrap(mWrapped.getCommunityList()!!)
    }

    /**
     * There are two getCommunityList overloads. The no-argument one emits CommunityListInfo, while
     * this Map<String, Int> one emits CommunityList. Kotlin picks the overload, and so the result
     * type, from the arguments at compile time: getCommunityList(emptyMap()) still resolves here
     * and yields CommunityList.
     */
    override fun getCommunityList(map: Map<String, Int>): Observable<CommunityList> {
        return wrap(mWrapped.getCommunityList(map)!!)
    }

    override fun getCityList(): Observable<CityListInfo> {
        return wrap(mWrapped.getCityList()!!)
    }

    override fun getCommunityInfo(): Observable<CommunityInfo> {
        return wrap(mWrapped.getCommunityInfo()!!)
    }

    override fun getScenes(map: Community): Observable<ScenesData> {
        return wrap(mWrapped.getScenes(map)!!)
    }

    /**
     * rpcSceneB is overloaded on Community and CommunityDic, and both emit Any. The argument's
     * static type alone decides which wrapped method runs, and the caller must interpret the
     * untyped result either way.
     */
    override fun rpcSceneB(map: Community): Observable<Any> {
        return wrap(mWrapped.rpcSceneB(map)!!)
    }

    override fun rpcSceneB(map: CommunityDic): Observable<Any> {
        return wrap(mWrapped.rpcSceneB(map)!!)
    }

    override fun getUserPro(path: String?): Observable<UserPro> {
        return wrap(mWrapped.getUserPro(path)!!)
    }

    /**
     * AvLinkConfig is also the payload of modifyAvLinkConfig and modifyAvLinkCamera. Here it is
     * forwarded without any deviceId.
     */
    override fun modifyUserPro(pro: AvLinkConfig?): Observable<BasicMessage> {
        return wrap(mWrapped.modifyUserPro(pro)!!)
    }

    override fun getActivityList(map: Community): Observable<ActivityList> {
        return wrap(mWrapped.getActivityList(map)!!)
    }

    override fun readMessage(map: Community): Observable<BasicMessage> {
        return wrap(mWrapped.readMessage(map)!!)
    }

    override fun deleteAlarm(map: Community): Observable<CommunityBase> {
        return wrap(mWrapped.deleteAlarm(map)!!)
    }

    override fun getBlackList(map: Community): Observable<BlackList> {
        return wrap(mWrapped.getBlackList(map)!!)
    }

    override fun cancelBlackList(map: Community): Observable<CommunityBase> {
        return wrap(mWrapped.cancelBlackList(map)!!)
    }

    override fun getRepairList(map: Community): Observable<WorkOrderList> {
        return wrap(mWrapped.getRepairList(map)!!)
    }

    override fun handleRepairOrder(map: Community): Observable<CommunityBase> {
        return wrap(mWrapped.handleRepairOrder(map)!!)
    }

    override fun uploadAvatar(map: Community): Observable<CommunityBase> {
        return wrap(mWrapped.uploadAvatar(map)!!)
    }

    override fun getUserConf(map: Community): Observable<UserConf> {
        return wrap(mWrapped.getUserConf(map)!!)
    }

    override fun modifyUserConf(map: Community): Observable<CommunityBase> {
        return wrap(mWrapped.modifyUserConf(map)!!)
    }

    override fun getConvenientList(map: Community): Observable<ConvenientList> {
        return wrap(mWrapped.getConvenientList(map)!!)
    }

    override fun getUnreadSmsCount(map: Community): Observable<CommunityMessage> {
        return wrap(mWrapped.getUnreadSmsCount(map)!!)
    }

    override fun getShopTypeList(map: Community): Observable<ShopTypeList> {
        return wrap(mWrapped.getShopTypeList(map)!!)
    }

    override fun getShopList(map: Community): Observable<ShopList> {
        return wrap(mWrapped.getShopList(map)!!)
    }

    override fun getShopContent(map: Community): Observable<ShopsHomeRet> {
        return wrap(mWrapped.getShopContent(map)!!)
    }

    override fun getShopDetail(map: Community): Observable<ShopsBasicDetailRet> {
        return wrap(mWrapped.getShopDetail(map)!!)
    }

    override fun getBuyerWords(map: Community): Observable<UserEvalList> {
        return wrap(mWrapped.getBuyerWords(map)!!)
    }

    override fun getGoodsTypeList(map: Community): Observable<ShopsProTypeList> {
        return wrap(mWrapped.getGoodsTypeList(map)!!)
    }

    override fun getGoodsList(map: Community): Observable<ShopsProList> {
        return wrap(mWrapped.getGoodsList(map)!!)
    }

    override fun getProDetail(map: Community): Observable<ProDetailRet> {
        return wrap(mWrapped.getProDetail(map)!!)
    }

    override fun getShopStatus(map: Community): Observable<CheckReviewResult> {
        return wrap(mWrapped.getShopStatus(map)!!)
    }

    override fun getShopInfo(map: Community): Observable<MerchantRet> {
        return wrap(mWrapped.getShopInfo(map)!!)
    }

    override fun getGoodsOrderList(map: Community): Observable<TradeOrderList> {
        return wrap(mWrapped.getGoodsOrderList(map)!!)
    }

    override fun getShopTurnover(map: Community): Observable<Turnover> {
        return wrap(mWrapped.getShopTurnover(map)!!)
    }

    override fun getBookingOrderList(map: Community): Observable<BookingOrderList> {
        return wrap(mWrapped.getBookingOrderList(map)!!)
    }

    override fun bookingCreateState(map: Community): Observable<BookingMgtState> {
        return wrap(mWrapped.bookingCreateState(map)!!)
    }

    override fun getQRCode(map: Community): Observable<TradeOrderDetail> {
        return wrap(mWrapped.getQRCode(map)!!)
    }

    override fun editGoods(map: Community): Observable<CommunityMessage> {
        return wrap(mWrapped.editGoods(map)!!)
    }

    /**
     * verifyPassword declares its UserInfo non-null, unlike verifyCode and changPassword, which
     * accept UserInfo?. A null from Java is rejected on entry here but passed through by those
     * two.
     */
    override fun verifyPassword(code: UserInfo): Observable<BasicMessage> {
        return wrap(mWrapped.verifyPassword(code)!!)
    }

    override fun getCommentNumber(map: Community): Observable<CommentNumber> {
        return wrap(mWrapped.getCommentNumber(map)!!)
    }

    override fun getWeatherInfo(map: Community): Observable<WeatherInfo> {
        return wrap(mWrapped.getWeatherInfo(map)!!)
    }

    override fun getTrafficInfo(map: Community): Observable<CommunityMessage> {
        return wrap(mWrapped.getTrafficInfo(map)!!)
    }

    /**
     * createOrder is overloaded: a CreatePay.PayBean? yields AppPayOrder and a Community yields
     * CreatePayNew. A literal null argument resolves only to this nullable PayBean overload,
     * because the Community overload cannot accept null. So createOrder(null) compiles and returns
     * an Observable<AppPayOrder>.
     */
    override fun createOrder(order: CreatePay.PayBean?): Observable<AppPayOrder> {
        return wrap(mWrapped.createOrder(order)!!)
    }

    override fun createOrder(map: Community): Observable<CreatePayNew> {
        return wrap(mWrapped.createOrder(map)!!)

    }

    override fun getPayInfo(map: Community): Observable<PayInfo> {
        return wrap(mWrapped.getPayInfo(map)!!)
    }

    override fun getUnPay(map: Community): Observable<UnPayInfo> {
        return wrap(mWrapped.getUnPay(map)!!)
    }

    override fun getPayOrder(map: Community): Observable<CreatePay> {
        return wrap(mWrapped.getPayOrder(map)!!)
    }

    override fun getPayBill(map: Community): Observable<PayBill> {
        return wrap(mWrapped.getPayBill(map)!!)
    }

    override fun getCountInfo(map: Community): Observable<CountInfo> {
        return wrap(mWrapped.getCountInfo(map)!!)
    }

    override fun getPayed(map: Community): Observable<BillDetail> {
        return wrap(mWrapped.getPayed(map)!!)
    }

    /**
     * The PayEndInfo parameter is non-null, so a null from Java fails on entry here instead of
     * reaching the wrapped service.
     */
    override fun updateState(map: PayEndInfo): Observable<BasicMessage> {
        return wrap(mWrapped.updateState(map)!!)
    }

    override fun getEmergency(map: Community): Observable<Emergency> {
        return wrap(mWrapped.getEmergency(map)!!)
    }

    /**
     * Each call to pingPong invokes the wrapped method again and gets a fresh Observable.
     * Resubscribing to one returned Observable does not call the wrapped method again; it only
     * subscribes to the same wrapped Observable once more, on mSubscribeOn.
     */
    override fun pingPong(): Observable<BasicMessage> {
        return wrap(mWrapped.pingPong()!!)
    }

    override fun getWorkerData(map: Community): Observable<WorkerData> {
        return wrap(mWrapped.getWorkerData(map)!!)
    }

    override fun getExpress(map: Community): Observable<Express> {
        return wrap(mWrapped.getExpress(map)!!)
    }

    override fun getExpressRecord(map: Community): Observable<ExpressRecord> {
        return wrap(mWrapped.getExpressRecord(map)!!)
    }

    override fun getExpressList(map: Community): Observable<ExpressList> {
        return wrap(mWrapped.getExpressList(map)!!)
    }

    override fun getContactList(map: Community): Observable<ContactList> {
        return wrap(mWrapped.getContactList(map)!!)
    }

    override fun getContactInfo(map: Community): Observable<ContactInfo> {
        return wrap(mWrapped.getContactInfo(map)!!)
    }

    override fun getHealthInfo(map: Community): Observable<HealthInfo> {
        return wrap(mWrapped.getHealthInfo(map)!!)
    }

    /**
     * checkUpgrade and checkUpgradeNew are separate requests with different result types:
     * VersionInfo from a nullable String here, and UpdateInfo from a Map<String, Any> there.
     */
    override fun checkUpgrade(param: String?): Observable<VersionInfo> {
        return wrap(mWrapped.checkUpgrade(param)!!)
    }

    override fun getCancelInfo(map: Community): Observable<CancelInfo> {
        return wrap(mWrapped.getCancelInfo(map)!!)
    }

    override fun getMoney(map: Community): Observable<Money> {
        return wrap(mWrapped.getMoney(map)!!)
    }

    override fun getGuideList(map: Community): Observable<GuideList> {
        return wrap(mWrapped.getGuideList(map)!!)
    }

    override fun getGuideDetail(map: Community): Observable<GuideDetail> {
        return wrap(mWrapped.getGuideDetail(map)!!)
    }

    override fun getPartyList(map: Community): Observable<PartyList> {
        return wrap(mWrapped.getPartyList(map)!!)
    }

    override fun getPartyDetail(map: Community): Observable<NewsDetail> {
        return wrap(mWrapped.getPartyDetail(map)!!)
    }

    override fun getOutboxList(map: Community): Observable<OutboxList> {
        return wrap(mWrapped.getOutboxList(map)!!)
    }

    override fun getParkingList(map: Community): Observable<ParkingList> {
        return wrap(mWrapped.getParkingList(map)!!)
    }

    override fun getVisitorInfo(map: Community): Observable<VisitorDetail> {
        return wrap(mWrapped.getVisitorInfo(map)!!)
    }

    override fun verifyCodeV2(code: UserInfo?): Observable<BasicMessage> {
        return wrap(mWrapped.verifyCodeV2(code)!!)
    }

    /**
     * login, loginV2 and loginMaster each forward to their own wrapped method. They differ in
     * payload and result: UserInfo? gives LoginResult for the first two, and MasterInfo? gives
     * MasterLoginResult. The wrapper links none of them, so no call triggers another.
     */
    override fun loginV2(userInfo: UserInfo?): Observable<LoginResult> {
        return wrap(mWrapped.loginV2(userInfo)!!)
    }

    override fun getVisitorBill(map: Community): Observable<VisitorBillDetail> {
        return wrap(mWrapped.getVisitorBill(map)!!)
    }

    /**
     * checkId, marketRegister, householdRegister and getShopTypeListApply share the shape (app,
     * map), with app nullable and first. The arguments keep that order when passed on.
     * getShopTypeListApply emits the same ShopTypeList type as getShopTypeList, which takes only
     * the Community.
     */
    override fun checkId(app: String?, map: Community): Observable<UserConf> {
        return wrap(mWrapped.checkId(app, map)!!)
    }

    override fun marketRegister(app: String?, map: Community): Observable<CommunityMessage> {
        return wrap(mWrapped.marketRegister(app, map)!!)
    }

    /**
     * Unlike getEvents, this map is non-null, so a Java caller passing null fails on entry. The
     * two delete calls below take a single nullable String each, and it is forwarded unchanged.
     */
    override fun getMissCallRecord(map: Map<String, String>): Observable<MissCallRecord> {
        return wrap(mWrapped.getMissCallRecord(map)!!)
    }

    override fun deleteMissCallRecord(recordId: String?): Observable<BasicMessage> {
        return wrap(mWrapped.deleteMissCallRecord(recordId)!!)
    }

    override fun deleteAllMissCallRecord(param: String?): Observable<BasicMessage> {
        return wrap(mWrapped.deleteAllMissCallRecord(param)!!)
    }

    override fun getPayDetail(map: Community): Observable<PayDetail> {
        return wrap(mWrapped.getPayDetail(map)!!)
    }

    override fun getFaceServiceList(map: Community): Observable<Face2FaceList> {
        return wrap(mWrapped.getFaceServiceList(map)!!)
    }

    override fun checkUpgradeNew(map: Map<String, Any>): Observable<UpdateInfo> {
        return wrap(mWrapped.checkUpgradeNew(map)!!)
    }

    override fun getFaceServiceDetail(map: Community): Observable<Face2FaceDetail> {
        return wrap(mWrapped.getFaceServiceDetail(map)!!)
    }

    override fun getRule(map: Community): Observable<Face2FaceRule> {
        return wrap(mWrapped.getRule(map)!!)
    }

    override fun getMessageDetail(map: Community): Observable<MessageDetail> {
        return wrap(mWrapped.getMessageDetail(map)!!)
    }

    /**
     * The list of module names is nullable and passes through as the same list reference. Null and
     * an empty list are forwarded as different arguments.
     */
    override fun getModule(app: List<String>?): Observable<Module> {
        return wrap(mWrapped.getModule(app)!!)
    }

    override fun getPayWay(map: Community): Observable<PayWay> {
        return wrap(mWrapped.getPayWay(map)!!)
    }

    override fun alipay(map: Community): Observable<AlipayInfo> {
        return wrap(mWrapped.alipay(map)!!)
    }

    override fun getCard(map: Community): Observable<CardList> {
        return wrap(mWrapped.getCard(map)!!)
    }

    override fun changePrice(map: Community): Observable<BasicMessage> {
        return wrap(mWrapped.changePrice(map)!!)
    }

    override fun getWalletList(map: Community): Observable<Wallet> {
        return wrap(mWrapped.getWalletList(map)!!)
    }

    override fun getTicketList(map: Community): Observable<TicketList> {
        return wrap(mWrapped.getTicketList(map)!!)
    }

    override fun getPointsList(map: Community): Observable<PointsList> {
        return wrap(mWrapped.getPointsList(map)!!)
    }

    override fun getBenefit(map: Community): Observable<Benefit> {
        return wrap(mWrapped.getBenefit(map)!!)
    }

    override fun getPointsRule(map: Community): Observable<Rule> {
        return wrap(mWrapped.getPointsRule(map)!!)
    }

    override fun getUserDetail(map: Community): Observable<UserDetail> {
        return wrap(mWrapped.getUserDetail(map)!!)
    }

    override fun getShopOrderList(map: Community): Observable<GoodsList> {
        return wrap(mWrapped.getShopOrderList(map)!!)
    }

    override fun getBestCoupon(map: Community): Observable<CouponResult> {
        return wrap(mWrapped.getBestCoupon(map)!!)
    }

    override fun getAvailablePoint(map: Community): Observable<PointResult> {
        return wrap(mWrapped.getAvailablePoint(map)!!)
    }

    override fun placeOrder(map: Community): Observable<ShopOrderResult> {
        return wrap(mWrapped.placeOrder(map)!!)
    }

    override fun getScoreList(map: Community): Observable<ScoreList> {
        return wrap(mWrapped.getScoreList(map)!!)
    }

    override fun getServiceConfig(map: Community): Observable<ServiceConfig> {
        return wrap(mWrapped.getServiceConfig(map)!!)
    }

    override fun getCouponCount(map: Community): Observable<CouponCount> {
        return wrap(mWrapped.getCouponCount(map)!!)
    }

    override fun common(map: Community): Observable<CommunityMessage> {
        return wrap(mWrapped.common(map)!!)
    }

    override fun householdRegister(app: String?, map: Community): Observable<CommunityMessage> {
        return wrap(mWrapped.householdRegister(app, map)!!)
    }

    /**
     * heads, id and partLis are all non-null, and the multipart parts are forwarded as one list in
     * their given order. Since subscribeOn moves only the subscription, any upload the wrapped
     * Observable performs on subscribe runs on mSubscribeOn, not on the caller's thread.
     */
    override fun uploadFile(heads: Map<String, String>, id: String, partLis: List<MultipartBody.Part>): Observable<Upload> {
        return wrap(mWrapped.uploadFile(heads, id, partLis)!!)
    }

    override fun getShopTypeListApply(app: String?, map: Community): Observable<ShopTypeList> {
        return wrap(mWrapped.getShopTypeListApply(app, map)!!)
    }

    override fun getCode(map: Community): Observable<Access> {
        return wrap(mWrapped.getCode(map)!!)
    }

    /**
     * getCode is overloaded: a Community yields Access, while this (String?, Map<String, String>)
     * form yields CodeInfo. getCodeByRole below emits the same CodeInfo but adds a role Int, which
     * is forwarded as the last argument.
     */
    override fun getCode(id: String?, map: Map<String, String>): Observable<CodeInfo> {
        return wrap(mWrapped.getCode(id, map)!!)
    }

    override fun getPermissions(map: Community): Observable<AccessPermissions> {
        return wrap(mWrapped.getPermissions(map)!!)
    }

    override fun getVisitorAccess(map: Community): Observable<VisitorAccessInfo> {
        return wrap(mWrapped.getVisitorAccess(map)!!)
    }

    override fun getAccessRecordList(map: Community): Observable<AccessRecord> {
        return wrap(mWrapped.getAccessRecordList(map)!!)
    }

    override fun getVisitorRecordList(map: Community): Observable<VisitorHistory> {
        return wrap(mWrapped.getVisitorRecordList(map)!!)
    }

    override fun getBannerList(map: Community): Observable<BannerRet> {
        return wrap(mWrapped.getBannerList(map)!!)
    }

    /**
     * loginMaster accepts a nullable MasterInfo and hands it on as is. Its result type is distinct
     * from LoginResult, so the two login paths cannot share a subscriber type.
     */
    override fun loginMaster(map: MasterInfo?): Observable<MasterLoginResult> {
        return wrap(mWrapped.loginMaster(map)!!)
    }

    override fun getInviteRepairDetail(map: Community): Observable<InviteRepairDetail> {
        return wrap(mWrapped.getInviteRepairDetail(map)!!)
    }

    override fun getForumList(map: Community): Observable<ForumRet> {
        return wrap(mWrapped.getForumList(map)!!)
    }

    override fun getForumDetail(map: Community): Observable<ForumDetail> {
        return wrap(mWrapped.getForumDetail(map)!!)
    }

    override fun getForumComment(map: Community): Observable<ForumComment> {
        return wrap(mWrapped.getForumComment(map)!!)
    }

    override fun getReportReason(map: Community): Observable<ReportReason> {
        return wrap(mWrapped.getReportReason(map)!!)
    }

    /**
     * The map is non-null here. Like the other Map-taking calls, its entries are not inspected or
     * altered before delegation.
     */
    override fun getLiftList(map: Map<String, String>): Observable<LiftInfo> {
        return wrap(mWrapped.getLiftList(map)!!)

    }


    override fun getCodeByRole(id: String, map: Map<String, String>, role: Int): Observable<CodeInfo> {
        return wrap(mWrapped.getCodeByRole(id, map, role)!!)
    }

    /**
     * getDeviceInfoNew adds a role Int to the plain getDeviceInfo id. Both emit DeviceShowInfo, so
     * the choice affects only the request, not the consumer's type.
     */
    override fun getDeviceInfoNew(id: String?, role: Int): Observable<DeviceShowInfo> {
        return wrap(mWrapped.getDeviceInfoNew(id, role)!!)
    }

    override fun getUsers(id: String?, key: Int): Observable<Users> {
        return wrap(mWrapped.getUsers(id, key)!!)
    }

    /**
     * id and userId are both String?, so swapping them still compiles and sends the wrong values.
     * The wrapper passes id, key and userId positionally in this order, as do modifyUser and
     * transference.
     */
    override fun deleteUser(id: String?, key: Int, userId: String?): Observable<BasicMessage> {
        return wrap(mWrapped.deleteUser(id, key, userId)!!)

    }

    /**
     * key and role are both Int here, so an accidental swap compiles silently, just as id and
     * userId can. The map of Int values is the fifth argument and is forwarded unchanged.
     */
    override fun transference(id: String?, key: Int, userId: String?, role: Int, map: Map<String, Int>): Observable<BasicMessage> {
        return wrap(mWrapped.transference(id, key, userId, role, map)!!)
    }

    override fun modifyUser(id: String?, key: Int, userId: String?, map: Map<String, Int>): Observable<BasicMessage> {
        return wrap(mWrapped.modifyUser(id, key, userId, map)!!)
    }

    override fun getCodeInfo(id: String?, key: Int): Observable<CodeDetail> {
        return wrap(mWrapped.getCodeInfo(id, key)!!)
    }

    /**
     * subscribeOn picks only the thread on which subscription, and so the upstream source's work,
     * starts. No observeOn is added, so items arrive on the mSubscribeOn thread unless the source
     * switches threads itself. Because this subscribeOn sits closest to the wrapped source, a
     * later subscribeOn added by a caller does not move the source off mSubscribeOn. Callers that
     * need results on another thread, such as a UI thread, must add observeOn.
     */
    private fun <T> wrap(wrapped: Observable<T>): Observable<T> {
        // subscribeOn returns a new Observable and subscribes to nothing, so the request starts
        // only when a caller subscribes. Disposing that caller's subscription disposes the
        // subscription to the wrapped Observable too. The element type T passes through unchanged.
        return wrapped
                .subscribeOn(mSubscribeOn)
    }

}
