/*
 * Registers the database and its data-access classes with Koin, so that each one is built once and
 * shared through the container. The MeetingsDatabase single is created from a definition object.
 * Every DAO, wrapper and manager is registered from its constructor, and each table's query object
 * comes from its own definition function. Koin builds singles when they are first requested, so
 * the order of the lines here does not set the order of construction. Each constructor dependency
 * only has to be registered in some loaded module before it is resolved, or that lookup fails.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AbstractDao
import com.welnotor.meetings.data.db.dao.AppConfigDao
import com.welnotor.meetings.data.db.dao.AppointmentsDao
import com.welnotor.meetings.data.db.dao.AuthorDao
import com.welnotor.meetings.data.db.dao.AuthorDaoWrapper
import com.welnotor.meetings.data.db.dao.ConfigDaoWrapper
import com.welnotor.meetings.data.db.dao.EventsDao
import com.welnotor.meetings.data.db.dao.ExhibitorDao
import com.welnotor.meetings.data.db.dao.ExhibitorDaoWrapper
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.PersonalProgrammeDao
import com.welnotor.meetings.data.db.dao.SearchDao
import com.welnotor.meetings.data.db.dao.SelectedProgrammeGroupDao
import com.welnotor.meetings.data.db.dao.SessionProgrammeTypeDao
import com.welnotor.meetings.data.db.dao.SettingDao
import com.welnotor.meetings.data.db.dao.StartupDataManager
import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import com.welnotor.meetings.data.db.dao.conference.ConferenceDayDao
import com.welnotor.meetings.data.db.dao.conference.FloorPlanDao
import com.welnotor.meetings.data.db.dao.conference.ProgrammeGroupDao
import com.welnotor.meetings.data.db.dao.conference.TimeClusterDao
import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.db.dao.session.SessionDaoWrapper
import com.welnotor.meetings.data.db.dao.session.SessionScheduleBlockDao
import com.welnotor.meetings.db.AbstractTableQueries
import com.welnotor.meetings.db.AppointmentsTableQueries
import com.welnotor.meetings.db.AuthorTableQueries
import com.welnotor.meetings.db.ConferenceDayTableQueries
import com.welnotor.meetings.db.ConferenceTableQueries
import com.welnotor.meetings.db.EventTableQueries
import com.welnotor.meetings.db.ExhibitorTableQueries
import com.welnotor.meetings.db.FloorPlanTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.PersonalEventTableQueries
import com.welnotor.meetings.db.PersonalScheduleTableQueries
import com.welnotor.meetings.db.PersonalSessionTableQueries
import com.welnotor.meetings.db.ProgrammeCategoryTableQueries
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import com.welnotor.meetings.db.ProgrammeTypeTableQueries
import com.welnotor.meetings.db.ScheduleAuthorAssociationTableQueries
import com.welnotor.meetings.db.ScheduleBlockTableQueries
import com.welnotor.meetings.db.ScheduleTableQueries
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationTableQueries
import com.welnotor.meetings.db.SessionProgrammeTypeTableQueries
import com.welnotor.meetings.db.SessionTableQueries
import com.welnotor.meetings.db.TimeClusterTableQueries

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * A top-level val, so none of these definitions exist in a container until this module is passed
 * to Koin at startup or loaded into a running one.
 */
val dbModule = module{
    // The lambda runs with the Koin scope as receiver and the definition parameters as it, and it
    // passes both unchanged to the object returned by MeetingsDatabaseDefinition(). Because this
    // is a single, every later request gets the first instance, and any parameters given on later
    // requests have no effect.
    single<MeetingsDatabase>{ MeetingsDatabaseDefinition()(this, it) }
    // singleOf takes a constructor reference and fills each parameter by resolving it from the
    // container. The class is therefore registered under its own concrete type only, and asking
    // for an interface it implements would need an explicit bind.
    singleOf(::ConferenceDaoWrapper)
    singleOf(::ConfigDaoWrapper)
    singleOf(::SelectedProgrammeGroupDao)

    // Each DAO class is created at most once per container, so every consumer that resolves one
    // receives the same instance and shares any state it keeps.
    singleOf(::ConferenceDao)
    singleOf(::ProgrammeGroupDao)
    singleOf(::SessionDao)
    singleOf(::ScheduleDao)
    singleOf(::SessionProgrammeTypeDao)
    singleOf(::SessionScheduleBlockDao)
    singleOf(::SessionDaoWrapper)
    singleOf(::FloorPlanDao)
    singleOf(::TimeClusterDao)
    singleOf(::ConferenceDayDao)
    singleOf(::AuthorDao)
    singleOf(::AuthorDaoWrapper)
    singleOf(::ExhibitorDao)
    singleOf(::LoginUserDao)
    singleOf(::SettingDao)
    singleOf(::EventsDao)
    singleOf(::AppointmentsDao)
    singleOf(::ExhibitorDaoWrapper)
    singleOf(::StartupDataManager)
    singleOf(::AppConfigDao)

    singleOf(::AbstractDao)

    singleOf(::PersonalProgrammeDao)
    singleOf(::SearchDao)

    // The explicit type argument sets the key each query object is stored under to the declared
    // type, whatever the definition function's own return type is, as long as that type can be
    // assigned to it.
    single<ConferenceTableQueries>{  conferenceTableQueriesDefinition() }
    single<FloorPlanTableQueries>{  floorPlanTableQueriesDefinition() }
    single<TimeClusterTableQueries>{  timeClusterTableQueriesDefinition() }
    single<ConferenceDayTableQueries>{  conferenceDayTableQueriesDefinition() }
    single<ProgrammeCategoryTableQueries>{  programmeCategoryTableQueriesDefinition() }
    single<ProgrammeGroupTableQueries>{  programmeGroupTableQueriesDefinition() }
    single<ProgrammeTypeTableQueries>{  programmeTypeTableQueriesDefinition() }
    single<SessionTableQueries>{  sessionTableQueriesDefinition() }
    // From here on, the definitions receive the scope and parameters explicitly, like the database
    // entry, instead of being called with no arguments.
    single<SessionProgrammeGroupAssociationTableQueries>{  SessionProgrammeGroupAssociationTableQueriesDefinition(this, it) }

    single<ScheduleBlockTableQueries>{  ScheduleBlockTableQueriesDefinition(this, it) }
    single<ScheduleTableQueries>{  ScheduleTableQueriesDefinition(this, it) }
    single<ScheduleAuthorAssociationTableQueries>{  ScheduleAuthorAssociationTableQueriesDefinition(this, it) }
    single<AuthorTableQueries>{  AuthorTableQueriesDefinition(this, it) }
    single<ExhibitorTableQueries>{  ExhibitorTableQueriesDefinition(this, it) }
    single<AbstractTableQueries>{  AbstractTableQueriesDefinition(this, it) }
    single<PersonalScheduleTableQueries>{  PersonalScheduleTableQueriesDefinition(this, it) }
    single<PersonalSessionTableQueries>{  PersonalSessionTableQueriesDefinition(this, it) }
    single<SessionProgrammeTypeTableQueries>{  SessionProgrammeTypeTableQueriesDefinition(this, it) }
    single<EventTableQueries>{  EventTableQueriesDefinition(this, it) }
    single<PersonalEventTableQueries>{  PersonalEventTableQueriesDefinition(this, it) }
    // A query type left out of this list does not fail when the module loads, only when something
    // first tries to resolve it.
    single<AppointmentsTableQueries>{  AppointmentsTableQueriesDefinition(this, it) }

}
