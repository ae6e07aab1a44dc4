// Part of the host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): the
// host's picture-in-picture window of the special edition, which the skin creates by this class name.
package com.lannoro.auto.business.dact

import host.HostLineFragment

class SinglePipFragment : HostLineFragment("Host picture-in-picture window (stand-in)")
