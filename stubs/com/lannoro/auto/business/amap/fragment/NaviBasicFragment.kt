// Part of the host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): the
// host's navigation map of the public edition, which the skin creates by this class name.
package com.lannoro.auto.business.amap.fragment

import host.HostLineFragment

class NaviBasicFragment : HostLineFragment("Host navigation map (stand-in)")
