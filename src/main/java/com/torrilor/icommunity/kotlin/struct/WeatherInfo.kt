/*
 * Holds weather data in ret, where Result reuses Realtime.Weather directly, so Realtime's
 * dataUptime never appears in Result.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class WeatherInfo : CommunityBase() {
    var ret: Result = Result()

    class Result : Serializable {
        var weather: Realtime.Weather = Realtime.Weather()
    }

    class Realtime : Serializable {
        var dataUptime: String = ""
        var weather: Weather = Weather()

        class Weather : Serializable {
            // imgNum is nullable, while the other Weather fields default to empty strings.
            var imgNum: Int?=null

//		 天气温度
            var temperature: String = ""
//		 天气类型
            var info: String = ""
//		 图片ID
            var img: String = ""
//		 更新时间
            var reporttime: String = ""
        }
    }
}
