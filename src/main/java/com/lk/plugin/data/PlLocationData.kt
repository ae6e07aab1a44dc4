package com.lk.plugin.data

/**
 * The vehicle's location as the host reports it; adCode is the city code the weather service takes.
 */
data class PlLocationData(
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var adCode: String = "",
)
