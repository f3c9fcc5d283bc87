/*
 * Decodes two inline JSON documents with kotlinx.serialization and checks the mappers on the
 * results. The conference document maps to conference, programme group, floor plan and programme
 * type entities, and then, through hand-built JoinByCategory rows, to category models. From the
 * session document, the added part maps to session, association, schedule and author entities, and
 * the deleted part's session ids pass through. The tests share only these immutable strings.
 */
package com.welnotor.meetings.data

import com.welnotor.meetings.data.api.conference.dto.ConferenceDto
import com.welnotor.meetings.data.api.session.dto.SessionDataDto
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Wire JSON decoded into the DTOs, then mapped by DtoMapper into entities and EntityMapper on. */
class MappersTest {
    /**
     * The empty location name, programme title, floor plan icon and group code exercise the rule
     * that empty text maps to null.
     */
    private val conferenceJson = """
        {"versionDate": "2024-08-01", "revision": 3,
         "conference": {"conferenceFullName": "Planetary Congress", "conferenceShortName": "EPSC2024",
           "conferenceLocation": {"lat": 52.5, "long": 13.4, "name": "", "city": "Berlin", "timezone": "Europe/Berlin"}},
         "programmes": [{"id": "2", "title": "", "isOral": true, "isPoster": false, "sortOrder": 1}],
         "floorPlans": [{"id": "f1", "name": "Hall", "color": "#ff0000", "icon": "", "hash": "h", "sortOrder": 1, "visible": true}],
         "conferenceDays": [{"id": "d1", "day": "2024-09-09", "isMainDay": true}],
         "timeClusters": [{"id": "t1", "block": "A", "startSecond": 32400, "endSecond": 36000}],
         "programmeCategories": [{"id": "c1", "name": "Science", "sortOrder": 1}],
         "programmeGroups": [{"id": "g1", "category": "c1", "code": "", "name": "Planets", "sortOrder": 2}]}
    """.trimIndent()

    /**
     * s1 has a position in each of its two groups, s2 has no groups, and the schedule lists two
     * author ids, so the ordering and fallback rules can be checked.
     */
    private val sessionDataJson = """
        {"programmeRevision": 5, "timestamp": "now",
         "added": {"sessions": [{"id": "s1", "code": "TP1", "codeShort": "TP1", "name": "Mars", "description": "",
             "detailsURL": "u", "programmeGroupIds": ["g1", "g2"], "programmeGroupPositions": {"g1": 4, "g2": 7},
             "overallPosition": 9},
           {"id": "s2", "code": "X", "codeShort": "X", "name": "Loose", "detailsURL": "u",
             "programmeGroupIds": [], "programmeGroupPositions": {}, "overallPosition": 3}],
           "scheduleBlocks": [], "schedules": [{"id": "a1", "sessionID": "s1", "scheduleBlockID": "b1", "sortOrder": 1,
             "forPP": true, "isPresentation": true, "title": "Dust", "abstractAuthorIDs": ["x", "y"]}]},
         "updated": {"sessions": [], "scheduleBlocks": [], "schedules": []},
         "deleted": {"sessions": ["s9"], "scheduleBlocks": [], "schedules": []}}
    """.trimIndent()

    @Test
    fun conferenceJsonMapsToEntitiesAndModels() {
        // Json's default configuration rejects unknown keys, so every key in the document must
        // exist in ConferenceDto.
        val dto = Json.decodeFromString<ConferenceDto>(conferenceJson)

        val conference = dto.toConferenceEntity()
        assertEquals(3, conference.revision)
        assertEquals("Europe/Berlin", conference.location?.timeZone)
        assertEquals(52.5, conference.location?.location?.latitude)
        assertNull("empty text is stored as null", conference.location?.name)
        // The same empty-to-null rule applies to the group code, the floor plan icon and the
        // programme type title.
        assertNull(dto.toProgrammeGroupEntities().single().code)
        assertNull(dto.toFloorPlanEntities().single().icon)
        assertNull(dto.toProgrammeTypeEntities().single().title)

        val group = dto.toProgrammeGroupEntities().single()
        // One joined row built by hand: the group's columns followed by the category's id, name
        // and sort order, as a category query would return them. toProgrammeCategories folds such
        // rows into one category that holds its groups.
        val categories = listOf(
            com.welnotor.meetings.db.JoinByCategory(
                group.id, group.categoryId, group.code, group.name, group.parent, group.sortOrder,
                group.eventCategoryId, group.url, "c1", "Science", 1
            )
        ).toProgrammeCategories()
        assertEquals("Science", categories.single().name)
        assertEquals(listOf("Planets"), categories.single().programmeGroups.map { it.name })
    }

    @Test
    fun conferenceWithoutGroupsGetsThePlaceholderGroup() {
        val dto = Json.decodeFromString<ConferenceDto>(conferenceJson).copy(programmeGroups = emptyList())
        // Even with an empty group list the mapper yields exactly one group, whose id is
        // "Placeholder".
        assertEquals("Placeholder", dto.toProgrammeGroupEntities().single().id)
    }

    @Test
    fun sessionDataJsonMapsToEntities() {
        val dto = Json.decodeFromString<SessionDataDto>(sessionDataJson)
        val added = dto.addedSessionData

        val sessions = added.toSessionEntities()
        // Sessions keep the order they have in the JSON.
        assertEquals(listOf("s1", "s2"), sessions.map { it.id })
        assertNull(sessions.first().description)

        val associations = added.toSessionProgrammeGroupAssociationEntity()
        // s1 gives one association per group, sorted by its position in that group (4 and 7). s2
        // has no groups, so it gets one association to Placeholder, sorted by its overallPosition
        // 3.
        assertEquals(
            listOf(Triple("s1", "g1", 4), Triple("s1", "g2", 7), Triple("s2", "Placeholder", 3)),
            associations.map { Triple(it.sessionId, it.programmeGroupId, it.sortOrder) }
        )
        // An author's sort order is its index in abstractAuthorIDs: the first id gets 0 and the
        // second gets 1.
        assertEquals(listOf(0, 1), added.toScheduleAuthorAssociationEntity().map { it.sortOrder })
        assertEquals("b1", added.toScheduleEntities().single().scheduleBlockID)
        // Deleted session ids arrive as plain strings and are not mapped.
        assertEquals(listOf("s9"), dto.deletedSessionData.sessions)
    }
}
