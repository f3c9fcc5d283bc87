// Stand-in for the conference's REST server, written for this project: loads the JSON files of
// stubs/data once at start and answers the read-only queries (revision deltas, look-ups, search).
package stubs

import java.io.File
import java.security.MessageDigest
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

/** A non-JSON file of the data folder (the floor plan PDF), served under `files/{name}`. */
internal class StubFile(val name: String, val bytes: ByteArray, val contentType: String) {
    /** Lower-case hex MD5 of the bytes: the `hash` of FloorPlanDto and FloorPlanDataDto. */
    val md5: String = MessageDigest.getInstance("MD5").digest(bytes)
        .joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }
}

// ---- JsonElement helpers ----

/** Text of a primitive member (numbers as digits); null when absent or JSON null. */
internal fun JsonObject.s(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
internal fun JsonObject.i(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
internal fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject
internal fun JsonObject.objects(key: String): List<JsonObject> =
    (this[key] as? JsonArray)?.filterIsInstance<JsonObject>() ?: emptyList()
internal fun JsonObject.strings(key: String): List<String> =
    (this[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList()

/** Copy without the bookkeeping keys (those starting with '_'), at every depth. */
internal fun JsonElement.public(): JsonElement = when (this) {
    is JsonObject -> JsonObject(entries.filter { !it.key.startsWith("_") }.associate { it.key to it.value.public() })
    is JsonArray -> JsonArray(map { it.public() })
    else -> this
}

internal val EMPTY_OBJECT = JsonObject(emptyMap())

// ---- revisions: `_added` = revision an item first appeared in (default 1), `_rev` = last change ----

internal fun JsonObject.addedIn(): Int = i("_added") ?: 1
internal fun JsonObject.changedIn(): Int = maxOf(i("_rev") ?: 0, addedIn())

internal class Delta(val added: List<JsonElement>, val updated: List<JsonElement>, val deleted: List<JsonElement>)

/** Revision 0 or below (the Apis' default is -1) gives everything as added; else what changed after [since]. */
internal fun delta(items: List<JsonObject>, deleted: List<JsonObject>, since: Int): Delta {
    val full = since <= 0
    val added = items.filter { full || it.addedIn() > since }
    val updated = if (full) emptyList() else items.filter { it.addedIn() <= since && it.changedIn() > since }
    val gone = if (full) emptyList() else deleted.filter { it.changedIn() > since }.map { it["id"] ?: JsonNull }
    return Delta(added.map { it.public() }, updated.map { it.public() }, gone)
}

internal fun currentRevision(vararg lists: List<JsonObject>): Int = lists.flatMap { it }.maxOfOrNull { it.changedIn() } ?: 1

internal class StubData private constructor(val dir: File, docs: Map<String, JsonObject>, val files: Map<String, StubFile>) {
    private val conference = docs.getValue("conference.json")
    private val eventsDoc = docs.getValue("events.json")
    val config: JsonObject = docs.getValue("config.json")
    private val sessionsDoc = docs.getValue("sessions.json")
    private val authorsDoc = docs.getValue("authors.json")
    private val exhibitorsDoc = docs.getValue("exhibitors.json")
    private val live = docs.getValue("liveData.json")

    val shortName: String = conference.obj("conference")?.s("conferenceShortName")
        ?: error("conference.json: conference.conferenceShortName is missing")
    private val floorPlans = conference.objects("floorPlans")
    private val programmeTypes = conference.objects("programmes")

    private val sessions = sessionsDoc.objects("sessions")
    private val blocks = sessionsDoc.objects("scheduleBlocks")
    private val schedules = sessionsDoc.objects("schedules")
    private val deleted = sessionsDoc.obj("deleted")
    private val deletedSessions = deleted?.objects("sessions") ?: emptyList()
    private val deletedBlocks = deleted?.objects("scheduleBlocks") ?: emptyList()
    private val deletedSchedules = deleted?.objects("schedules") ?: emptyList()
    private val authors = authorsDoc.objects("authors")
    private val deletedAuthors = authorsDoc.objects("deleted")
    private val exhibitors = exhibitorsDoc.objects("exhibitors")
    private val deletedExhibitors = exhibitorsDoc.objects("deleted")
    private val abstracts = docs.getValue("abstracts.json").objects("abstracts")
    private val events = eventsDoc.objects("events")
    val users: List<JsonObject> = docs.getValue("users.json").objects("users")

    // ---- whole documents ----

    /** ConferenceDto; floor plans naming a `_file` get its absolute url and MD5 hash. */
    fun conferenceJson(baseUrl: String): JsonElement {
        val plans = floorPlans.map { plan ->
            val served = plan.public() as JsonObject
            val file = fileOf(plan) ?: return@map served
            JsonObject(served + mapOf("url" to JsonPrimitive(fileUrl(baseUrl, file)), "hash" to JsonPrimitive(file.md5)))
        }
        return JsonObject((conference.public() as JsonObject) + ("floorPlans" to JsonArray(plans)))
    }

    fun eventsJson(): JsonElement = eventsDoc.public()

    /** ConfigurationDto: keys starting with `_` are not part of it. */
    fun configJson(): JsonElement = config.public()

    fun fileUrl(baseUrl: String, file: StubFile): String = baseUrl + "files/" + file.name

    // ---- revision deltas ----

    fun sessionData(since: Int): JsonElement {
        val s = delta(sessions, deletedSessions, since)
        val b = delta(blocks, deletedBlocks, since)
        val c = delta(schedules, deletedSchedules, since)
        fun group(x: List<JsonElement>, y: List<JsonElement>, z: List<JsonElement>) = buildJsonObject {
            put("sessions", JsonArray(x)); put("scheduleBlocks", JsonArray(y)); put("schedules", JsonArray(z))
        }
        return buildJsonObject {
            put("programmeRevision", currentRevision(sessions, blocks, schedules, deletedSessions, deletedBlocks, deletedSchedules))
            put("timestamp", timestampOf(sessionsDoc))
            put("updated", group(s.updated, b.updated, c.updated))
            put("deleted", group(s.deleted, b.deleted, c.deleted))
            put("added", group(s.added, b.added, c.added))
        }
    }

    fun authorData(since: Int): JsonElement {
        val d = delta(authors, deletedAuthors, since)
        return buildJsonObject {
            put("programmeRevision", currentRevision(authors, deletedAuthors))
            put("timestamp", timestampOf(authorsDoc))
            put("updated", JsonArray(d.updated))
            put("deleted", JsonArray(d.deleted))
            put("added", JsonArray(d.added))
            put("cached", false)
        }
    }

    fun exhibitorData(since: Int): JsonElement {
        val d = delta(exhibitors, deletedExhibitors, since)
        return buildJsonObject {
            put("revision", currentRevision(exhibitors, deletedExhibitors))
            put("updated", JsonArray(d.updated))
            put("deleted", JsonArray(d.deleted))
            put("added", JsonArray(d.added))
        }
    }

    private fun timestampOf(doc: JsonObject): String =
        doc.s("_timestamp") ?: OffsetDateTime.now().withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    // ---- look-ups ----

    fun session(id: String): JsonObject? = sessions.firstOrNull { it.s("id") == id }
    fun schedule(id: String): JsonObject? = schedules.firstOrNull { it.s("id") == id }
    fun event(id: String): JsonObject? = events.firstOrNull { it.s("id") == id }
    private fun author(id: String): JsonObject? = authors.firstOrNull { it.s("id") == id }
    private fun programmeType(id: String): JsonObject? = programmeTypes.firstOrNull { it.s("id") == id }
    private fun abstractById(id: String?): JsonObject? = abstracts.firstOrNull { it.s("id") == id }

    /** By abstract id, or else by schedule id through the schedule's abstractID. */
    fun abstractFor(id: String): JsonObject? = abstractById(id) ?: abstractById(schedule(id)?.s("abstractID"))

    fun abstractsOfSession(sessionId: String): List<JsonObject> = abstracts.filter { it.s("sessionID") == sessionId }

    /** By floor plan id, or else by a schedule block's locationID through that block's floorID. */
    fun floorPlanFor(id: String): JsonObject? {
        fun plan(planId: String?) = floorPlans.firstOrNull { it.s("id") == planId }
        return plan(id) ?: plan(blocks.firstOrNull { it.s("locationID") == id }?.s("floorID"))
    }

    fun fileOf(plan: JsonObject): StubFile? = plan.s("_file")?.let { files[it] }

    /** OnlineProgrammeDto of a session: `{}` when it has none, null when the session is unknown. */
    fun liveOfSession(id: String): JsonElement? =
        if (session(id) == null) null else live.obj("sessions")?.obj(id)?.public() ?: EMPTY_OBJECT

    fun liveOfSessionProgramme(id: String, programmeTypeId: String): JsonElement? =
        if (session(id) == null || programmeType(programmeTypeId) == null) null
        else live.obj("sessionProgrammes")?.obj("$id/$programmeTypeId")?.public() ?: EMPTY_OBJECT

    /** [id] is an abstract id (what the app sends) or a schedule id. */
    fun liveOfAbstract(id: String): JsonElement? {
        val abstractId = abstractFor(id)?.s("id") ?: return null
        return live.obj("abstracts")?.obj(abstractId)?.public() ?: EMPTY_OBJECT
    }

    // ---- search ----

    /**
     * Case-insensitive; every word of [text] but the excluded words of config.json's `search` must
     * occur. Answers sessions (type "session") and schedules (type "abstract", schedule id).
     */
    fun search(text: String, only: String? = null): List<JsonObject> {
        val settings = config.obj("search")
        val excluded = settings?.strings("excludedWords")?.map { it.lowercase() }?.toSet() ?: emptySet()
        val needle = text.trim().lowercase()
        if (needle.length < (settings?.i("minLengthForTextSearch") ?: 3)) return emptyList()
        val words = needle.split(Regex("\\s+")).filter { it.isNotEmpty() && it !in excluded }
        if (words.isEmpty()) return emptyList()
        fun matches(parts: List<String?>): Boolean {
            val haystack = parts.filterNotNull().joinToString(" ").lowercase()
            return words.all { haystack.contains(it) }
        }
        fun hit(item: JsonObject, type: String) = buildJsonObject { put("id", item.s("id")); put("type", type) }

        val results = mutableListOf<JsonObject>()
        if (only != "abstract") sessions
            .filter { s -> matches(listOf("name", "code", "codeShort", "subtitle", "msos", "dsos", "speakers").map { s.s(it) }) }
            .forEach { results += hit(it, "session") }
        if (only != "session") schedules
            .filter { c ->
                matches(listOf("title", "subtitle", "abstractNumber", "abstractDisplayNumber").map { c.s(it) } +
                    c.strings("abstractAuthorIDs").map { author(it)?.s("name") })
            }
            .forEach { results += hit(it, "abstract") }
        return results.take(settings?.i("maxResultCount") ?: 100)
    }

    // ---- consistency: refuse to start when the hand-written files refer to unknown ids ----

    private fun validate() {
        val problems = mutableListOf<String>()
        fun ids(list: List<JsonObject>, key: String = "id") = list.mapNotNull { it.s(key) }.toSet()
        fun refs(what: String, items: List<JsonObject>, idKey: String, vararg links: Pair<String, Set<String>>) {
            for (item in items) for ((key, known) in links) {
                val values = if (item[key] is JsonArray) item.strings(key) else listOfNotNull(item.s(key))
                for (v in values) if (v !in known) problems += "$what ${item.s(idKey)}: unknown $key '$v'"
            }
        }
        val sessionIds = ids(sessions)
        val days = ids(conference.objects("conferenceDays"))
        val clusters = ids(conference.objects("timeClusters"))
        refs("session", sessions, "id", "programmeGroupIds" to ids(conference.objects("programmeGroups")))
        refs("block", blocks, "scheduleBlockID", "sessionID" to sessionIds, "programmeID" to ids(programmeTypes),
            "day" to days, "timeClusterID" to clusters, "floorID" to ids(floorPlans))
        refs("schedule", schedules, "id", "sessionID" to sessionIds, "scheduleBlockID" to ids(blocks, "scheduleBlockID"),
            "abstractAuthorIDs" to ids(authors), "abstractID" to ids(abstracts))
        refs("abstract", abstracts, "id", "sessionID" to sessionIds)
        refs("event", events, "id", "dayId" to days, "timeClusterId" to clusters)
        refs("floor plan", floorPlans, "id", "_file" to files.keys)
        for (c in schedules) c.s("abstractPresentingAuthorID")?.let {
            if (it !in c.strings("abstractAuthorIDs")) problems += "schedule ${c.s("id")}: presenting author $it is not among its authors"
        }
        if (users.any { it.s("userName") == null || it.s("password") == null || it.obj("user") == null }) {
            problems += "users.json: every user needs userName, password and user"
        }
        check(problems.isEmpty()) { "Inconsistent stub data in ${dir.path}:\n  " + problems.joinToString("\n  ") }
    }

    companion object {
        private val DOCUMENTS = listOf(
            "conference.json", "events.json", "config.json", "sessions.json", "authors.json",
            "exhibitors.json", "abstracts.json", "liveData.json", "users.json",
        )
        private val TYPES = mapOf("pdf" to "application/pdf", "png" to "image/png", "jpg" to "image/jpeg", "svg" to "image/svg+xml")

        fun load(dir: File): StubData {
            require(dir.isDirectory) { "Stub data folder not found: ${dir.absolutePath}" }
            val docs = DOCUMENTS.associateWith { name ->
                val file = File(dir, name)
                require(file.isFile) { "Missing stub data file ${file.absolutePath}" }
                Json.parseToJsonElement(file.readText()) as? JsonObject
                    ?: throw IllegalArgumentException("${file.absolutePath} must hold a JSON object")
            }
            val files = dir.listFiles().orEmpty()
                .filter { it.isFile && !it.name.endsWith(".json") && !it.name.startsWith(".") }
                .associate { it.name to StubFile(it.name, it.readBytes(), TYPES[it.extension.lowercase()] ?: "application/octet-stream") }
            return StubData(dir, docs, files).also { it.validate() }
        }
    }
}
