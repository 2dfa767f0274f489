// Stand-in for the LKK server, which can't be had here: a small HTTP server on this machine (the JDK's
// com.sun.net.httpserver) that answers the app's requests from the demo user in stubs/lkk-data.json.
// Replies are computed from that data and the request; what requests store lives until reset().
package stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.YearMonth

class LkkStub(val port: Int = 8321, private val dataFile: File = File("stubs/lkk-data.json")) {
    private val gson = Gson()
    private val base = "http://localhost:$port/"
    private lateinit var data: JsonObject

    /** The payments registered with UfaPayment, oldest first. */
    val orders = mutableListOf<Map<String, String?>>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { handle(it) }
    }

    init {
        reset()
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    @Synchronized
    fun reset() {
        data = gson.fromJson(dataFile.readText(), JsonObject::class.java)
        orders.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val params = form(exchange.requestURI.rawQuery) + form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val query = if (params["plugin"] == "ufaProxy") params["proxyquery"] else params["query"]
        val reply = synchronized(this) { answer(exchange.requestURI.path.trim('/') + "/" + query, params) }
        val bytes = (reply?.let(gson::toJson) ?: "unknown request").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun form(text: String?) = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun ok(rows: Any?) = mapOf("success" to true, "data" to rows)

    private fun refused(text: String) = mapOf("success" to false, "err_text" to text)

    private fun JsonElement.rows(name: String) = asJsonObject.getAsJsonArray(name).map { it.asJsonObject }

    private fun JsonObject.str(name: String): String = get(name).asString

    private fun accountRow(account: JsonObject) =
        listOf("id_service", "kd_provider", "nn_ls", "vl_provider").associateWith { account[it] }

    private fun balance(account: JsonObject) =
        account.rows("charges").sumOf { it["sm_charge"].asDouble } - account.rows("payments").sumOf { it["sm_pay"].asDouble }

    private fun answer(name: String, p: Map<String, String>): Any? {
        val accounts = data.rows("accounts")
        return when (name) {
            "/GetLSAttributes" -> ok(accounts.map { it["kd_provider"].asInt }.distinct().map { mapOf("kd_provider" to it) })
            "/AddLS" -> accounts.firstOrNull { it.str("kd_provider") == p["kd_provider"] && it.str("nn_ls") == (p["nn_ls"] ?: it.str("nn_ls")) }
                ?.let { it.addProperty("pr_added", true); ok(listOf(accountRow(it))) } ?: refused("Лицевой счёт не найден")
            "mock/GetUfaPdSubscrStatus" -> ok(data["subscriptions"])
            "mock/UfaPayAddress" -> ok(listOf(data["contacts"]))
            "mock/BytContacts" -> ok(listOf(mapOf("contacts" to data["offices"])))
            "mock/UfaPayment" -> accounts.firstOrNull { it.str("id_service") == p["id_service"] }?.let {
                val id = orders.size + 1
                orders += listOf("id_service", "kd_provider", "sm_total", "nm_email", "nn_phone").associateWith { key -> p[key] }
                ok(listOf(mapOf("pay_link_mes" to "${base}pay?id=$id&sum=${p["sm_total"]}")))
            } ?: refused("Лицевой счёт не найден")
            "mock/UfaBackUrlS", "mock/UfaBackUrlF" -> if (orders.isEmpty()) refused("Платежей нет") else
                ok(listOf(mapOf("nm_result" to "${base}pay/${orders.size}/${if (name.endsWith("S")) "success" else "fail"}")))
            in ACCOUNT_QUERIES -> accounts.firstOrNull { it.str("vl_provider") == p["vl_provider"] }
                ?.let { accountReply(name.drop(1), it, p) } ?: refused("Лицевой счёт не найден")
            else -> null
        }
    }

    private fun accountReply(name: String, account: JsonObject, p: Map<String, String>): Any {
        val meters = account.rows("meters")
        val own = meters.filter { !it["pr_communal"].asBoolean }
        fun inPeriod(date: String) = date.take(7).let { (p["dt_st"] ?: "0000") <= it && it <= (p["dt_en"] ?: "9999") }
        fun readings(meters: List<JsonObject>) = meters.flatMap { m ->
            m.rows("readings").filter { inPeriod(it.str("dt_period")) }.map { it.deepCopy().apply { add("id_counter", m["id_counter"]) } }
        }
        fun last(meter: JsonObject) = meter.rows("readings").last()
        return when (name) {
            "LSInfo" -> ok(listOf(accountRow(account) + mapOf("nm_address" to account["nm_address"], "sm_balance" to balance(account))))
            "TariffHistory" -> ok(account["tariffs"])
            "CurrentBalance" -> ok(listOf(mapOf("sm_balance" to balance(account))))
            "IndicationCounter", "Meters" -> ok(own.map {
                listOf("id_counter", "nm_meter", "nm_mpi", "vl_tariff").associateWith { key -> it[key] } + ("vl_last_indication" to last(it)["vl_indication"])
            })
            "SaveIndications", "CalcCharge" -> {
                val meter = own.firstOrNull { it.str("id_counter") == p["id_counter"] } ?: return refused("Счётчик не найден")
                val new = p["vl_indication"]?.toDoubleOrNull() ?: return refused("Нет показаний")
                val lastValue = last(meter)["vl_indication"].asDouble
                ok(listOf(when {
                    new < lastValue -> mapOf("kd_result" to 2, "nm_result" to "Показания меньше предыдущих ($lastValue)")
                    name == "SaveIndications" -> {
                        meter.getAsJsonArray("readings").add(gson.toJsonTree(mapOf("dt_period" to YearMonth.now().toString(), "vl_indication" to new)))
                        mapOf("kd_result" to 0, "nm_result" to "")
                    }
                    new == lastValue -> mapOf("kd_result" to 0, "nm_result" to "Начислений нет")
                    else -> mapOf("kd_result" to 1000, "nm_result" to "К начислению", "sm_charge" to (new - lastValue) * meter["vl_tariff"].asDouble)
                }))
            }
            "Bills" -> ok(account.rows("charges").filter { inPeriod(it.str("dt_period")) })
            "Statistics" -> ok(own.flatMap { m ->
                m.rows("readings").zipWithNext { a, b -> mapOf("dt_period" to b.str("dt_period"), "vl_consumption" to b["vl_indication"].asDouble - a["vl_indication"].asDouble) }
            }.filter { inPeriod(it["dt_period"] as String) })
            "Indications" -> ok(readings(own))
            "IndicationsCom" -> ok(readings(meters - own.toSet()))
            "Pays" -> ok(account.rows("payments").filter { inPeriod(it.str("dt_pay")) })
            "Invoice" -> ok(account.rows("charges").filter { inPeriod(it.str("dt_period")) }.map {
                mapOf("dt_period" to it["dt_period"], "sm_total" to it["sm_charge"], "nm_link" to "${base}invoice/${account.str("nn_ls")}/${it.str("dt_period")}.pdf")
            })
            else -> ok(listOf(mapOf("pr_communal" to meters.any { it["pr_communal"].asBoolean })).takeIf { readings(meters).isNotEmpty() }.orEmpty())
        }
    }

    private companion object {
        val ACCOUNT_QUERIES = listOf(
            "LSInfo", "TariffHistory", "CurrentBalance", "IndicationCounter", "Meters", "SaveIndications", "CalcCharge",
            "Bills", "Statistics", "Indications", "IndicationsCom", "Pays", "Invoice", "IsCommunal"
        ).map { "/$it" }
    }
}

fun main(args: Array<String>) {
    val stub = LkkStub(args.firstOrNull()?.toInt() ?: 8321).start()
    println("LKK server stand-in on http://localhost:${stub.port}/")
}
