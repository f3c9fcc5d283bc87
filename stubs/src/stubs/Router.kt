// Stand-in for the conference's REST server, written for this project: maps the request paths of
// the app's UrlBuilder onto the stub's data and in-memory state.
package stubs

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/** One answer: status, body, content type (null for no body) and extra headers. */
internal class Reply(val status: Int, val body: ByteArray, val contentType: String?, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(element: JsonElement, status: Int = 200, headers: Map<String, String> = emptyMap()) =
            Reply(status, element.toString().toByteArray(UTF_8), "application/json; charset=utf-8", headers)

        fun error(status: Int, message: String, headers: Map<String, String> = emptyMap()) =
            json(buildJsonObject { put("status", status); put("error", message) }, status, headers)
    }
}

/** Routes start at the first path segment naming one, so any base path works (it prefixes file URLs). */
internal class Router(private val data: StubData, private val personal: PersonalStore) {

    @Volatile
    var logRequests: Boolean = false

    fun handle(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (e: HttpError) {
            Reply.error(e.status, e.message ?: "", e.headers)
        } catch (e: Exception) {
            Reply.error(500, e.toString())
        }
        try {
            for ((name, value) in reply.headers) exchange.responseHeaders.add(name, value)
            reply.contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
            val noBody = reply.body.isEmpty() || exchange.requestMethod.equals("HEAD", ignoreCase = true)
            exchange.sendResponseHeaders(reply.status, if (noBody) -1 else reply.body.size.toLong())
            if (!noBody) exchange.responseBody.use { it.write(reply.body) }
            if (logRequests) println("${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(ex: HttpExchange): Reply {
        val method = ex.requestMethod.uppercase().let { if (it == "HEAD") "GET" else it }
        val raw = (ex.requestURI.rawPath ?: "/").split('/').filter { it.isNotEmpty() }
        val segments = raw.map { decode(it) }
        val start = segments.indexOfFirst { it in ROUTES }
        if (start < 0) throw HttpError(404, "Unknown path ${ex.requestURI.rawPath}")
        val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}"
        val baseUrl = "http://$host/" + raw.subList(0, start).joinToString("") { "$it/" }
        val route = segments[start]
        val rest = segments.subList(start + 1, segments.size)

        if (route == "files") {
            val file = rest.singleOrNull()?.let { data.files[it] } ?: throw notFound()
            return get(method, true) { Reply(200, file.bytes, file.contentType) }
        }
        if (rest.isEmpty() || !rest[0].equals(data.shortName, ignoreCase = true)) {
            throw HttpError(404, "Unknown conference '${rest.firstOrNull() ?: ""}' (this stub serves ${data.shortName})")
        }
        val args = rest.drop(1)
        val kind = args.firstOrNull()

        return when (route) {
            "ConferenceData" -> get(method, args.isEmpty()) { Reply.json(data.conferenceJson(baseUrl)) }
            "Events" -> get(method, args.isEmpty()) { Reply.json(data.eventsJson()) }
            "Config" -> get(method, args.isEmpty()) { Reply.json(data.configJson()) }
            "SessionData" -> get(method, args.size == 1) { Reply.json(data.sessionData(revision(args[0]))) }
            "Authors" -> get(method, args.size == 1) { Reply.json(data.authorData(revision(args[0]))) }
            "getExhibitors" -> get(method, args.size == 1) { Reply.json(data.exhibitorData(revision(args[0]))) }
            "Users" -> get(method, args.size == 1) { login(ex, args[0]) }
            "PersonalProgramme" -> when {
                args.isEmpty() && method == "GET" -> Reply.json(personal.programme(user(ex)))
                args.isEmpty() && method == "POST" -> user(ex).let { Reply.json(personal.bulk(it, bodyObject(ex))) }
                args.isEmpty() -> throw notAllowed("GET, POST")
                args.size == 3 -> { allow(method, "PUT"); Reply.json(personal.update(user(ex), args[0], args[1], args[2])) }
                else -> throw notFound()
            }
            "PersonalAppointments" -> when {
                args.isEmpty() -> { allow(method, "POST"); user(ex).let { Reply.json(personal.addAppointment(it, bodyObject(ex))) } }
                args.size != 1 -> throw notFound()
                method == "PUT" -> user(ex).let { Reply.json(personal.updateAppointment(it, args[0], bodyObject(ex))) }
                method == "DELETE" -> { personal.removeAppointment(user(ex), args[0]); Reply(204, ByteArray(0), null) }
                else -> throw notAllowed("PUT, DELETE")
            }
            "Search" -> {
                if (args.isNotEmpty()) throw notFound()
                allow(method, "POST")
                search(body(ex))
            }
            "LiveData" -> get(method, (kind == "session" && args.size in 2..3) || (kind == "abstract" && args.size == 2)) {
                val answer = when {
                    kind == "abstract" -> data.liveOfAbstract(args[1])
                    args.size == 3 -> data.liveOfSessionProgramme(args[1], args[2])
                    else -> data.liveOfSession(args[1])
                }
                val what = if (args.size == 3) "session or programme type" else kind
                Reply.json(answer ?: throw HttpError(404, "Unknown $what '${args.drop(1).joinToString("/")}'"))
            }
            "AbstractDetails" -> get(method, args.size == 2 && (kind == "session" || kind == "abstract")) {
                val list = if (kind == "session") {
                    if (data.session(args[1]) == null) throw HttpError(404, "Unknown session '${args[1]}'")
                    data.abstractsOfSession(args[1])
                } else {
                    listOf(data.abstractFor(args[1]) ?: throw HttpError(404, "Unknown abstract '${args[1]}'"))
                }
                Reply.json(JsonArray(list.map { it.public() }))
            }
            "FloorPlan" -> get(method, args.size == 1) {
                val plan = data.floorPlanFor(args[0]) ?: throw HttpError(404, "Unknown floor plan or location '${args[0]}'")
                val file = data.fileOf(plan) ?: throw HttpError(404, "Floor plan '${plan.s("id")}' has no file")
                Reply.json(buildJsonObject { put("url", data.fileUrl(baseUrl, file)); put("hash", file.md5) })
            }
            else -> throw notFound()
        }
    }

    private fun login(ex: HttpExchange, pathUser: String): Reply {
        val (user, token) = personal.login(pathUser, ex.requestHeaders.getFirst("Authorization"))
            ?: throw HttpError(401, "Wrong user name or password", mapOf("WWW-Authenticate" to "Basic realm=\"${data.shortName}\""))
        return Reply.json(user, headers = mapOf("http_x_sessiontoken" to token, "Set-Cookie" to "cosession=$token; Path=/; HttpOnly"))
    }

    /** The text is the first of [TEXT_KEYS] present, else all string values. */
    private fun search(body: JsonElement?): Reply {
        fun textOf(e: JsonElement?): String? = when (e) {
            is JsonArray -> e.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.joinToString(" ")
            is JsonPrimitive -> e.contentOrNull
            else -> null
        }
        fun member(o: JsonObject, key: String) = o.entries.firstOrNull { it.key.equals(key, ignoreCase = true) }?.value
        var only: String? = null
        val text = if (body is JsonObject) {
            only = (textOf(member(body, "type")) ?: textOf(member(body, "searchType")))?.lowercase()?.let {
                when (it) {
                    "session", "sessions" -> "session"
                    "abstract", "abstracts", "schedule", "schedules" -> "abstract"
                    else -> null
                }
            }
            TEXT_KEYS.firstNotNullOfOrNull { textOf(member(body, it)) }
                ?: body.values.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }.joinToString(" ")
        } else {
            textOf(body) ?: ""
        }
        return Reply.json(JsonArray(data.search(text, only)))
    }

    // ---- helpers ----

    private fun user(ex: HttpExchange): String = personal.userForCookies(ex.requestHeaders["Cookie"] ?: emptyList())
        ?: throw HttpError(401, "Missing or unknown session token (cookie cosession)")

    private fun body(ex: HttpExchange): JsonElement? {
        val text = ex.requestBody.readBytes().toString(UTF_8)
        if (text.isBlank()) return null
        return try {
            Json.parseToJsonElement(text)
        } catch (e: Exception) {
            throw HttpError(400, "Body is not JSON: ${e.message}")
        }
    }

    private fun bodyObject(ex: HttpExchange): JsonObject = body(ex) as? JsonObject ?: throw HttpError(400, "Expected a JSON object as body")

    private fun revision(text: String): Int = text.toIntOrNull() ?: throw HttpError(400, "Revision must be an integer, not '$text'")

    private inline fun get(method: String, shapeMatches: Boolean, answer: () -> Reply): Reply {
        if (!shapeMatches) throw notFound()
        allow(method, "GET")
        return answer()
    }

    private fun allow(method: String, allowed: String) {
        if (method != allowed) throw notAllowed(allowed)
    }

    private fun notAllowed(allowed: String) = HttpError(405, "Method not allowed here; use $allowed", mapOf("Allow" to allowed))

    private fun notFound() = HttpError(404, "Unknown path")

    private fun decode(segment: String): String = try {
        URLDecoder.decode(segment.replace("+", "%2B"), UTF_8)
    } catch (e: IllegalArgumentException) {
        throw HttpError(400, "Bad escape in path segment '$segment'")
    }

    private companion object {
        val ROUTES = setOf(
            "ConferenceData", "Events", "Config", "SessionData", "Authors", "getExhibitors", "Users", "PersonalProgramme",
            "PersonalAppointments", "Search", "LiveData", "AbstractDetails", "FloorPlan", "files",
        )
        val TEXT_KEYS = listOf("searchText", "text", "query", "searchString", "searchTerm", "term", "q", "keyword", "keywords", "search")
    }
}
