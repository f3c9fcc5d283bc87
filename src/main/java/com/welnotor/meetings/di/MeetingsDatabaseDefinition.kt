/*
 * Opens the app's SQLDelight database for Koin and supplies the column adapters that map Kotlin
 * types to what SQLite stores. The Koin definition makes an AndroidSqliteDriver over the generated
 * schema and a fixed file name, then hands it to createMeetingsDatabase, which accepts any
 * SqlDriver. Integer columns are stored as Long and narrowed to Int, enum columns go through
 * EnumColumnAdapter, and Supplement and ConferenceLocation values are kept as JSON text.
 */
package com.welnotor.meetings.di

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.welnotor.meetings.data.model.abstract_.Supplement
import com.welnotor.meetings.data.model.conference.ConferenceLocation
import com.welnotor.meetings.db.AbstractEntity
import com.welnotor.meetings.db.ConferenceEntity
import com.welnotor.meetings.db.ExhibitorEntity
import com.welnotor.meetings.db.FloorPlanEntity
import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.PersonalEventEntity
import com.welnotor.meetings.db.PersonalScheduleEntity
import com.welnotor.meetings.db.PersonalSessionEntity
import com.welnotor.meetings.db.ProgrammeCategoryEntity
import com.welnotor.meetings.db.ProgrammeGroupEntity
import com.welnotor.meetings.db.ProgrammeTypeEntity
import com.welnotor.meetings.db.ScheduleAuthorAssociationEntity
import com.welnotor.meetings.db.ScheduleBlockEntity
import com.welnotor.meetings.db.ScheduleEntity
import com.welnotor.meetings.db.SessionEntity
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationEntity
import com.welnotor.meetings.db.SessionProgrammeTypeEntity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the MeetingsDatabase: an AndroidSqliteDriver on the app's database file,
 * with the column adapters of every entity that takes one.
 */
class MeetingsDatabaseDefinition : Function2<Scope, ParametersHolder, MeetingsDatabase> {
    /**
     * p1 must be a scope whose Koin has an Android context registered, as startMeetingsKoin does;
     * otherwise androidContext() throws before any driver is made.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MeetingsDatabase =
        createMeetingsDatabase(AndroidSqliteDriver(MeetingsDatabase.Schema, p1.androidContext(), DATABASE_NAME))

    companion object {
        // The file name inside the app's database directory; a different name opens a different,
        // empty database.
        const val DATABASE_NAME = "meetings.db"
    }
}

/**
 * SQLite integers arrive as Long; toInt() keeps only the low 32 bits, so 4294967297 decodes to 1
 * while anything within Int range round-trips unchanged.
 */
private object IntAdapter : ColumnAdapter<Int, Long> {
    override fun decode(databaseValue: Long): Int = databaseValue.toInt()
    override fun encode(value: Int): Long = value.toLong()
}

/**
 * Passes values through unchanged in both directions, for entity adapters that ask for a
 * Long-to-Long column mapping.
 */
private object LongAdapter : ColumnAdapter<Long, Long> {
    override fun decode(databaseValue: Long): Long = databaseValue
    override fun encode(value: Long): Long = value
}

/** Stores a value as its JSON text. */
private class JsonAdapter<T : Any>(private val serializer: KSerializer<T>) : ColumnAdapter<T, String> {
    /**
     * Uses the default Json configuration, so stored text with a key the serializer does not
     * declare throws on read, unlike the HTTP client's Json that ignores unknown keys.
     */
    override fun decode(databaseValue: String): T = Json.decodeFromString(serializer, databaseValue)
    /**
     * The text written here is what decode parses back, so changes to the serializable class must
     * still decode rows already stored.
     */
    override fun encode(value: T): String = Json.encodeToString(serializer, value)
}

/** The database over the given driver, with the column adapters of every entity. */
fun createMeetingsDatabase(driver: SqlDriver): MeetingsDatabase = MeetingsDatabase(
    driver = driver,
    abstractEntityAdapter = AbstractEntity.Adapter(IntAdapter, JsonAdapter(Supplement.serializer()), IntAdapter),
    conferenceEntityAdapter = ConferenceEntity.Adapter(IntAdapter, JsonAdapter(ConferenceLocation.serializer())),
    exhibitorEntityAdapter = ExhibitorEntity.Adapter(IntAdapter),
    floorPlanEntityAdapter = FloorPlanEntity.Adapter(IntAdapter),
    personalEventEntityAdapter = PersonalEventEntity.Adapter(EnumColumnAdapter()),
    personalScheduleEntityAdapter = PersonalScheduleEntity.Adapter(EnumColumnAdapter()),
    personalSessionEntityAdapter = PersonalSessionEntity.Adapter(EnumColumnAdapter()),
    programmeCategoryEntityAdapter = ProgrammeCategoryEntity.Adapter(IntAdapter),
    programmeGroupEntityAdapter = ProgrammeGroupEntity.Adapter(IntAdapter),
    programmeTypeEntityAdapter = ProgrammeTypeEntity.Adapter(IntAdapter),
    scheduleAuthorAssociationEntityAdapter = ScheduleAuthorAssociationEntity.Adapter(IntAdapter),
    scheduleBlockEntityAdapter = ScheduleBlockEntity.Adapter(LongAdapter, IntAdapter, IntAdapter),
    scheduleEntityAdapter = ScheduleEntity.Adapter(LongAdapter, IntAdapter, LongAdapter),
    sessionEntityAdapter = SessionEntity.Adapter(IntAdapter, LongAdapter),
    sessionProgrammeGroupAssociationEntityAdapter = SessionProgrammeGroupAssociationEntity.Adapter(IntAdapter),
    sessionProgrammeTypeEntityAdapter = SessionProgrammeTypeEntity.Adapter(LongAdapter),
)
