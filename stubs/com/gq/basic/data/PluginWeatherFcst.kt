// Stand-in for the host's base library (com.gq.basic), which the host provides at run time and no
// registry serves: the weather the skin hands on, with the fields the skin fills.
package com.gq.basic.data

class PluginWeatherFcst {
    var code: String? = null
    var text: String? = null
    var tempFc: Int = -1
    var rh: Int = -1
    var windClass: String? = null
    var windDir: String? = null
    var high: Int = -1
    var low: Int = -1
}
