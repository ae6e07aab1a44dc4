// Stand-in for the weather web service (AMap REST v3/weather/weatherInfo), which cannot be reached
// here: a small HTTP server on 127.0.0.1 that answers city + extensions (base or all) from the data
// file it ships, keyed by city code. A city it does not know gets the service's empty answer.
package host

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class WeatherServer(dataFile: File = File("stubs/host/weather-data.json")) {
    private val cities: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The address PluginRepository is pointed at, e.g. http://127.0.0.1:40123 */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/v3/weather/weatherInfo") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = answer(query["city"] ?: "", query["extensions"] ?: "base").toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun answer(city: String, extensions: String): JsonObject {
        val field = if (extensions == "all") "forecasts" else "lives"
        val items = cities.getAsJsonObject(city)?.getAsJsonArray(field) ?: JsonArray()
        return JsonObject().apply {
            addProperty("status", "1")
            addProperty("count", items.size().toString())
            addProperty("info", "OK")
            addProperty("infocode", "10000")
            add(field, items)
        }
    }

    fun start(): WeatherServer = apply { server.start() }

    fun stop() = server.stop(0)
}
