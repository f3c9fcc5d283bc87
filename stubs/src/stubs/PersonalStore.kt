// Stand-in for the conference's REST server, written for this project: session tokens and each
// user's personal programme and appointments, held in memory while the stub runs.
package stubs

import java.nio.charset.StandardCharsets.UTF_8
import java.security.SecureRandom
import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** An answer other than 200, raised below the router and turned into a JSON error. */
internal class HttpError(val status: Int, message: String, val headers: Map<String, String> = emptyMap()) : RuntimeException(message)

internal class PersonalStore(private val data: StubData) {

    /** Item kinds with their key in PersonalProgrammeDto; `abstract` items are schedule ids. */
    private enum class Kind(val key: String) { SESSION("session"), SCHEDULE("abstract"), EVENT("events") }

    private class Programme {
        val items = Kind.values().associateWith { LinkedHashMap<String, Int>() }
        val appointments = LinkedHashMap<String, JsonObject>()
    }

    private val lock = Any()
    private val random = SecureRandom()
    private val tokens = HashMap<String, String>()       // token -> userName
    private val programmes = HashMap<String, Programme>() // userName -> programme
    private var nextAppointmentId = 7001

    init {
        for (user in data.users) {
            val programme = Programme()
            val seed = user.obj("programme")
            for (kind in Kind.values()) for (item in seed?.objects(kind.key).orEmpty()) {
                setState(programme, kind, item.s("id") ?: continue, item.i("state") ?: 1)
            }
            for (a in seed?.objects("appointments").orEmpty()) {
                val id = a.s("id") ?: continue
                programme.appointments[id] = appointment(id, a)
                id.toIntOrNull()?.let { nextAppointmentId = maxOf(nextAppointmentId, it + 1) }
            }
            programmes[user.s("userName")!!] = programme
        }
    }

    /** Basic credentials of the path's user (case ignored) -> LoginUserDto and a new token, or null. */
    fun login(pathUser: String, authorization: String?): Pair<JsonElement, String>? {
        if (authorization == null || !authorization.startsWith("Basic ", ignoreCase = true)) return null
        val decoded = try {
            String(Base64.getDecoder().decode(authorization.substring(6).trim()), UTF_8)
        } catch (e: IllegalArgumentException) {
            return null
        }
        val name = decoded.substringBefore(':', "")
        if (name.isEmpty() || !name.equals(pathUser, ignoreCase = true)) return null
        val user = data.users.firstOrNull { it.s("userName").equals(name, ignoreCase = true) } ?: return null
        if (user.s("password") != decoded.substringAfter(':')) return null
        val token = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }
        synchronized(lock) { tokens[token] = user.s("userName")!! }
        return user.obj("user")!!.public() to token
    }

    /** The user whose token is in a `cosession` cookie of the given Cookie header values. */
    fun userForCookies(cookieHeaders: List<String>): String? {
        for (part in cookieHeaders.flatMap { it.split(';') }) {
            if (part.substringBefore('=', "").trim() != "cosession") continue
            val token = part.substringAfter('=').trim().removeSurrounding("\"")
            synchronized(lock) { tokens[token]?.let { return it } }
        }
        return null
    }

    fun programme(user: String): JsonElement = synchronized(lock) { programmeOf(user).toJson() }

    /**
     * Bulk set: each item of the request gets its state (1 or 2 keeps it, anything else removes
     * it); items the request does not name are kept; ids unknown to the data are skipped.
     */
    fun bulk(user: String, body: JsonObject): JsonElement = synchronized(lock) {
        val programme = programmeOf(user)
        for (kind in Kind.values()) for (item in body.objects(kind.key)) {
            val id = item.s("id") ?: continue
            if (exists(kind, id)) setState(programme, kind, id, item.i("state") ?: 0)
        }
        programme.toJson()
    }

    /** PUT {action}/{itemType}/{itemId}: add (state 1), special (2) or remove; answers the whole programme. */
    fun update(user: String, action: String, itemType: String, itemId: String): JsonElement {
        val kind = when (itemType.lowercase()) {
            "session", "sessions" -> Kind.SESSION
            "abstract", "abstracts", "schedule", "schedules" -> Kind.SCHEDULE
            "event", "events" -> Kind.EVENT
            else -> throw HttpError(400, "Unknown item type '$itemType' (use session, abstract or event)")
        }
        val state = when (action.lowercase()) {
            "add", "favourite", "favorite", "1" -> 1
            "special", "2" -> 2
            "remove", "delete", "none", "0" -> 0
            else -> throw HttpError(400, "Unknown action '$action' (use add, special or remove)")
        }
        if (!exists(kind, itemId)) throw HttpError(404, "No ${kind.key} with id '$itemId'")
        return synchronized(lock) { programmeOf(user).also { setState(it, kind, itemId, state) }.toJson() }
    }

    /** Stores a new appointment under a fresh id; answers a one-element list with it. */
    fun addAppointment(user: String, body: JsonObject): JsonElement = synchronized(lock) {
        val stored = appointment((nextAppointmentId++).toString(), body)
        programmeOf(user).appointments[stored.s("id")!!] = stored
        JsonArray(listOf(stored))
    }

    /** Replaces appointment [id] (the path's id wins over one in the body); answers a one-element list. */
    fun updateAppointment(user: String, id: String, body: JsonObject): JsonElement = synchronized(lock) {
        val appointments = programmeOf(user).appointments
        if (id !in appointments) throw HttpError(404, "No appointment with id '$id'")
        appointment(id, body).also { appointments[id] = it }.let { JsonArray(listOf(it)) }
    }

    fun removeAppointment(user: String, id: String) {
        synchronized(lock) { programmeOf(user).appointments.remove(id) } ?: throw HttpError(404, "No appointment with id '$id'")
    }

    private fun programmeOf(user: String): Programme = programmes.getOrPut(user) { Programme() }

    private fun exists(kind: Kind, id: String): Boolean = when (kind) {
        Kind.SESSION -> data.session(id) != null
        Kind.SCHEDULE -> data.schedule(id) != null
        Kind.EVENT -> data.event(id) != null
    }

    private fun setState(programme: Programme, kind: Kind, id: String, state: Int) {
        val items = programme.items.getValue(kind)
        if (state == 1 || state == 2) items[id] = state else items.remove(id)
    }

    /** AppointmentDataDto from a request body; `location` is always present, possibly null. */
    private fun appointment(id: String, body: JsonObject): JsonObject {
        fun required(key: String) = body.s(key)?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "Appointment field '$key' is required")
        val (title, start, end) = listOf("title", "start", "end").map { required(it) }
        return buildJsonObject {
            put("id", id)
            put("title", title)
            put("location", JsonPrimitive(body.s("location")))
            put("start", start)
            put("end", end)
        }
    }

    private fun Programme.toJson(): JsonElement = buildJsonObject {
        for ((kind, map) in items) put(kind.key, JsonArray(map.map { (id, state) -> buildJsonObject { put("id", id); put("state", state) } }))
        put("appointments", JsonArray(appointments.values.toList()))
    }
}
