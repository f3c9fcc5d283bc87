/*
 * Searches in one flow: the text is cleaned, the server is asked once, and the ids it returns are
 * loaded from the database beside local name and text matches. The four DAO flows are combined, so
 * results are rebuilt whenever any of them emits, without asking the server again. Server hits
 * come first, local duplicates are dropped by id, and then the per-session and total limits from
 * the settings apply; a failed server call just leaves its part empty.
 */
package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.api.search.SearchApi
import com.welnotor.meetings.data.api.search.request.SearchRequest
import com.welnotor.meetings.data.db.dao.SearchDao
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.config.AppConfigSearch
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.search.SearchResult
import com.welnotor.meetings.data.model.session.SessionListElement
import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay
import com.welnotor.meetings.data.toOnlineSearchEntity
import com.welnotor.meetings.db.ScheduleListView
import com.welnotor.meetings.db.SessionListWithProgrammeGroupView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Search over sessions and schedule entries. On the device, sessions are found by name and
 * schedule entries by title, abstract number or author; the server search, when it answers, finds
 * both, and its hits come first, in the server's order. The search settings, when given, bound it.
 */
class SearchRepository(
    private val searchDao: SearchDao,
    private val searchApi: SearchApi,
) {

    fun search(text: String, settings: AppConfigSearch? = null): Flow<RepositoryResult<SearchResult>> = flow {
        val query = searchText(text, settings)
        // With no settings, both minimum lengths are 0. Example: with minimums of 3 for names and
        // 5 for text, the query "card" searches local session names but skips the server and the
        // local schedule search, since both depend on isTextSearch.
        val isNameSearch = query.isNotEmpty() && query.length >= (settings?.minLengthForNameSearch ?: 0)
        val isTextSearch = query.isNotEmpty() && query.length >= (settings?.minLengthForTextSearch ?: 0)
        val hits = if (isTextSearch) {
            // getOrNull turns a failed call into no hits, so the local results still come through
            // instead of an Error.
            searchApi.searchOnline(SearchRequest(query)).getOrNull()?.toOnlineSearchEntity().orEmpty()
        } else {
            emptyList()
        }
        // Hits of other types are dropped; distinct keeps each id's first position, which is the
        // server order the sorts below restore.
        val sessionIds = hits.filter { it.type == TYPE_SESSION }.map { it.id }.distinct()
        val scheduleIds = hits.filter { it.type == TYPE_SCHEDULE }.map { it.id }.distinct()
        val maxResultCount = settings?.maxResultCount ?: Int.MAX_VALUE
        emitAll(
            combine(
                searchDao.getSessionsByIds(sessionIds),
                searchDao.getSchedulesByIds(scheduleIds),
                if (isNameSearch) searchDao.searchSessions(query) else flowOf(emptyList()),
                if (isTextSearch) searchDao.searchSchedules(query) else flowOf(emptyList()),
            ) { onlineSessionRows, onlineScheduleRows, sessionRows, scheduleRows ->
                val onlineSchedules = toSchedules(onlineScheduleRows).sortedBy { scheduleIds.indexOf(it.id) }
                // indexOf gives the hit's place in the server list, so sessions, like the
                // schedules above, come out in server order whatever order the DAO returns.
                val onlineSessions = toSessions(onlineSessionRows).sortedBy { sessionIds.indexOf(it.id) }
                // A new map is made for each combined emission, so per-session counts never carry
                // over when the database emits again.
                val schedulesPerSession = mutableMapOf<String, Int>()
                SearchResult(
                    schedules = (onlineSchedules + toSchedules(scheduleRows))
                        .distinctBy { it.id }
                        .filter {
                            // merge returns the session's count including this entry, so with a
                            // limit of 2 the third entry of one session is dropped. The filter
                            // runs after distinctBy, so duplicates use no quota, and before take,
                            // so maxResultCount caps what is left.
                            schedulesPerSession.merge(it.sessionCode, 1, Int::plus)!! <=
                                (settings?.maxScheduleCountPerSession ?: Int.MAX_VALUE)
                        }
                        .take(maxResultCount),
                    sessions = (onlineSessions + toSessions(sessionRows)).distinctBy { it.id }.take(maxResultCount)
                )
            }
        )
    }.asRepositoryResult()

    /** The text without its excluded words and without the abstract number prefix at its start. */
    private fun searchText(text: String, settings: AppConfigSearch?): String {
        // Excluded words match whole and ignoring case, and the remaining words are joined by
        // single spaces. If every word is excluded, the query is empty and the server and both
        // local searches are skipped.
        val words = text.trim().split(WHITESPACE).filterNot { word ->
            settings?.excludedWords.orEmpty().any { it.equals(word, ignoreCase = true) }
        }
        val prefix = settings?.scheduleAbstractPrefix.orEmpty()
        return words.joinToString(" ").let {
            // Example: with prefix "A", the text "a123" becomes "123". The prefix is only stripped
            // at the very start, after the excluded words are gone.
            if (prefix.isNotEmpty() && it.startsWith(prefix, ignoreCase = true)) it.drop(prefix.length) else it
        }
    }

    /** One element per session (rows repeat per group and block), one programme per type. */
    private fun toSessions(rows: List<SessionListWithProgrammeGroupView>): List<SessionListElement> =
        rows.groupBy { it.id }.values.map { sessionRows ->
            val first = sessionRows.first()
            // Session fields come from the first row. Rows are grouped by programme type, then by
            // sessionDay. A day's locations are joined into one string, its start falls back to
            // the first row's session start, and its end falls back to the last row's session end.
            SessionListElement(
                id = first.id,
                code = first.codeShort,
                name = first.name,
                subtitle = first.subtitle,
                personalProgrammeState = first.personalProgrammeState ?: PersonalProgrammeState.NONE,
                programmes = sessionRows.groupBy { it.programmeTypeId }.map { (programmeTypeId, typeRows) ->
                    SessionProgramme(
                        programmeTypeId,
                        typeRows.first().programmeTypeName,
                        typeRows.groupBy { it.sessionDay }.values.map { dayRows ->
                            SessionProgrammeDay(
                                startDate = dayRows.first().startTimeAttendance ?: dayRows.first().sessionStartTime,
                                endDate = dayRows.first().endTimeAttendance ?: dayRows.last().sessionEndTime,
                                location = dayRows.map { it.sessionLocation }.distinct().joinToString(),
                                locationId = dayRows.first().locationId,
                                floorPlanColor = dayRows.first().floorPlanColor
                            )
                        }
                    )
                }
            )
        }

    /** One entry per schedule id; its rows differ only in the author. */
    private fun toSchedules(rows: List<ScheduleListView>): List<ScheduleListElement.Schedule> =
        rows.groupBy { it.id }.values.map { scheduleRows ->
            val first = scheduleRows.first()
            // Only the authors are taken from all rows. Start and end prefer the attendance times
            // and fall back to the plain times, or to an empty string.
            ScheduleListElement.Schedule(
                id = first.id,
                sessionCode = first.codeShort,
                startTime = first.startTimeAttendance ?: first.startTime.orEmpty(),
                endTime = first.endTimeAttendance ?: first.endTime.orEmpty(),
                title = first.title,
                subtitleHTML = first.subtitle,
                abstractNumber = first.abstractNumber,
                displayNumber = first.abstractDisplayNumber,
                abstractAuthors = scheduleRows.mapNotNull { it.authorName }.distinct().joinToString(),
                presentingAuthorName = scheduleRows.firstOrNull {
                    // The null check keeps an author-less row from matching when the presenting
                    // author id is also null.
                    it.authorId != null && it.authorId == first.abstractPresentingAuthorId
                }?.authorName,
                abstractIsWithdrawn = first.abstractIsWithdrawn ?: false,
                personalProgrammeState = first.personalProgrammeState ?: PersonalProgrammeState.NONE,
                location = first.location,
                floorPlanColor = first.floorPlanColor,
                programmeTypeName = first.programmeTypeName,
                isOral = first.isOral,
                isPoster = first.isPoster,
                locationId = first.locationId.orEmpty(),
                floorPlanId = first.floorPlanId
            )
        }

    private companion object {
        const val TYPE_SESSION = "session"
        const val TYPE_SCHEDULE = "abstract"
        val WHITESPACE = Regex("\\s+")
    }
}
