/*
 * Each bundled JSON file is decoded by read and handed to the matching wrapper inside one IO
 * context. The configuration is handled first and independently of the rest. Then come the
 * conference, sessions, authors and exhibitors, with the session revision recorded last.
 */
package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.data.api.author.dto.AuthorDto
import com.welnotor.meetings.data.api.conference.dto.ConferenceDto
import com.welnotor.meetings.data.api.configuration.dto.ConfigurationDto
import com.welnotor.meetings.data.api.exhibitor.dto.ExhibitorDto
import com.welnotor.meetings.data.api.session.dto.SessionDataDto
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import com.welnotor.meetings.data.db.dao.session.SessionDaoWrapper
import com.welnotor.meetings.util.SharedResourceReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Fills an empty database from the data shipped with the app, so the programme shows before the
 * first sync. A database that already holds a conference is left alone.
 */
class StartupDataManager(
    private val conferenceDaoWrapper: ConferenceDaoWrapper,
    private val authorDaoWrapper: AuthorDaoWrapper,
    private val exhibitorDaoWrapper: ExhibitorDaoWrapper,
    private val sessionDaoWrapper: SessionDaoWrapper,
    private val sharedResourceReader: SharedResourceReader,
    private val configDaoWrapper: ConfigDaoWrapper,
) {
    /**
     * Ignoring unknown keys keeps a bundled file with extra fields from failing to decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * A missing file gives null and that step is skipped. Malformed JSON throws out of
     * fillDatabaseIfEmpty.
     */
    private inline fun <reified T> read(fileName: String): T? =
        sharedResourceReader.readText(fileName)?.let { json.decodeFromString<T>(it) }

    suspend fun fillDatabaseIfEmpty() = withContext(Dispatchers.IO) {
        // The configuration is checked on its own, so it is filled even when a conference is
        // already stored.
        if (configDaoWrapper.isEmpty()) {
            read<ConfigurationDto>("config.json")?.let { configDaoWrapper.insertConfiguration(it) }
        }
        // Any stored conference stops the remaining steps, so bundled data never overwrites stored
        // rows.
        if (!conferenceDaoWrapper.isEmpty()) return@withContext
        val conference = read<ConferenceDto>("conference.json") ?: return@withContext
        conferenceDaoWrapper.insertConferenceData(conference)
        val sessionData = read<SessionDataDto>("sessions.json")
        sessionData?.let { sessionDaoWrapper.applySessionData(it) }
        read<AuthorDto>("authors.json")?.let { authorDaoWrapper.insertAuthors(it) }
        read<ExhibitorDto>("exhibitors.json")?.let { exhibitorDaoWrapper.insertExhibitors(it) }
        // The revision is written only after sessions, authors and exhibitors are stored, so an
        // exception earlier skips it.
        sessionData?.let { conferenceDaoWrapper.updateRevision(it.revision) }
    }
}
