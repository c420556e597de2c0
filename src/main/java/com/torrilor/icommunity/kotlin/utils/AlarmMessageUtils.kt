/*
 * Turns integer codes from zone, sensor and alarm data into localized names read from string
 * resources. It also defines the numeric codes for alarm-module kinds and event kinds. Each lookup
 * is a when over fixed values and returns an empty string for an unknown code, and for null where
 * the code is nullable. getAlarmTypeName matches on SacModelType values, so changing an enum value
 * changes which code gets which name.
 */
package com.torrilor.icommunity.kotlin.utils

import android.content.Context
import com.torrilor.icommunity.R

/**
 * @描述 一些字段转换的方法
 */
object AlarmMessageUtils {

    /**
     * 防区类型
     *
     * @return 防区类型的名字
     */
    fun getZoneTypeName(context: Context, zoneType: Int): String {
        // Only codes 0 to 4 are known here. For example, 2 yields the delay_zone text and 7 yields
        // "".
        return when (zoneType) {
            0 -> context.getString(R.string.immediate_zone)
            1 -> context.getString(R.string.hour_zone_24)
            2 -> context.getString(R.string.delay_zone)
            3 -> context.getString(R.string.isolated_zone)
            4 -> context.getString(R.string.logical_zone)
            else -> ""
        }
    }

    /**
     * 传感器类型
     */
    fun getSensorTypeName(context: Context, sensorType: Int?): String {
        // Codes 0 to 9 map in order to the sensor_type_N resources.
        return when (sensorType) {
            0 -> context.getString(R.string.sensor_type_0)
            1 -> context.getString(R.string.sensor_type_1)
            2 -> context.getString(R.string.sensor_type_2)
            3 -> context.getString(R.string.sensor_type_3)
            4 -> context.getString(R.string.sensor_type_4)
            5 -> context.getString(R.string.sensor_type_5)
            6 -> context.getString(R.string.sensor_type_6)
            7 -> context.getString(R.string.sensor_type_7)
            8 -> context.getString(R.string.sensor_type_8)
            9 -> context.getString(R.string.sensor_type_9)
            else -> ""
        }
    }

    /**
     * 报警类型
     */
    fun getAlarmTypeName(context: Context, alarmType: Int?): String {
        return when (alarmType) {
            SacModelType.LowVoltage.value -> context.getString(R.string.alarm_low_voltage)
            SacModelType.DismantleMachine.value -> context.getString(R.string.alarm_dismantle_machine)
            SacModelType.Power.value -> context.getString(R.string.alarm_power)
            SacModelType.BrokenLine.value -> context.getString(R.string.alarm_broken_line)
            else -> ""
        }
    }

    /**
     * 报警模块类型
     */
    enum class SacModelType(val value: Int) {
        /**
         * The codes start at 1, so an alarm type of 0 falls through to the empty string.
         */
        LowVoltage(1),         //低电压
        DismantleMachine(2),   //防拆
        Power(3),              //市电断电
        BrokenLine(4)          //断线
    }

    /**
     * 事件类型
     */
    enum class SacEventType(val value: Int) {
        /**
         * These codes are also 1-based, and nothing in this object maps them to names.
         */
        SingleArm(1),          //单防区布防
        SingleDisarm(2),       //单防区撤防
        AKeyArm(3),            //一键布防
        AKeyDisarm(4),         //一键撤防
        ZoneAlarm(5),          //防区报警
        ModuleAlarm(6)         //模块报警
    }

}
