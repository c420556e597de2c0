/*
 * Declares the client's HTTP API as a Retrofit interface, so Retrofit generates the implementation
 * and this code only describes each request. Each method maps to one relative path, which is
 * resolved against the base URL the Retrofit instance was built with. Each result is an RxJava
 * Observable, so the call is made only when something subscribes, and each subscription sends its
 * own request. Account, device, key, location and event endpoints use REST paths and verbs. Most
 * of the later methods POST a Community body to the same "v2/community/rpc/" path, and they differ
 * only in the result type that the configured converter parses the reply into.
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

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * 获取系统版本信息
     */
    @GET("download_path")
    @Headers("url_name:checkUpgrade")
    fun checkUpgrade(@Query("product_name") param: String?): Observable<VersionInfo>

    /**
     * 获取系统版本信息
     */
    @GET("api/appstore/app/latest_version")
    @Headers("url_name:checkUpgrade")
    fun checkUpgradeNew(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UpdateInfo>

    /**
     * Sends the CreatePay.PayBean as the JSON body of a POST to "pay" and parses the reply into an
     * AppPayOrder. PayBean is nested in CreatePay, which is the type getPayOrder returns. The same
     * "pay" path also takes a PUT with a PayEndInfo body in updateState. The parameter is
     * nullable, but a null body makes Retrofit throw before the request is sent, so callers must
     * pass a built PayBean. The other createOrder overload posts a Community body to the RPC path
     * instead and returns CreatePayNew, so which overload runs depends only on the argument's
     * type.
     */
    @POST("pay")
    fun createOrder(@Body order: CreatePay.PayBean?): Observable<AppPayOrder>

    /**
     * 用户登录
     * @param userInfo 用户信息
     * @return 返回值
     */
    @POST("login")
    fun login(@Body userInfo: UserInfo?): Observable<LoginResult>

    /**
     * 用户登录v2
     * @param userInfo 用户信息
     * @return 返回值
     */
    @POST("v2/login")
    fun loginV2(@Body userInfo: UserInfo?): Observable<LoginResult>

    /**
     * 小区管理员登录
     * @param map 管理员信息
     * @return 返回值
     */
    @POST("login/community/admin")
    fun loginMaster(@Body map: MasterInfo?): Observable<MasterLoginResult>


    /**
     * 注册功能
     * @param userInfo 用户信息
     * @return 返回值
     */
    @POST("register")
    fun register(@Body userInfo: UserInfo?): Observable<RegisterResult>

    /**
     * 修改登录密码
     * @param userInfo 用户信息
     * @return 返回值
     */
    @PUT("user")
    fun changPassword(@Body userInfo: UserInfo?): Observable<BasicMessage>

    /**
     * 退出登录
     * @return 返回值
     */
    @GET("logout")
    fun logout(): Observable<BasicMessage>

    /**
     * 心跳接口
     * @return 返回值
     */
    @GET("pingpong")
    fun pingPong(): Observable<BasicMessage>

    /**
     * 验证码认证
     * @param code 验证码
     * @return 返回值
     */
    @POST("verify_code")
    fun verifyCode(@Body code: UserInfo?): Observable<BasicMessage>

    /**
     * 验证原先密码
     * @param code 原先密码
     * @return 返回值
     */
    @POST("verify_password")
    fun verifyPassword(@Body code: UserInfo): Observable<BasicMessage>

    /**
     * 验证码认证v2
     * @param code 验证码
     * @return 返回值
     */
    @POST("v2/verify_code")
    fun verifyCodeV2(@Body code: UserInfo?): Observable<BasicMessage>

    /**
     * 获取登录用户信息
     * @return 返回值
     */
    @GET("user")
    fun getUserInfo(): Observable<GetUserInfoResult>

    /**
     * 获取用户用户维度特定用户配置信息
     * @return 返回值
     */
    @GET("user/conf")
    fun getUserPro(@Query("path") path: String?): Observable<UserPro>

    /**
     * 获取用户模块配置
     * @param app 配置路径列表
     * @return 返回值
     */
    @GET("user/conf")
    fun getModule(@Query("path[]") app: List<String>?): Observable<Module>

    /**
     * 修改用户用户维度特定用户配置信息
     * @return 返回值
     */
    @PUT("user/conf")
    fun modifyUserPro(@Body pro: AvLinkConfig?): Observable<BasicMessage>

    /***
     * 获取所有小区映射表
     */
    @GET("towns")
    fun getCommunityList(): Observable<CommunityListInfo>

    /***
     * 获取小区列表
     * @param map 参数
     */
    @GET("v2/community/apps")
    fun getCommunityList(@QueryMap map: Map<String, @JvmSuppressWildcards Int>): Observable<CommunityList>

    /***
     * 获取所有小区映射表
     */
    @GET("v2/community/app")
    fun getCommunityInfo(): Observable<CommunityInfo>

    /***
     * 获取所有城市表
     */
    @GET("cities")
    fun getCityList(): Observable<CityListInfo>


    /***
     * 获取设备列表
     * @param param 参数
     */
    @GET("devices")
    fun getDeviceInfoList(@Query("param") param: String?): Observable<DeviceListInfo>


    /***
     * 获取已登录用户管理的设备列表
     * @param map 参数
     */
    @GET("cameras")
    fun getCameraInfoList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<DeviceListInfo>

    /***
     * 获取设备详情
     * @param  id
     */
    @GET("device")
    fun getDeviceInfo(@Query("id") id: String?): Observable<DeviceShowInfo>

    /***
     * 获取设备详情(新)
     * @param  id
     */
    @GET("device/{id}")
    fun getDeviceInfoNew(@Path("id") id: String?, @Query("key_role") role: Int): Observable<DeviceShowInfo>

    /***
     * 自动添加设备
     * @param deviceInfo 请求参数
     */
    @POST("device")
    fun autoAddDevice(@Body deviceInfo: AutoAddDeviceInfo?): Observable<DeviceInfoResult>


    /***
     * 删除设备
     * @param deviceId 设备信息
     */
    @DELETE("device/{id}")
    fun deleteDevice(@Path("id") deviceId: String?): Observable<BasicMessage>


    /***
     * 修改设备信息
     * @param deviceId,info 设备信息
     */
    @PUT("device/{id}")
    fun modifyDeviceInfo(@Path("id") deviceId: String?, @Body info: UserInfo?): Observable<BasicMessage>


    /***
     * 修改定位信息
     * @param deviceId,info 设备信息
     */
    @PUT("device/{id}")
    fun modifyDeviceLocationInfo(@Path("id") deviceId: String?, @Body info: UserInfo?): Observable<BasicMessage>

    /***
     * 获取定位信息列表
     */
    @GET("locations")
    fun getLocationInfoList(): Observable<AllLocationInfoResult>


    /***
     * 删除定位信息
     * @param locationId 定位信息
     */
    @DELETE("location/{id}")
    fun deleteLocation(@Path("id") locationId: Int): Observable<BasicMessage>

    /***
     * 添加定位信息
     * @param info 定位信息
     */
    @POST("location")
    fun addLocation(@Body info: LocationInfoResult?): Observable<LocationInfoResult>

    /***
     * 修改定位信息
     * @param locationId, info 定位信息
     */
    @PUT("location/{id}")
    fun modifyLocation(@Path("id") locationId: Int, @Body info: LocationInfoResult?): Observable<BasicMessage>


    /***
     * 添加avlink设备
     * @param info avlink设备信息
     */
    @Headers("url_name:avlink")
    @POST("apk")
    fun addAvLink(@Body info: AddAvlinkPara): Observable<BasicMessage>

    /***
     * 获取APK的Conf中的亲朋好友设置
     * @param deviceId,path apk conf 信息
     * @return 返回值
     */
    @GET("device/{id}/conf")
    fun getAvLinkRemarkInfo(@Path("id") deviceId: String?, @Query("path") path: String?): Observable<AvlinkRemarkResult>

    /***
     * 修改Apk的conf
     * @param deviceId,config 修改APK的conf
     */
    @PUT("device/{device_id}/conf")
    fun modifyAvLinkConfig(@Path("device_id") deviceId: String?, @Body config: AvLinkConfig?): Observable<BasicMessage>

    /***
     * 修改Apk的info
     * @param deviceId,config 修改APK的info
     */
    @PUT("device/{device_id}/info")
    fun modifyAvLinkCamera(@Path("device_id") deviceId: String?, @Body config: AvLinkConfig?): Observable<BasicMessage>


    /***
     * 修改设备的conf
     * @param deviceId  设备id
     * @param timer  属性参数
     */
    @PUT("device/{device_id}/conf")
    fun editTimer(@Path("device_id") deviceId: String?, @Body timer: TimerInfo?): Observable<BasicMessage>

    /***
     * 删除APK定时器
     * @param deviceId 设备设置
     * @param json 设备定时信息
     * @return 返回结果
     */
    @DELETE("device/{device_id}/conf")
    fun deleteTimer(@Path("device_id") deviceId: String?, @Query("path") json: String?): Observable<BasicMessage>


    /***
     * 获取定时器conf
     * @param deviceId 设备id
     * @param info 设备信息
     */
    @GET("device/{device_id}/conf")
    fun getTimer(@Path("device_id") deviceId: String?, @Query("path") info: String?): Observable<ResponseBody>


    /***
     * 获取设备的conf
     * @param deviceId,path conf 信息
     * @return 返回值
     */
    @GET("device/{id}/conf")
    fun getConfig(@Path("id") deviceId: String?, @Query("path") path: String?): Observable<Any>

    /***
     * 修改APK的Conf中的亲朋好友设置
     * @param deviceId,timer apk conf 信息
     * @return 返回值
     */
    @PUT("device/{id}/conf")
    fun modifyConfig(@Path("id") deviceId: String?, @Body timer: PathConfig?): Observable<BasicMessage>


    /***
     * 获取设备状态
     * @param map 参数参数
     */
    @GET("events")
    fun getEvents(@QueryMap map: Map<String, String>?): Observable<AlarmResult>


    /***
     * 通过邀请码添加设备
     * @param code 邀请码
     */
    @POST("device")
    fun addDeviceByCode(@Body code: SmartDeviceInfo?): Observable<DeviceInfoResult>

    /**
     * 删除事件记录
     * @param id 事件ID
     * @return result
     */
    @DELETE("event")
    fun delEvent(@Query("id") id: Int): Observable<BasicMessage>

    /***
     * 发起请求获取密钥
     * @param map 设备id 有效期
     */
    @GET("v2/devices/{id}/keys")
    fun getCode(@Path("id") id: String?, @QueryMap map: Map<String, String>): Observable<CodeInfo>

    /***
     * 按角色获取密钥
     * @param id 设备id
     * @param map 请求参数
     * @param role 角色
     */
    @GET("v2/devices/{id}/keys")
    fun getCodeByRole(@Path("id") id: String, @QueryMap map: Map<String, String>, @Query("role") role: Int): Observable<CodeInfo>

    /***
     * 发起请求获取密钥
     * @param id 设备id
     * @param key 密钥id
     */
    @GET("v2/devices/{id}/keys/{key_id}")
    fun getCodeInfo(@Path("id") id: String?, @Path("key_id") key: Int): Observable<CodeDetail>

    /***
     * 获取APK密钥
     * @param info 密钥
     */
    @Headers("url_name:smartConfig")
    @POST("code")
    fun getSmartConfigCode(@Body info: DeviceCode?): Observable<DeviceCode>

    /**
     * 获取通话记录
     * @param map 获取参数
     * @return 通话记录
     */
    @GET("call/record")
    fun getMissCallRecord(@QueryMap map: Map<String, String>): Observable<MissCallRecord>

    /**
     * 删除一条呼叫记录
     * @param recordId id
     * @return result
     */
    @DELETE("call/record/{id}")
    fun deleteMissCallRecord(@Path("id") recordId: String?): Observable<BasicMessage>


    /**
     * 删除所有呼叫记录
     * @param param id
     * @return result
     */
    @DELETE("call/record")
    fun deleteAllMissCallRecord(@Query("id") param: String?): Observable<BasicMessage>

    /**
     * 获取电梯列表
     * @param map 获取参数
     * @return 电梯列表
     */
    @GET("lifts")
    fun getLiftList(@QueryMap map: Map<String, String>): Observable<LiftInfo>


    /***
     * 修改用户权限
     * @param id 用户id 权限
     */
    @PUT("v2/devices/{id}/keys/{key_id}/users/{user_id}")
    fun modifyUser(@Path("id") id: String?, @Path("key_id")key: Int, @Path("user_id") userId: String?, @Body map: Map<String, @JvmSuppressWildcards Int>): Observable<BasicMessage>


    /***
     * 获取用户列表
     * @param id 用户id
     */
    @GET("v2/devices/{id}/keys/{key_id}/users")
    fun getUsers(@Path("id") id: String?, @Path("key_id") key: Int): Observable<Users>


    /***
     * 删除用户
     * @param id 用户id 权限
     */
    @DELETE("v2/devices/{id}/keys/{key_id}/users/{user_id}")
    fun deleteUser(@Path("id") id: String?, @Path("key_id")key: Int, @Path("user_id") userId: String?): Observable<BasicMessage>

    /***
     * 用户主动转让
     * @param id 用户id 权限 转让类型 转让人
     */
    @PUT("v2/devices/{id}/keys/{key_id}/users/{user_id}")
    fun transference(@Path("id") id: String?, @Path("key_id") key: Int, @Path("user_id") userId: String?, @Query("transfer_role_admin") role: Int, @Body map: Map<String, @JvmSuppressWildcards Int>): Observable<BasicMessage>

    /**
     * 事件标记
     * @param id 事件id
     * @param state 标记类型
     * @return result
     */
    @PUT("event")
    fun modifyEvent(@Query("id") id: String?, @Body state: EventState?): Observable<BasicMessage>

    /***
     * 修改用户配置
     * @param map
     */
    @PUT("v2/community/rpc/")
    fun modifyUserConf(@Body map: Community): Observable<CommunityBase>

    /***
     * 获取用户配置
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getUserConf(@Body map: Community): Observable<UserConf>

    /***
     * 校验身份
     * @param app 应用id
     * @param map
     */
    @POST("v2/community/rpc/")
    fun checkId(@Query("app_id") app: String?, @Body map: Community): Observable<UserConf>

    /***
     * 获取用户详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getUserDetail(@Body map: Community): Observable<UserDetail>

    /***
     * 上传图片
     * @param map
     */
    @POST("v2/community/rpc/")
    fun uploadAvatar(@Body map: Community): Observable<CommunityBase>

    /***
     * 获取消息列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getMessageList(@Body map: Community): Observable<MessageList>

    /***
     * 标记消息已读
     * @param map
     */
    @POST("v2/community/rpc/")
    fun readMessage(@Body map: Community): Observable<BasicMessage>

    /***
     * 投诉建议
     * @param map
     */
    @POST("v2/community/rpc/")
    fun common(@Body map: Community): Observable<CommunityMessage>

    /***
     * 获取当前未读信息数
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getUnreadSmsCount(@Body map: Community): Observable<CommunityMessage>

    /***
     * 获取消息详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getMessageDetail(@Body map: Community): Observable<MessageDetail>


    /***
     * 获取报修列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getRepairList(@Body map: Community): Observable<WorkOrderList>


    /***
     * 获取工作人员数据
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getWorkerData(@Body map: Community): Observable<WorkerData>


    /***
     * 删除报修记录
     * @param map
     */
    @POST("v2/community/rpc/")
    fun deleteAlarm(@Body map: Community): Observable<CommunityBase>


    @Multipart
    @POST("v2/rpc/app/{id}/regiapi/uploadMutiFileByOutside")
    fun uploadFile(
            @HeaderMap heads: Map<String, String>,
            @Path("id") id: String,
            @Part partLis: List<MultipartBody.Part>): Observable<Upload>


    /***
     * 获取告警记录
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getAlarmList(@Body map: Community): Observable<AlarmRecord>


    /***
     * 获取访问记录
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getAccessRecordList(@Body map: Community): Observable<AccessRecord>

    /***
     * 设置场景
     * @param map
     */
    @POST("scene")
    fun rpcSceneB(@Body map: Community): Observable<Any>


    /***
     * 设置场景(回家离家场景使用)
     * @param map
     */
    @POST("scene")
    fun rpcSceneB(@Body map: CommunityDic): Observable<Any>


    /***
     * 获取场景详情
     * @param map
     */
    @POST("scene")
    fun getScenes(@Body map: Community): Observable<ScenesData>


    /***
     * 获取快递列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getExpressList(@Body map: Community): Observable<ExpressList>


    /***
     * 处理报修工单
     * @param map
     */
    @POST("v2/community/rpc/")
    fun handleRepairOrder(@Body map: Community): Observable<CommunityBase>


    /***
     * 获取已取走快件列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getExpressRecord(@Body map: Community): Observable<ExpressRecord>


    /***
     * 获取待缴费信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getUnPay(@Body map: Community): Observable<UnPayInfo>


    /***
     * 获取缴费账单
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPayBill(@Body map: Community): Observable<PayBill>


    /***
     * 获取缴费详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPayDetail(@Body map: Community): Observable<PayDetail>


    /***
     * 生成待缴费账单
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPayOrder(@Body map: Community): Observable<CreatePay>


    /***
     * 获取缴费信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPayInfo(@Body map: Community): Observable<PayInfo>


    /***
     * 设置访客信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun setVisitorInfo(@Body map: Community): Observable<VisitorAccess>


    /***
     * 获取访客通行信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getVisitorAccess(@Body map: Community): Observable<VisitorAccessInfo>


    /***
     * 获取访客列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getVisitorList(@Body map: Community): Observable<VisitorInfoList>


    /***
     * 生成支付订单
     * @param map
     */
    @POST("v2/community/rpc/")
    fun createOrder(@Body map: Community): Observable<CreatePayNew>


    /***
     * 获取订单QR_Code
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getQRCode(@Body map: Community): Observable<TradeOrderDetail>


    /***
     * 变更缴费状态
     * @param map
     */
    @PUT("pay")
    fun updateState(@Body map: PayEndInfo): Observable<BasicMessage>


    /***
     * 获取会员卡列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getCard(@Body map: Community): Observable<CardList>


    /***
     * 获取余额
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getMoney(@Body map: Community): Observable<Money>


    /***
     * 获取收益详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getBenefit(@Body map: Community): Observable<Benefit>


    /***
     * 获取钱包明细
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getWalletList(@Body map: Community): Observable<Wallet>


    /***
     * 获取订单列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getGoodsOrderList(@Body map: Community): Observable<TradeOrderList>


    /***
     * 取消访客
     * @param map
     */
    @POST("v2/community/rpc/")
    fun cancelVisitor(@Body map: Community): Observable<CommunityBase>

    /***
     * 解封用户
     * @param map
     */
    @POST("v2/community/rpc/")
    fun cancelBlackList(@Body map: Community): Observable<CommunityBase>


    /***
     * 删除访客
     * @param map
     */
    @POST("v2/community/rpc/")
    fun deleteVisitor(@Body map: Community): Observable<CommunityBase>


    /***
     * 获取访客信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getVisitorInfo(@Body map: Community): Observable<VisitorDetail>


    /***
     * 获取可用积分
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getAvailablePoint(@Body map: Community): Observable<PointResult>


    /***
     * 获取积分明细
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPointsList(@Body map: Community): Observable<PointsList>


    /***
     * 获取积分兑换规则
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPointsRule(@Body map: Community): Observable<Rule>


    /***
     * 获取评分列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getScoreList(@Body map: Community): Observable<ScoreList>


    /***
     * 修改货物配置
     * @param map
     */
    @POST("v2/community/rpc/")
    fun editGoods(@Body map: Community): Observable<CommunityMessage>


    /***
     * 变更货物价格
     * @param map
     */
    @POST("v2/community/rpc/")
    fun changePrice(@Body map: Community): Observable<BasicMessage>


    /***
     * 获取访客历史记录
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getVisitorRecordList(@Body map: Community): Observable<VisitorHistory>


    /***
     * 获取访客缴费账单
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getVisitorBill(@Body map: Community): Observable<VisitorBillDetail>


    /***
     * 获取房号
     * @param map
     */
    @POST("v2/community/rpc/?timeout=10")
    fun getRoomNumber(@Body map: Community): Observable<RoomNumber>


    /***
     * 获取可用权限
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPermissions(@Body map: Community): Observable<AccessPermissions>

    /***
     * 获取可用服务
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getServiceConfig(@Body map: Community): Observable<ServiceConfig>

    /***
     * 获取黑名单
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getBlackList(@Body map: Community): Observable<BlackList>

    /***
     * 获取图文详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopContent(@Body map: Community): Observable<ShopsHomeRet>

    /***
     * 获取商品拦列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getGoodsList(@Body map: Community): Observable<ShopsProList>

    /***
     * 获取商品详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getProDetail(@Body map: Community): Observable<ProDetailRet>

    /***
     * 获取商品分类列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getGoodsTypeList(@Body map: Community): Observable<ShopsProTypeList>


    /***
     * 下订单
     * @param map
     */
    @POST("v2/community/rpc/")
    fun placeOrder(@Body map: Community): Observable<ShopOrderResult>

    /***
     * 入住申请
     * @param map
     */
    @POST("v2/community/rpc/")
    fun householdRegister(@Query("app_id") app: String?, @Body map: Community): Observable<CommunityMessage>

    /***
     * 入驻申请
     * @param map
     */
    @POST("v2/community/rpc/")
    fun marketRegister(@Query("app_id") app: String?, @Body map: Community): Observable<CommunityMessage>

    /***
     * 获取类型
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopTypeListApply(@Query("app_id") app: String?, @Body map: Community): Observable<ShopTypeList>

    /***
     * 获取商家信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopInfo(@Body map: Community): Observable<MerchantRet>

    /***
     * 获取商家列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopList(@Body map: Community): Observable<ShopList>


    /***
     * 获取当前审核状态
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopStatus(@Body map: Community): Observable<CheckReviewResult>

    /***
     * 获取商家类型列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopTypeList(@Body map: Community): Observable<ShopTypeList>


    /***
     * 获取当前商家订单列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopOrderList(@Body map: Community): Observable<GoodsList>


    /***
     * 获取当前商家详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopDetail(@Body map: Community): Observable<ShopsBasicDetailRet>


    /***
     * 获取当前仪表盘的成交额
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getShopTurnover(@Body map: Community): Observable<Turnover>


    /***
     * 分页获取当前公告信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getBulletin(@Body map: Community): Observable<NewsList>


    /***
     * 分页获取当前公告详细信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getNews(@Body map: Community): Observable<NewsList>


    /***
     * 分页获取用户评论
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getBuyerWords(@Body map: Community): Observable<UserEvalList>


    /***
     * 获取联系人列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getContactList(@Body map: Community): Observable<ContactList>


    /***
     * 获取联系人信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getContactInfo(@Body map: Community): Observable<ContactInfo>


    /***
     * 获取统计信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getCountInfo(@Body map: Community): Observable<CountInfo>


    /***
     * 获取活动列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getActivityList(@Body map: Community): Observable<ActivityList>

    /***
     * 获取便民服务数据
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getEmergency(@Body map: Community): Observable<Emergency>

    /***
     * 获取停车列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getParkingList(@Body map: Community): Observable<ParkingList>


    /***
     * 获取发件列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getOutboxList(@Body map: Community): Observable<OutboxList>


    /***
     * 获取当前头部banner
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getBannerList(@Body map: Community): Observable<BannerRet>


    /***
     * 获取快递服务公司
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getExpress(@Body map: Community): Observable<Express>


    /***
     * 获取健康码
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getHealthInfo(@Body map: Community): Observable<HealthInfo>


    /***
     * 获取天气信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getWeatherInfo(@Body map: Community): Observable<WeatherInfo>


    /***
     * 获取交通信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getTrafficInfo(@Body map: Community): Observable<CommunityMessage>


    /***
     * 获取出租，出售，商铺
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getConvenientList(@Body map: Community): Observable<ConvenientList>


    /***
     * 获取小区动态
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getForumList(@Body map: Community): Observable<ForumRet>


    /***
     * 获取当前小区动态详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getForumDetail(@Body map: Community): Observable<ForumDetail>


    /***
     * 获取当前小区动态评论
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getForumComment(@Body map: Community): Observable<ForumComment>


    /***
     * 获取红黑榜举报原因
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getReportReason(@Body map: Community): Observable<ReportReason>


    /***
     * 获取万能钥匙
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getCode(@Body map: Community): Observable<Access>


    /***
     * 获取香港回访证明
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getGuideList(@Body map: Community): Observable<GuideList>


    /***
     * 获取香港回访详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getGuideDetail(@Body map: Community): Observable<GuideDetail>


    /***
     * 获取面对面免费活动列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getFaceServiceList(@Body map: Community): Observable<Face2FaceList>


    /***
     * 获取面对面服务
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getFaceServiceDetail(@Body map: Community): Observable<Face2FaceDetail>


    /***
     * 获取面对面免费活动需知
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getRule(@Body map: Community): Observable<Face2FaceRule>


    /***
     * 获取历史党纪列表
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPartyList(@Body map: Community): Observable<PartyList>


    /***
     * 获取党建详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPartyDetail(@Body map: Community): Observable<NewsDetail>


    /***
     * 获取支付方式
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getPayWay(@Body map: Community): Observable<PayWay>


    /***
     * 支付宝支付
     * @param map
     */
    @POST("v2/community/rpc/")
    fun alipay(@Body map: Community): Observable<AlipayInfo>


    /***
     * 获取商城优惠券最佳优惠券
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getBestCoupon(@Body map: Community): Observable<CouponResult>


    /***
     * 获取邀请人邀请详情
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getInviteRepairDetail(@Body map: Community): Observable<InviteRepairDetail>


    /***
     * 获取取消信息
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getCancelInfo(@Body map: Community): Observable<CancelInfo>


    /***
     * 获取优惠券数量
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getCouponCount(@Body map: Community): Observable<CouponCount>


    /***
     * 获取评论数量
     * @param map
     */
    @POST("v2/community/rpc/")
    fun getCommentNumber(@Body map: Community): Observable<CommentNumber>

    /***
     * 小区收费获取商家预约状态
     * @param map 小区收费获取商家预约状态参数
     * @return 小区收费获取商家预约状态结果
     */
    @POST("v2/community/rpc/")
    fun bookingCreateState(@Body map: Community): Observable<BookingMgtState>

    /***
     * 小区收费获取预约订单
     * @param map 小区收费获取预约订单参数
     * @return 小区收费获取预约订单结果
     */
    @POST("v2/community/rpc/")
    fun getBookingOrderList(@Body map: Community): Observable<BookingOrderList>

    /***
     * 获取已缴费账单
     * @param map 参数
     * @return 账单结果
     */
    @POST("v2/community/rpc/")
    fun getPayed(@Body map: Community): Observable<BillDetail>

    /***
     * 投票相关请求
     * @param map 投票相关参数
     * @return 投票相关结果
     */
    @POST("v2/community/rpc/")
    fun getTicketList(@Body map: Community): Observable<TicketList>
}
