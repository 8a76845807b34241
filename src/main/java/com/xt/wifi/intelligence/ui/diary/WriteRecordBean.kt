/*
 * Holds one diary entry's fields; an id of 0 marks an entry not yet saved.
 */
package com.xt.wifi.intelligence.ui.diary

class WriteRecordBean(
    var id : Int  = 0,
    var time : IntArray? = null,
    var title : String? = "",
    var content : String? = "",
    var weatherBean : WeatherBean? = null,
    var feelBean : FeelBean? = null,
    var imageBean : ImageBean? = null
)
