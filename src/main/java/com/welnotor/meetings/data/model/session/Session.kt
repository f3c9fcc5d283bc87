/*
 * Holds the full detail of one session: its names and codes, optional texts and organizer strings,
 * the user's personal programme state, and a list of programme type blocks, each of which holds
 * its own days.
 */
package com.welnotor.meetings.data.model.session

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Because this is a data class, equality compares every field, including the nested programme
 * lists.
 */
data class Session(
    val id: String,
    val name: String,
    val code: String,
    val shortCode: String,
    val subtitle: String?,
    val description: String?,
    val shareUrl: String?,
    val mainSessionOrganizer: String?,
    val deputySessionOrganizer: String?,
    val speakers: String?,
    val programmeTypeBlocks: List<SessionProgramme>,
    val personalProgrammeState: PersonalProgrammeState,
    val html1: String?,
    val html2: String?,
    val html3: String?
)
