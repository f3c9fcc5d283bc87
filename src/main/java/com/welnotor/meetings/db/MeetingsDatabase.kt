/*
 * Declares the typed entry point to the meetings SQL store: one interface with a query object per
 * table, plus a companion that builds instances and hands out the schema. Because it extends
 * Transacter, work issued through any of these query objects can be wrapped in a single
 * transaction. The schema and the instance come from the companion separately: the schema creates
 * or migrates tables on a driver, while invoke wraps a driver together with the column adapters.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.welnotor.meetings.db.shared.schema
import com.welnotor.meetings.db.shared.newInstance

/**
 * Transacter supplies transaction and transactionWithResult, so writes across several of the query
 * objects below can commit or roll back together.
 */
public interface MeetingsDatabase : Transacter {
    public val abstractTableQueries: AbstractTableQueries

    /**
     * Appointments, author, conference day, event and time cluster queries have no matching
     * adapter parameter in invoke below.
     */
    public val appointmentsTableQueries: AppointmentsTableQueries

    public val authorTableQueries: AuthorTableQueries

    public val conferenceDayTableQueries: ConferenceDayTableQueries

    public val conferenceTableQueries: ConferenceTableQueries

    public val eventTableQueries: EventTableQueries

    public val exhibitorTableQueries: ExhibitorTableQueries

    public val floorPlanTableQueries: FloorPlanTableQueries

    public val personalEventTableQueries: PersonalEventTableQueries

    public val personalScheduleTableQueries: PersonalScheduleTableQueries

    public val personalSessionTableQueries: PersonalSessionTableQueries

    public val programmeCategoryTableQueries: ProgrammeCategoryTableQueries

    public val programmeGroupTableQueries: ProgrammeGroupTableQueries

    public val programmeTypeTableQueries: ProgrammeTypeTableQueries

    public val scheduleAuthorAssociationTableQueries: ScheduleAuthorAssociationTableQueries

    public val scheduleBlockTableQueries: ScheduleBlockTableQueries

    public val scheduleTableQueries: ScheduleTableQueries

    public val sessionProgrammeGroupAssociationTableQueries: SessionProgrammeGroupAssociationTableQueries

    public val sessionProgrammeTypeTableQueries: SessionProgrammeTypeTableQueries

    public val sessionTableQueries: SessionTableQueries

    public val timeClusterTableQueries: TimeClusterTableQueries

    /**
     * Lets callers write MeetingsDatabase(driver, ...) and MeetingsDatabase.Schema on the
     * interface name itself, since an interface cannot declare a constructor.
     */
    public companion object {
        /**
         * This is a getter rather than a stored value, so every read goes through schema again.
         * QueryResult.Value means creating or migrating the schema runs synchronously on the
         * driver.
         */
        public val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = MeetingsDatabase::class.schema

        /**
         * Builds a database over the given driver, taking one Adapter for each of 16 entity types.
         * Arguments go to newInstance positionally in declaration order, so adding, removing or
         * reordering a parameter must be matched in that call.
         */
        public operator fun invoke(
            driver: SqlDriver,
            abstractEntityAdapter: AbstractEntity.Adapter,
            conferenceEntityAdapter: ConferenceEntity.Adapter,
            exhibitorEntityAdapter: ExhibitorEntity.Adapter,
            floorPlanEntityAdapter: FloorPlanEntity.Adapter,
            personalEventEntityAdapter: PersonalEventEntity.Adapter,
            personalScheduleEntityAdapter: PersonalScheduleEntity.Adapter,
            personalSessionEntityAdapter: PersonalSessionEntity.Adapter,
            programmeCategoryEntityAdapter: ProgrammeCategoryEntity.Adapter,
            programmeGroupEntityAdapter: ProgrammeGroupEntity.Adapter,
            programmeTypeEntityAdapter: ProgrammeTypeEntity.Adapter,
            scheduleAuthorAssociationEntityAdapter: ScheduleAuthorAssociationEntity.Adapter,
            scheduleBlockEntityAdapter: ScheduleBlockEntity.Adapter,
            scheduleEntityAdapter: ScheduleEntity.Adapter,
            sessionEntityAdapter: SessionEntity.Adapter,
            sessionProgrammeGroupAssociationEntityAdapter: SessionProgrammeGroupAssociationEntity.Adapter,
            sessionProgrammeTypeEntityAdapter: SessionProgrammeTypeEntity.Adapter,
        ): MeetingsDatabase = MeetingsDatabase::class.newInstance(
            driver,
            abstractEntityAdapter,
            conferenceEntityAdapter,
            exhibitorEntityAdapter,
            floorPlanEntityAdapter,
            personalEventEntityAdapter,
            personalScheduleEntityAdapter,
            personalSessionEntityAdapter,
            programmeCategoryEntityAdapter,
            programmeGroupEntityAdapter,
            programmeTypeEntityAdapter,
            scheduleAuthorAssociationEntityAdapter,
            scheduleBlockEntityAdapter,
            scheduleEntityAdapter,
            sessionEntityAdapter,
            sessionProgrammeGroupAssociationEntityAdapter,
            sessionProgrammeTypeEntityAdapter,
        )
    }
}
