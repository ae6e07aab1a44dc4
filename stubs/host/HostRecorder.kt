// Part of the host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): the
// record of what the plug-in asked of the host, printed as it comes.
package host

object HostRecorder {
    val calls = mutableListOf<String>()

    fun record(call: String) {
        synchronized(calls) { calls.add(call) }
        println("host <- $call")
    }

    fun clear() = synchronized(calls) { calls.clear() }

    fun snapshot(): List<String> = synchronized(calls) { calls.toList() }
}
