package com.torrilor.icommunity.kotlin.utils

/**
 * 设备页面来源
 */
enum class DevicePageFeatures(val value: Int) {
    /**
     * The numeric values identify the page source; keep Scene = 1 and Device = 2 stable for
     * anything that stores or compares them.
     */
    Scene(1),//场景添加
    Device(2)//设备
}
