@file:JvmName("MeetingsDatabaseImplKt")

package com.welnotor.meetings.db.shared

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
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
import kotlin.reflect.KClass

/**
 * Backs MeetingsDatabase.Schema. Returns the single MeetingsDatabaseImpl.Schema object, so every
 * call gives the same instance.
 */
internal fun KClass<MeetingsDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> =
    MeetingsDatabaseImpl.Schema

/**
 * Backs MeetingsDatabase.invoke. The adapters are passed on positionally, in the order of the
 * MeetingsDatabaseImpl constructor, which is also the order MeetingsDatabase.invoke uses.
 */
internal fun KClass<MeetingsDatabase>.newInstance(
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
): MeetingsDatabase = MeetingsDatabaseImpl(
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
