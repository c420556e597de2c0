package com.torrilor.icommunity.kotlin.utils

import com.torrilor.icommunity.R

/**
 * Singleton holding device type codes and the parallel lookup tables built from them. Many tables
 * are read by index, so the order of entries is a rule callers rely on, not just layout.
 */
object DeviceManagement {

    // Define intercom device Type
    const val UNKNOWN = -1
    /**
     * Type codes are compared as plain ints. Codes 5 and 17 are not used, and IPHONE is not in
     * ALL_DEV_TYPE.
     */
    const val IN_HOUSE = 1
    const val OUTDOOR = 2
    const val IPHONE = 3
    /**
     * IPC is the fourth entry of INTERCOM_MONITOR_PAGE_DEV_TYPE, matching IPC_IMAGE at slot 4 of
     * INTERCOM_MONITOR_PAGE_DEV_IMAGE_GAY.
     */
    const val IPC = 4

    // Define gateway device Type
    const val GATEWAY = 6

    // Define smart home device Type
    const val WIFI_SWITCH = 7
    /**
     * SMART_DPS is 8, yet ALARM_MODULE further down takes 9, so the codes are not grouped by
     * category.
     */
    const val SMART_DPS = 8
    const val LIGHT_MODULE = 10
    const val BLIND_MODULE = 11
    const val JALOUSIE = 12
    const val SWITCH = 13

    // Define burglar alarm device Type
    const val ALARM_MODULE = 9

    // Define community service device Type
    const val COMMUNITY = 14

    // Define express cabinet device Type
    const val EXPRESS_CABINET = 16

    // Define smart_io Type
    const val SMART_IO = 15

    // Define access device Type
    const val ACCESS = 18

    // Summary of all device types
    val ALL_DEV_TYPE =
        intArrayOf(
            IN_HOUSE, OUTDOOR, IPC, GATEWAY, WIFI_SWITCH, SMART_DPS, ALARM_MODULE,
            LIGHT_MODULE, BLIND_MODULE, JALOUSIE, SWITCH, SMART_IO, EXPRESS_CABINET, ACCESS
        )

    // Types of smart home devices
    val DEV_SMART_HOME_TYPE =
        intArrayOf(
            GATEWAY, WIFI_SWITCH, SMART_DPS, LIGHT_MODULE, BLIND_MODULE, JALOUSIE, SWITCH,
            SMART_IO
        )

    // Summary of 14 different devices type ID
    val DEV_TYPE_ID =
        intArrayOf(
            IN_HOUSE, OUTDOOR, GATEWAY, IPC, ALARM_MODULE, WIFI_SWITCH, SMART_DPS,
            LIGHT_MODULE, BLIND_MODULE, JALOUSIE, SWITCH, SMART_IO, EXPRESS_CABINET, ACCESS
        )

    // Summary of 14 different devices display names, in the same order as DEV_TYPE_ID
    val DEV_TYPE_NAME =
        intArrayOf(
            R.string.identity_in_house, R.string.identity_outdoor, R.string.identity_av_link,
            R.string.identity_ipc, R.string.identity_alarm_module, R.string.identity_wifi_switch,
            R.string.identity_smart_power, R.string.identity_light_module, R.string.identity_blind_module,
            R.string.identity_curtain, R.string.identity_switch, R.string.identity_smart_io,
            R.string.identity_express_cabinet, R.string.cloud_remote_control_guard
        )

    // Summary devices types requirement on Intercom Monitor Page: INDOOR, OUTDOOR, GATEWAY, IPC
    val INTERCOM_MONITOR_PAGE_DEV_TYPE =
        intArrayOf(
            IN_HOUSE, OUTDOOR,
            GATEWAY, IPC
        )

    // Summary devices types requirement on Burglar Alarm Page: ALARM_MODULE
    val BURGLAR_ALARM_PAGE_DEV_TYPE =
        intArrayOf(ALARM_MODULE)

    // Summary of devices types requirement on Smart Home Page: WIFI_SWITCH, SMART_DPS, LIGHT_MODULE, BLIND_MODULE
    val SMART_HOME_PAGE_DEV_TYPE =
        intArrayOf(WIFI_SWITCH, SMART_DPS, LIGHT_MODULE, BLIND_MODULE)

    // Outdoor device model images; index 0 is a placeholder
    val OUTDOOR_IMAGE =
        intArrayOf(
            UNKNOWN, R.drawable.device_acp, R.drawable.device_dvp40,
            R.drawable.device_vcp01
        )

    /**
     * Variant of OUTDOOR_IMAGE. Index 3 uses a different drawable, and it adds index 4, so it is
     * one entry longer than OUTDOOR_IMAGE.
     */
    val OUTDOOR_IMAGE_GAY =
        intArrayOf(
            UNKNOWN, R.drawable.device_acp, R.drawable.device_dvp40,
            R.drawable.device_vcp01unable, R.drawable.device_vcp02
        )


    /**
     * Index 0 is a placeholder so model positions line up with IN_HOUSE_MODEL_NAME, whose slot 0
     * is the type name. For example, index 1 is ADT10 in both arrays.
     */
    val IN_HOUSE_IMAGE =
        intArrayOf(
            UNKNOWN, R.drawable.equ_ic_adt10, R.drawable.device_dmt7a, R.drawable.device_dmt10a, R.drawable.equ_ic_adt20
        )

    // Summary of devices model images requirement on Intercom Monitor Page: AV_LINK
    val GATEWAY_IMAGE =
        intArrayOf(UNKNOWN, R.drawable.equ_ic_avl20p)

    // Summary of devices model images requirement on Intercom Monitor Page: IPC
    val IPC_IMAGE =
        intArrayOf(UNKNOWN, R.drawable.device_camera)

    // Summary of devices model images requirement on Burglar Alarm Page
    val ALARM_MODULE_IMAGE =
        intArrayOf(UNKNOWN, R.drawable.equ_ic_sac16)

    // Summary of devices model images requirement on Burglar Alarm Page
    val ALARM_MODULE_IMAGE_GAY =
        intArrayOf(UNKNOWN, R.drawable.device_sac_d)

    // Summary of devices model images requirement on Smart Home Page: wifi switch
    val WIFI_SWITCH_IMAGE =
        intArrayOf(UNKNOWN, R.drawable.device_socket)

    // Summary of devices model images requirement on Smart Home Page: smart power
    val SMART_DPS_IMAGE =
        intArrayOf(UNKNOWN, R.drawable.device_snt)

    // Summary of devices model images requirement on Smart Home Page: light module
    val LIGHT_IMAGE =
        intArrayOf(UNKNOWN, R.drawable.device_lamp)

    // Summary of devices model images requirement on Smart Home Page: blind module
    val BLIND_IMAGE =
        intArrayOf(UNKNOWN, R.drawable.device_curtain)

    // Summary of 4 different device related model images on Intercom Monitor Page
    val INTERCOM_MONITOR_PAGE_DEV_IMAGE_GAY =
        arrayOf(
            IN_HOUSE_IMAGE, OUTDOOR_IMAGE_GAY, GATEWAY_IMAGE, IPC_IMAGE
        )

    // Model images on burglar page
    val BURGLAR_ALARM_PAGE_DEV_IMAGE =
        arrayOf(ALARM_MODULE_IMAGE)

    /**
     * Same one-entry layout as BURGLAR_ALARM_PAGE_DEV_IMAGE, but it uses ALARM_MODULE_IMAGE_GAY.
     */
    val BURGLAR_ALARM_PAGE_DEV_IMAGE_GAY =
        arrayOf(ALARM_MODULE_IMAGE_GAY)

    // 4 different model on smart home page
    val SMART_HOME_PAGE_DEV_IMAGE =
        arrayOf(WIFI_SWITCH_IMAGE, SMART_DPS_IMAGE, LIGHT_IMAGE, BLIND_IMAGE)

    // Summary of devices model names requirement on Intercom: ADT10, DMT7A, DMT10A, ADT20, SPA55, ECP01, ECP55, SCP01
    val IN_HOUSE_MODEL_NAME =
        arrayOf(
            R.string.identity_in_house.toString(), "ADT10", "DMT7A", "DMT10A",
            "ADT20", "SPA55", "ECP01", "ECP55", "SCP01"
        )

    // Summary of devices model names requirement on Intercom: ACP03, DVP40-F, VCP01, VCS02, VCF02, ACM08, VDS70
    val OUTDOOR_MODEL_NAME =
        arrayOf(
            R.string.identity_outdoor.toString(), "ACP03", "DVP40-F", "VCP01",
            "VCS02", "VCF02", "ACM08", "VDS70"
        )

    // Summary of devices model names requirement on Intercom: AV_LINK
    val GATEWAY_MODEL_NAME =
        arrayOf(
            R.string.identity_av_link.toString(),
            "Villa-GW", "Villa GW", "Villa GW V3.0"
        )

    // Summary of devices model names requirement on Intercom: IPC
    val IPC_MODEL_NAME =
        arrayOf(R.string.identity_ipc.toString(), "IPC")

    // Summary of devices model names requirement on Burglar Alarm Page: SAC12M
    val ALARM_MODULE_MODEL_NAME =
        arrayOf(R.string.identity_alarm_module.toString(), "SAC12M")

    // Summary of devices model names requirement on Smart Home Page: Villa-SW
    val WIFI_SWITCH_MODEL_NAME =
        arrayOf(R.string.identity_wifi_switch.toString(), "Villa-SW")

    // Summary of devices model names requirement on Smart Home Page: SNT20
    val SMART_DPS_MODEL_NAME =
        arrayOf(R.string.identity_smart_power.toString(), "SNT20")

    // Summary of devices model names requirement on Smart Home Page: LAMP01
    val LIGHT_MODEL_NAME =
        arrayOf(R.string.identity_light_module.toString(), "LAMP01")

    // Summary of devices model names requirement on Smart Home Page: BLIND01
    val BLIND_MODEL_NAME =
        arrayOf(R.string.identity_blind_module.toString(), "BLIND01")

    // Summary of devices model names: SMART IO
    val SMART_IO_NAME =
        arrayOf(R.string.identity_smart_io.toString(), "RIO24")

    // Summary of devices model names requirement on Express Cabinet
    val EXPRESS_CABINET_NAME =
        arrayOf(
            R.string.identity_express_cabinet.toString(), "LIT101"
        )

    // 4 lists of different device's model names on Intercom Monitor Page
    val INTERCOM_MONITOR_PAGE_DEV_MODEL_NAME =
        arrayOf(
            IN_HOUSE_MODEL_NAME, OUTDOOR_MODEL_NAME,
            GATEWAY_MODEL_NAME, IPC_MODEL_NAME
        )

    // Lists of device's model names on Burglar Alarm Page
    val BURGLAR_ALARM_PAGE_DEV_MODEL_NAME =
        arrayOf(ALARM_MODULE_MODEL_NAME)

    // 4 lists of different device's model names on Smart Home Page
    val SMART_HOME_PAGE_DEV_MODEL_NAME =
        arrayOf(
            WIFI_SWITCH_MODEL_NAME,
            SMART_DPS_MODEL_NAME,
            LIGHT_MODEL_NAME,
            BLIND_MODEL_NAME
        )

    // Device model to displayed model name
    val MODEL_TO_UI: HashMap<String, String> =
        object : HashMap<String, String>() {
            // Anonymous HashMap subclass filled in its init block. Keys are raw device models and
            // values are the names shown to the user. A later put with the same key would replace
            // the earlier one.
            init {
                put("ADT10", "ADT10")
                put("DMT7A", "DMT7A")
                put("DMT10A", "DMT10A")
                put("ACP03", "ACP03")
                put("DVP40-F", "DVP40-F")
                put("VCP01", "VCP01")
                put("DVP10F-R", "DVP10F-R")
                put("VCS02", "VCS02")
                put("IPC", "IPC")
                // Raw model and shown name differ here. UI_TO_MODEL holds the reverse pair,
                // "Villa-GW" to "AV-LINK", so both maps must change together.
                put("AV-LINK", "Villa-GW")
                put("SST10", "Villa-SW")
                put("SNT20", "SNT20")
                put("SAC12M", "SAC12M")
                put("LAMP01", "LAMP01")
                put("BLIND01", "BLIND01")
                put("JAL10", "JAL10")
                put("UDM10", "UDM10")
                put("UDM20", "UDM20")
                put("VCF02", "VCF02")
                put("RIO24", "RIO24")
                put("LIT101", "LIT101")
                put("DVP10S-R", "DVP10S-R")
                // Paired with "Villa GW V3.0" to "AVL20P" in UI_TO_MODEL.
                put("AVL20P", "Villa GW V3.0")
                put("ECP01", "ECP01")
                put("ECP55", "ECP55")
                put("SCP01", "SCP01")
                put("ACR20-QRF", "ACR20-QRF")
                // ADT30 is shown as SPA55. IMAGE_MAP is keyed by the raw "ADT30", so a lookup by
                // the shown name finds no image.
                put("ADT30", "SPA55")
                put("SIO16", "SIO16")
                put("VDS70", "VDS70")
                put("ADT20", "ADT20")
                put("ACM08", "ACM08")
            }
        }

    // Displayed model name to device model
    val UI_TO_MODEL: HashMap<String, String> =
        object : HashMap<String, String>() {
            // Inverse of MODEL_TO_UI for entries whose shown name differs from the raw model. A
            // key missing here makes get return null.
            init {
                put("ADT10", "ADT10")
                put("DMT7A", "DMT7A")
                put("DMT10A", "DMT10A")
                put("ACP03", "ACP03")
                put("DVP40-F", "DVP40-F")
                put("VCP01", "VCP01")
                put("VCS02", "VCS02")
                put("IPC", "IPC")
                // Reverse of the "AV-LINK" entry in MODEL_TO_UI.
                put("Villa-GW", "AV-LINK")
                put("Villa-SW", "SST10")
                put("SNT20", "SNT20")
                put("SAC12M", "SAC12M")
                put("LAMP01", "LAMP01")
                put("BLIND01", "BLIND01")
                put("JAL10", "JAL10")
                put("UDM10", "UDM10")
                put("UDM20", "UDM20")
                put("VCF02", "VCF02")
                put("RIO24", "RIO24")
                put("LIT101", "LIT101")
                put("DVP10S-R", "DVP10S-R")
                // Reverse of the "AVL20P" entry in MODEL_TO_UI.
                put("Villa GW V3.0", "AVL20P")
                put("ECP01", "ECP01")
                put("ECP55", "ECP55")
                put("SCP01", "SCP01")
                put("ACR20-QRF", "ACR20-QRF")
                // Maps SPA55 to itself, so turning a shown SPA55 back gives "SPA55", not the
                // "ADT30" used as a key in MODEL_TO_UI and IMAGE_MAP.
                put("SPA55", "SPA55")
                put("VDS70", "VDS70")
                put("SIO16", "SIO16")
                put("ACM08", "ACM08")
                put("ADT20", "ADT20")
            }
        }

    // Summary of model images
    val IMAGE_MAP: Map<String, Int?> =
        mutableMapOf(
            "ADT10" to R.drawable.equ_ic_adt10,
            "DMT7A" to R.drawable.device_dmt7a,
            "DMT10A" to R.drawable.device_dmt10a,
            "ACP03" to R.drawable.device_acp,
            "DVP40-F" to R.drawable.device_dvp40,
            "VCP01" to R.drawable.device_vcp01,
            "VCS02" to R.drawable.device_vcp02,
            "DVP10F-R" to R.drawable.device_dvp10s_r,
            "AV-LINK" to R.drawable.equ_ic_avl20p,
            "IPC" to R.drawable.device_camera,
            "SAC12M" to R.drawable.equ_ic_sac16,
            "SST10" to R.drawable.device_socket,
            "SNT20" to R.drawable.device_snt,
            "LAMP01" to R.drawable.device_lamp,
            "UDM10" to R.drawable.device_udm,
            "JAL10" to R.drawable.device_curtain,
            "UDM20" to R.drawable.device_udm,
            "VCF02" to R.drawable.device_vcf02,
            "RIO24" to R.drawable.equ_ic_rio24,
            "LIT101" to R.drawable.device_express_cabinet,
            "DVP10S-R" to R.drawable.equ_ic_dvp101,
            "AVL20P" to R.drawable.equ_ic_avl20p,
            "ECP55" to R.drawable.equ_ic_ecp55,
            "ACM08" to R.drawable.equ_ic_acm08,
            "ACR20-QRF" to R.drawable.equ_ic_acr20_qrf,
            "SIO16" to R.drawable.equ_ic_sio16,
            "ADT30" to R.drawable.equ_ic_spa55,
            "VDS70" to R.drawable.equ_ic_vds70,
            "ADT20" to R.drawable.equ_ic_adt20,
            "ECP01" to R.drawable.equ_ic_ecp01,
            "SCP01" to R.drawable.equ_ic_ecp01
        )

    // Two streamlines device's model names: Villa-GW(AV-LINK), Villa-SW(SST10)
    val STREAMLINE_MODEL_NAME =
        arrayOf("Villa-GW", "Villa-SW")

    // Two streamlines device's model types:  2 types = 6 (gateway), 7 (wifi_switch)
    val STREAMLINE_DEV_TYPE =
        intArrayOf(GATEWAY, WIFI_SWITCH)

    // Summary of different module names
    val MODULE_NAME: HashMap<String?, Int> =
        object : HashMap<String?, Int>() {
            // Keys are module identifiers. MODULE_IMG uses the same key set, so a module added
            // here needs an icon entry there too, or its image lookup returns null.
            init {
                put("repair", R.string.home_repair)
                put("booking", R.string.home_booking)
                put("delivery", R.string.express)
                put("visitor", R.string.home_invitation)
                put("eshop", R.string.home_market)
                put("mailbox", R.string.mail_box)
                put("cpcLearning", R.string.party)
                put("guideline", R.string.guide)
                put("more", R.string.more)
                put("payment", R.string.home_pay)
                put("facility", R.string.home_info)
                put("access", R.string.cloud_remote_control_guard)
                put("monitor", R.string.monitor)
                put("intercom", R.string.call_the_indoor_station)
                put("openDoor", R.string.open_door)
                put("liftControl", R.string.lift_control)
                put("homeAutomation", R.string.cloud_remote_control_smart_home)
            }
        }

    // Summary of different module images
    val MODULE_IMG: HashMap<String?, Int> =
        object : HashMap<String?, Int>() {
            // Same keys as MODULE_NAME, one icon resource per module.
            init {
                put("repair", R.drawable.ic_a_weixiu)
                put("booking", R.drawable.ic_a_yuding)
                put("delivery", R.drawable.ic_a_kuaidi)
                put("visitor", R.drawable.ic_a_fangke)
                put("eshop", R.drawable.ic_a_shop)
                put("mailbox", R.drawable.ic_a_xinxiang)
                put("cpcLearning", R.drawable.ic_a_dangxuexi)
                put("guideline", R.drawable.ic_a_zhinan)
                put("more", R.drawable.ic_a_more)
                put("payment", R.drawable.ic_a_jiaofei)
                put("facility", R.drawable.ic_a_bianmin)
                put("access", R.drawable.ic_a_menjin)
                put("monitor", R.drawable.nav_monitor)
                put("intercom", R.drawable.nav_call)
                put("openDoor", R.drawable.nav_access)
                put("liftControl", R.drawable.nav_elevator)
                put("homeAutomation", R.drawable.nav_smarthome)
            }
        }

    // Weekday name resource to day number (Monday = 1)
    val WEEK: HashMap<Int?, Int> =
        object : HashMap<Int?, Int>() {
            // Keys are string resource ids, not text. Values run from Monday as 1 to Sunday as 7.
            init {
                put(R.string.date_mon, 1)
                put(R.string.date_tue, 2)
                put(R.string.date_wed, 3)
                put(R.string.date_thu, 4)
                put(R.string.date_fri, 5)
                put(R.string.date_sat, 6)
                put(R.string.date_sun, 7)
            }
        }

    // Model name to device type display name (see DEV_TYPE_NAME)
    val MODEL_TO_TYPE: HashMap<String?, Int> =
        object : HashMap<String?, Int>() {
            init {
                // These indices follow the order of DEV_TYPE_NAME: 0 is the in-house name, 1
                // outdoor, 2 the AV link name and 13 the access name. Reordering DEV_TYPE_NAME or
                // DEV_TYPE_ID changes what every entry here resolves to, without any compile
                // error.
                put("ADT10", DEV_TYPE_NAME[0])
                put("DMT7A", DEV_TYPE_NAME[0])
                put("DMT10A", DEV_TYPE_NAME[0])
                put("ADT20", DEV_TYPE_NAME[0])
                put("ACP03", DEV_TYPE_NAME[1])
                put("DVP40-F", DEV_TYPE_NAME[1])
                put("VCP01", DEV_TYPE_NAME[1])
                put("VCS02", DEV_TYPE_NAME[1])
                put("ACM08", DEV_TYPE_NAME[1])
                put("VCF02", DEV_TYPE_NAME[1])
                put("AV-LINK", DEV_TYPE_NAME[2])
                put("Villa-GW", DEV_TYPE_NAME[2])
                put("AVL20P", DEV_TYPE_NAME[2])
                put("Villa GW", DEV_TYPE_NAME[2])
                put("Villa GW V3.0", DEV_TYPE_NAME[2])
                // This key is a display-style name, not a raw model, so lookups with either form
                // resolve to a type name.
                put("Villa M W", DEV_TYPE_NAME[0])
                put("VDS70", DEV_TYPE_NAME[1])
                put("SPA55", DEV_TYPE_NAME[0])
                put("ECP01", DEV_TYPE_NAME[0])
                put("ECP55", DEV_TYPE_NAME[0])
                put("SCP01", DEV_TYPE_NAME[0])
                // The same key was put earlier with the same value. HashMap.put replaces it, so
                // the map keeps one entry and the result does not change.
                put("AVL20P", DEV_TYPE_NAME[2])
                // Repeats the earlier SPA55 entry with the same value, so the map still holds one
                // SPA55 key.
                put("SPA55", DEV_TYPE_NAME[0])
                // Index 13 is the last slot of DEV_TYPE_NAME, the access name, which matches
                // ACCESS at the same position in DEV_TYPE_ID.
                put("ACR20-QRF", DEV_TYPE_NAME[13])
            }
        }
}
