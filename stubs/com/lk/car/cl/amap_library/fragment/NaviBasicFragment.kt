// Part of the host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): the
// host's SDK navigation map, which the skin creates by this class name, with or without a Boolean.
package com.lk.car.cl.amap_library.fragment

import host.HostLineFragment

class NaviBasicFragment(@Suppress("unused") val flag: Boolean) : HostLineFragment("Host SDK navigation map (stand-in)") {
    constructor() : this(false)
}
