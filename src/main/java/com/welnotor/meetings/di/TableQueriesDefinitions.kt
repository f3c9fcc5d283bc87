/*
 * Scope extensions that hand out the query objects SQLDelight generates on MeetingsDatabase;
 * dbModule calls them inside its single definitions. Each one resolves the MeetingsDatabase
 * single, so whichever runs first opens the database, and all returned query objects belong to
 * that one database.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.ConferenceDayTableQueries
import com.welnotor.meetings.db.ConferenceTableQueries
import com.welnotor.meetings.db.FloorPlanTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.ProgrammeCategoryTableQueries
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import com.welnotor.meetings.db.ProgrammeTypeTableQueries
import com.welnotor.meetings.db.SessionTableQueries
import com.welnotor.meetings.db.TimeClusterTableQueries
import org.koin.core.scope.Scope

// The query objects of the MeetingsDatabase that have no definition class of their own.

internal fun Scope.conferenceTableQueriesDefinition(): ConferenceTableQueries =
    get<MeetingsDatabase>().conferenceTableQueries

/**
 * Calling this from any scope of the same container yields queries of the same database instance.
 */
internal fun Scope.floorPlanTableQueriesDefinition(): FloorPlanTableQueries =
    get<MeetingsDatabase>().floorPlanTableQueries

internal fun Scope.timeClusterTableQueriesDefinition(): TimeClusterTableQueries =
    get<MeetingsDatabase>().timeClusterTableQueries

internal fun Scope.conferenceDayTableQueriesDefinition(): ConferenceDayTableQueries =
    get<MeetingsDatabase>().conferenceDayTableQueries

internal fun Scope.programmeCategoryTableQueriesDefinition(): ProgrammeCategoryTableQueries =
    get<MeetingsDatabase>().programmeCategoryTableQueries

internal fun Scope.programmeGroupTableQueriesDefinition(): ProgrammeGroupTableQueries =
    get<MeetingsDatabase>().programmeGroupTableQueries

internal fun Scope.programmeTypeTableQueriesDefinition(): ProgrammeTypeTableQueries =
    get<MeetingsDatabase>().programmeTypeTableQueries

/**
 * Needs the MeetingsDatabase definition to be loaded; without it get throws rather than returning
 * null.
 */
internal fun Scope.sessionTableQueriesDefinition(): SessionTableQueries =
    get<MeetingsDatabase>().sessionTableQueries
