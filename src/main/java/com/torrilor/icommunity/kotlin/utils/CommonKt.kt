/*
 * Holds app-wide top-level constants and two pieces of shared state for the utils package and its
 * callers. Most string constants are keys or action names that the sending and receiving code must
 * both use with the same literal. The Int constants are codes compared by value, so changing a
 * value breaks any stored or exchanged data that used the old one. RAW_RINGTONE_RES fixes an
 * ordered list of raw resource ids. IPhoneDeviceID has only a getter, so it calls
 * getIPhoneDeviceID() again on every read. kBottomNavViewH is the only mutable value here.
 */
package com.torrilor.icommunity.kotlin.utils

import com.torrilor.icommunity.R

/**
 * Order matters: any code that keeps or passes a position in this array gets a different resource
 * if entries are inserted, removed or reordered.
 */
val RAW_RINGTONE_RES : IntArray = intArrayOf(
    R.raw.chimes,
    R.raw.classic_chord,
    R.raw.clear_melo,
    R.raw.cuckoo,
    R.raw.curve_ball_blend,
    R.raw.instant_calm,
    R.raw.liang_melo,
    R.raw.mystic_valley,
    R.raw.onepulse_tune,
    R.raw.pretty_ricky,
    R.raw.romance,
    R.raw.tel_ring
)
/**
 * The phone's id, see getIPhoneDeviceID().
 */
val IPhoneDeviceID: String//（IMEI）手机的imei码
    get() = getIPhoneDeviceID()
/**
 * Global mutable value that starts at 0; as a plain top-level var it has no synchronization, and
 * readers see 0 until something assigns it.
 */
var kBottomNavViewH: Int = 0

/**
 * Outdoor type codes 0 to 3, compared by value, so each must stay distinct.
 */
const val OUTDOOR_TYPE_TORRILOR_MJPEG = 0 //MJPEG实现视频
const val OUTDOOR_TYPE_TORRILOR_H264 = 1 //系统H264实现视频
const val OUTDOOR_TYPE_ARGOS = 2
const val OUTDOOR_TYPE_ACP = 3 //ACP

/**
 * RTMP and P2P are the Int codes 1 and 2, separate from the string keys KEY_RTMP and P2P_SERVER.
 */
const val RTMP = 1
const val P2P = 2
const val SAVE_PHOTO = "save_photo"

const val ID = "id"//用户ID
const val NAME = "name" //用户名
const val TOWN_ID = "town_id"
const val SERVER = "server"
const val NICKNAME = "nickname"
const val PHONE = "phone"
const val REAL_NAME = "real_name"
/**
 * Request result codes: 0 means success and the rest are error codes. HTTP_SCENE_LIMIT further
 * down also uses 23, so a check on the number alone cannot tell it apart from HTTP_LOCATION_LIMIT.
 */
const val HTTP_OK = 0 //请求错误码
const val HTTP_UNKNOWN_ERROR = 1 //请求错误码
const val HTTP_TIMEOUT = 20 // 请求超时
const val HTTP_DEVICE_REACHED_LIMIT = 21 //设备达到数量上限
const val HTTP_CANNOT_USE_DEVICE = 22 //本设备不能被用户添加
const val HTTP_LOCATION_LIMIT = 23 //家庭册的位置数已达到上限
const val HTTP_SCENE_BEING_RUN = 24 //正有场景在执行
/**
 * Unlike the Int codes around it, this is a Long, 10 * 60L = 600, so it can be passed where a Long
 * is expected without conversion.
 */
const val HTTP_TIMEOUT_FILE = 10 * 60L
const val HTTP_UNAUTHORIZED = 102
const val HTTP_FORBIDDEN = 103
const val HTTP_HIGH_FREQUENCY_CODES = 11 //请求频率过高
const val HTTP_USER_EXISTS = 12 //用户已存在
const val HTTP_TOO_MANY_FAILED_CODE = 13
const val HTTP_WRONG_PASSWORD_TOO_MANY = 14
const val HTTP_VERIFICATION_CODE_ERROR = 15
const val HTTP_NO_PHONE = 1001  //手机号码不存在
const val HTTP_NO_COMMUNITY = 1002  //该用户没有所属社区
const val HTTP_NO_PASSWORD = 2006 //用户不存在  无法更改密码

const val CALL_ID = "call_id"
const val APP_TOKEN = "app_token"
const val APP_ID = "WECHAT_APP_ID_PLACEHOLDER"// 应用的APPID
const val UPDATE_APP_ID = "UPDATE_APP_ID_PLACEHOLDER" /// 应用的APPID


const val USER_ACCOUNT = "user_account"
const val USER_ID = "user_id"
const val USERID = "userId"
const val ROLE_TYPE = "role_type"
const val TYPE = "type"
const val SIP_UNBIND = "android.intent.action.SIP_UNBIND"
const val ROOM_NUMBER = "room_number"
const val COMM_CLOUD_ID = "commCloudId"
const val COMMUNITY_ID = "community_id"
const val COMMUNITY_NAME = "community_name"
const val SIP_PASSWORD = "sip_password"
const val SIP_ACCOUNTS = "sip_accounts"
const val SIP_SERVER = "sip_server"
const val SIP_TRANSPORT = "sip_transport"
const val ALLOW_CALL = "allow_call"//可接听的人数
/**
 * AV_LINK_HOST and ACP_HOST are literal host values rather than lookup keys, so editing them
 * changes the host itself and not the name of a stored entry.
 */
const val AV_LINK_HOST = "192.168.2.1"             //内网  AV服务器
const val AV_LINK_CODE = "AV_LINK_CODE_PLACEHOLDER"             //内网  AV服务器
const val CALL_END_ID = "call_end_id"

// Activity启动传参
const val LOCAL_HOST = "local_host"
const val LOCAL_TOKEN = "local_token"

const val SMART_CONFIG_HOST = "smart_config_host"
const val UPGRADE_SERVER = "upgarde_server"
const val ACP_HOST = "10.11.16.17"

/**
 * MQTT_ERROR_DISCONNECT is the Int 100, distinct from the HTTP codes 102 and 103.
 */
const val MQTT_SERVER = "mqtt_server"
const val MQTT_ERROR_DISCONNECT = 100
const val P2P_SERVER = "p2p_server"//P2p服务器
////////////////RxBus///////////////////
const val ACCOUNT_INFO = 4
/**
 * Together with ACCOUNT_INFO above, these form the consecutive codes 4 to 9 in the RxBus block; a
 * new code must avoid these values to stay distinguishable.
 */
const val ACCOUNT_INFO_DETAIL = 5
const val ACCOUNT_INFO_NEW = 6

const val EMERGENCY_CONTACT = 7
const val HEALTH_INFO = 8
const val OTHER_INFO = 9
const val NEED_RE_LOGIN = "need_re_login"
const val KEY_RTMP = "key_rtmp"
const val PAY_RESULT = "android.intent.action.PAY_RESULT" //支付宝支付
const val KEY_COMPOUND_NAME = "key_compound_name" //智能锁 复合名
const val IS_BACKGROUND = "is_background" //智能锁 是否后台
const val KEY_DEVICE_CUSTOM = "device_custom"//自定义设备名
const val KEY_SCENE_CUSTOM = "scene_custom"//自定义场景名
const val SCENE_LIMIT = "scene_limit"
const val HTTP_SCENE_LIMIT = 23 //场景创建数量达到上限
const val CITY = "city"
const val ACCESS_SERVICE = "access_service"
const val BOOKING_SERVICE = "booking_service"
const val INFO_SERVICE = "info_service"
const val VISITING_SERVICE = "visiting_service"
const val REPAIR_SERVICE = "repair_service"
const val ESHOP_SERVICE = "eshop_service"
const val FORUM_SERVICE = "forum_service"
const val URL_DATA = "url_data"
const val IDENTITY = "identity"//身份  房东：registered  租客：tenant
const val PARENT_ID = "parentId"
const val TITLE = "title"
const val CONTENT = "content"
/**
 * TYPE_RINGTONE and TYPE_RING_DURATION choose which setting is meant by value, while
 * SP_RINGTONE_KEY and SP_RING_DURATION_KEY below are the matching string keys.
 */
const val TYPE_RINGTONE = 0 //根据来电类型设置响铃
const val TYPE_RING_DURATION = 1 //设置响铃时长

const val SP_RINGTONE_KEY = "ringtone"
const val SP_RING_DURATION_KEY = "ring_duration"
const val CLOUD_IP = "cloud_ip"
const val VIDEO_URL = "video_url"
/**
 * Action strings like these must match exactly on both the sending and the receiving side.
 */
const val GSTREAMER_FINALIZE = "android.intent.action.GSTREAMER_FINALIZE"//门禁关闭gstreamer
const val REPAIR_INVITE = "com.torrilor.icommunity.local_broadcast.REPAIR_INVITE"//报修邀请
const val SHOPPING_CART_CLEAN = "com.torrilor.icommunity.local_broadcast.SHOPPING_CART_CLEAN"//清空购物车

const val DISCLAIMER = "disclaimer"

const val DEVICE_NAME = "device_name"
const val ROOM_ID = "room_id"
const val OPEN_DOOR = "open_door"
/**
 * FORGET_PASSWORD and USER_REGISTRATION are the Int values 1 and 0 and are told apart only by
 * value.
 */
const val FORGET_PASSWORD = 1
const val USER_REGISTRATION = 0

//http缓存路径
const val HTTP_CACHE_DIR = "http_cache"
//小缓存目录
const val HTTP_CACHE_SIZE = 5 * 1024 * 1024
//大缓存目录
const val HTTP_CACHE_LARGE_SIZE = 1000 * 1024 * 1024
/**
 * 未注册
 */
const val INVALID_CODE = 2

/**
 * 每日签到+星星
 */
const val FIRST_TIME = "first_time"
/**
 * 签到奖励
 */
const val MONEY = "money"

const val CATE = "category"

const val INDEX = "index"
const val PAGE = "page"
const val PAGE_DATA = "page_data"
const val PHOTO = "photo"


const val MODEL = "model"
const val LEVEL = "level"
const val AVATAR_PATH = "avatar_path"
const val AVATAR = "avatar"
const val FACE = "face"
const val GENDER = "gender"
const val MASTER_ID = "master_id"
const val STATUS = "status"
const val PRIVILEGE = "privilege"
const val CASEGRP = "casegrp"
const val ROOM_DES = "room_des"
const val LIFT_MODE = "lift_mode"
const val MULTI_ROOM = "multi_room"
const val VIDEO = "video"
const val DEVICE_ID = "device_id"
const val OLD_MAN_MODE = "old_man_mode"
const val OLD_MAN_FLAG = "old_man_flag"
