/*
 * Sets up a SQLDelight database over a single SqlDriver. MeetingsDatabaseImpl builds one query
 * object per table, giving each the shared driver and the column adapters its queries use, and
 * gets transaction handling from TransacterImpl. The nested Schema object reports version 2. Its
 * create method builds every table and view of that version on an empty database. Its migrate
 * method moves an older database forward by calling migrateInternal for each version range, with
 * AfterVersion callbacks run between the ranges. The one step in migrateInternal takes a database
 * at or below version 1 past it: it rebuilds scheduleBlockEntity, empties the conference content
 * tables and recreates three views over the rebuilt table.
 */
package com.welnotor.meetings.db.shared

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.welnotor.meetings.db.AbstractEntity
import com.welnotor.meetings.db.AbstractTableQueries
import com.welnotor.meetings.db.AppointmentsTableQueries
import com.welnotor.meetings.db.AuthorTableQueries
import com.welnotor.meetings.db.ConferenceDayTableQueries
import com.welnotor.meetings.db.ConferenceEntity
import com.welnotor.meetings.db.ConferenceTableQueries
import com.welnotor.meetings.db.EventTableQueries
import com.welnotor.meetings.db.ExhibitorEntity
import com.welnotor.meetings.db.ExhibitorTableQueries
import com.welnotor.meetings.db.FloorPlanEntity
import com.welnotor.meetings.db.FloorPlanTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.PersonalEventEntity
import com.welnotor.meetings.db.PersonalEventTableQueries
import com.welnotor.meetings.db.PersonalScheduleEntity
import com.welnotor.meetings.db.PersonalScheduleTableQueries
import com.welnotor.meetings.db.PersonalSessionEntity
import com.welnotor.meetings.db.PersonalSessionTableQueries
import com.welnotor.meetings.db.ProgrammeCategoryEntity
import com.welnotor.meetings.db.ProgrammeCategoryTableQueries
import com.welnotor.meetings.db.ProgrammeGroupEntity
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import com.welnotor.meetings.db.ProgrammeTypeEntity
import com.welnotor.meetings.db.ProgrammeTypeTableQueries
import com.welnotor.meetings.db.ScheduleAuthorAssociationEntity
import com.welnotor.meetings.db.ScheduleAuthorAssociationTableQueries
import com.welnotor.meetings.db.ScheduleBlockEntity
import com.welnotor.meetings.db.ScheduleBlockTableQueries
import com.welnotor.meetings.db.ScheduleEntity
import com.welnotor.meetings.db.ScheduleTableQueries
import com.welnotor.meetings.db.SessionEntity
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationEntity
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationTableQueries
import com.welnotor.meetings.db.SessionProgrammeTypeEntity
import com.welnotor.meetings.db.SessionProgrammeTypeTableQueries
import com.welnotor.meetings.db.SessionTableQueries
import com.welnotor.meetings.db.TimeClusterTableQueries
import kotlin.reflect.KClass

/**
 * Backs MeetingsDatabase.Schema. Returns the single MeetingsDatabaseImpl.Schema object, so every
 * call gives the same instance.
 */
internal val KClass<MeetingsDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = MeetingsDatabaseImpl.Schema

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

/**
 * Holds one query object per table, each built once in the constructor over the same driver that
 * TransacterImpl receives, so all of them use the driver's current transaction. Several query
 * classes receive the same adapter instance. For example, scheduleBlockEntityAdapter goes to
 * ScheduleBlockTableQueries, ScheduleTableQueries and SessionTableQueries. A change to how an
 * adapter maps a column therefore affects every query class that takes it. The properties depend
 * only on constructor parameters, not on each other, so their declaration order does not matter.
 */
internal class MeetingsDatabaseImpl(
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
  sessionProgrammeGroupAssociationEntityAdapter:
      SessionProgrammeGroupAssociationEntity.Adapter,
  sessionProgrammeTypeEntityAdapter: SessionProgrammeTypeEntity.Adapter,
) : TransacterImpl(driver), MeetingsDatabase {
  // Takes abstractEntityAdapter, the only adapter passed for this table; no other query class here
  // receives it.
  override val abstractTableQueries: AbstractTableQueries = AbstractTableQueries(driver,
      abstractEntityAdapter)

  // Built from the driver alone. No adapter is passed, so these queries see the appointmentsEntity
  // columns with their plain SQL types.
  override val appointmentsTableQueries: AppointmentsTableQueries =
      AppointmentsTableQueries(driver)

  // Also built from the driver alone, like the appointments, conference-day and time-cluster query
  // classes; no adapter exists for authorEntity among the constructor parameters.
  override val authorTableQueries: AuthorTableQueries = AuthorTableQueries(driver)

  // No conferenceDayEntity adapter is taken, although its rows are joined by scheduleListView and
  // conferenceDayAndTimeView.
  override val conferenceDayTableQueries: ConferenceDayTableQueries =
      ConferenceDayTableQueries(driver)

  // conferenceEntityAdapter is handed only to this query class.
  override val conferenceTableQueries: ConferenceTableQueries = ConferenceTableQueries(driver,
      conferenceEntityAdapter)

  // Receives personalEventEntityAdapter, the same instance PersonalEventTableQueries gets, plus
  // programmeGroupEntityAdapter. No adapter for eventsEntity itself is among the constructor
  // parameters.
  override val eventTableQueries: EventTableQueries = EventTableQueries(driver,
      personalEventEntityAdapter, programmeGroupEntityAdapter)

  // exhibitorEntityAdapter is used only here.
  override val exhibitorTableQueries: ExhibitorTableQueries = ExhibitorTableQueries(driver,
      exhibitorEntityAdapter)

  // floorPlanEntityAdapter goes only to this class, although several views read floor color and
  // name through LEFT JOINs.
  override val floorPlanTableQueries: FloorPlanTableQueries = FloorPlanTableQueries(driver,
      floorPlanEntityAdapter)

  // Shares personalEventEntityAdapter with EventTableQueries, so both classes map the personal
  // event columns the same way.
  override val personalEventTableQueries: PersonalEventTableQueries =
      PersonalEventTableQueries(driver, personalEventEntityAdapter)

  // Besides its own adapter, this class takes the schedule and author-association adapters. These
  // are the same instances that ScheduleTableQueries and ScheduleAuthorAssociationTableQueries
  // receive. That matches extendedPersonalScheduleView, which joins those tables.
  override val personalScheduleTableQueries: PersonalScheduleTableQueries =
      PersonalScheduleTableQueries(driver, personalScheduleEntityAdapter, scheduleEntityAdapter,
          scheduleAuthorAssociationEntityAdapter)

  // personalSessionEntityAdapter is shared with SessionTableQueries.
  override val personalSessionTableQueries: PersonalSessionTableQueries =
      PersonalSessionTableQueries(driver, personalSessionEntityAdapter)

  // programmeCategoryEntityAdapter is also passed to ProgrammeGroupTableQueries;
  // programmeGroupEntity declares a foreign key to this table.
  override val programmeCategoryTableQueries: ProgrammeCategoryTableQueries =
      ProgrammeCategoryTableQueries(driver, programmeCategoryEntityAdapter)

  // Takes the category adapter as well as its own, the same instance ProgrammeCategoryTableQueries
  // holds.
  override val programmeGroupTableQueries: ProgrammeGroupTableQueries =
      ProgrammeGroupTableQueries(driver, programmeGroupEntityAdapter,
      programmeCategoryEntityAdapter)

  // programmeTypeEntityAdapter is shared with SessionTableQueries.
  override val programmeTypeTableQueries: ProgrammeTypeTableQueries =
      ProgrammeTypeTableQueries(driver, programmeTypeEntityAdapter)

  // The same author-association adapter instance also goes to PersonalScheduleTableQueries.
  override val scheduleAuthorAssociationTableQueries: ScheduleAuthorAssociationTableQueries =
      ScheduleAuthorAssociationTableQueries(driver, scheduleAuthorAssociationEntityAdapter)

  // scheduleBlockEntityAdapter reaches three query classes: this one, ScheduleTableQueries and
  // SessionTableQueries.
  override val scheduleBlockTableQueries: ScheduleBlockTableQueries =
      ScheduleBlockTableQueries(driver, scheduleBlockEntityAdapter)

  // Takes the schedule, personal-schedule and schedule-block adapters. These are the three tables
  // that scheduleWithPersonalView and scheduleListView combine.
  override val scheduleTableQueries: ScheduleTableQueries = ScheduleTableQueries(driver,
      scheduleEntityAdapter, personalScheduleEntityAdapter, scheduleBlockEntityAdapter)

  // The association adapter instance is shared with SessionTableQueries.
  override val sessionProgrammeGroupAssociationTableQueries:
      SessionProgrammeGroupAssociationTableQueries =
      SessionProgrammeGroupAssociationTableQueries(driver, sessionProgrammeGroupAssociationEntityAdapter)

  // sessionProgrammeTypeEntityAdapter goes only to this class.
  override val sessionProgrammeTypeTableQueries: SessionProgrammeTypeTableQueries =
      SessionProgrammeTypeTableQueries(driver, sessionProgrammeTypeEntityAdapter)

  // Takes six adapters, more than any other query class here. They cover sessionEntity and the
  // tables that sessionWithPersonalView, sessionListView and sessionListWithProgrammeGroupView
  // draw from.
  override val sessionTableQueries: SessionTableQueries = SessionTableQueries(driver,
      sessionEntityAdapter, personalSessionEntityAdapter, programmeGroupEntityAdapter,
      programmeTypeEntityAdapter, scheduleBlockEntityAdapter,
      sessionProgrammeGroupAssociationEntityAdapter)

  // Built from the driver alone; no timeClusterEntity adapter is among the constructor parameters.
  override val timeClusterTableQueries: TimeClusterTableQueries =
      TimeClusterTableQueries(driver)

  // The single schema instance returned by the schema extension property. The driver reads version
  // from it, calls create on an empty database, and calls migrate to bring an older database up to
  // that version.
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Version 2. create builds this layout directly, and migrateInternal holds the only step, from
    // at most 1 to above 1. Raising this number needs a matching step in migrateInternal and the
    // same change in create, so that fresh and migrated databases have the same layout.
    override val version: Long
      get() = 2

    // Runs every CREATE statement in turn on an empty database, each with a null identifier and
    // zero bind parameters: first the tables, then the views. Some foreign keys name tables
    // created further down, such as scheduleBlockEntity naming sessionEntity; SQLite accepts this
    // when the table is declared. The views are ordered so each comes after any view it selects
    // from.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // One row per abstract, keyed by a text id. scheduleView reaches contentHtml through
      // scheduleEntity.abstractID with a LEFT JOIN, so a schedule without a matching abstract row
      // still appears.
      driver.execute(null, """CREATE TABLE abstractEntity (
          |    id                  TEXT	NOT NULL PRIMARY KEY,
          |    url                 TEXT    NOT NULL,
          |    sessionId           INTEGER NOT NULL,
          |    abstractNumber      TEXT    NOT NULL,
          |    contentHtml         TEXT    NOT NULL,
          |    supplement          TEXT,
          |    revision            INTEGER NOT NULL
          |)""".trimMargin(), 0)
      // Stands alone: no foreign key or view refers to it. start and end are required text;
      // location may be NULL.
      driver.execute(null, """CREATE TABLE appointmentsEntity (
          |    appointmentId       TEXT	NOT NULL PRIMARY KEY,
          |    title               TEXT    NOT NULL,
          |    location            TEXT ,
          |    start               TEXT    NOT NULL,
          |    end                 TEXT    NOT NULL
          |)""".trimMargin(), 0)
      // Target of scheduleAuthorAssociationEntity.authorId and of
      // scheduleEntity.abstractPresentingAuthorId, both declared ON DELETE CASCADE. When SQLite
      // enforces foreign keys, deleting an author removes its association rows and every schedule
      // row it presents.
      driver.execute(null, """CREATE TABLE authorEntity (
          |    id              TEXT NOT NULL PRIMARY KEY,
          |    name            TEXT    NOT NULL
          |)""".trimMargin(), 0)
      // isMainDay is nullable with default 0: an insert that omits it stores 0, while an explicit
      // NULL stays NULL. scheduleListView inner-joins this table on
      // scheduleBlockEntity.sessionDay, so a block whose day id has no row here drops out of that
      // view.
      driver.execute(null, """CREATE TABLE conferenceDayEntity (
          |    id              TEXT    NOT NULL PRIMARY KEY,
          |    day             TEXT    NOT NULL,
          |    isMainDay     INTEGER DEFAULT 0
          |    )""".trimMargin(), 0)
      // Declares no primary key or unique column, so the table itself puts no limit on how many
      // rows it holds; revision and both names are required.
      driver.execute(null, """CREATE TABLE conferenceEntity (
          |    revision        INTEGER NOT NULL,
          |    fullName        TEXT    NOT NULL,
          |    shortName       TEXT    NOT NULL,
          |    location        TEXT
          |)""".trimMargin(), 0)
      // dayId and timeClusterId are required text but declare no foreign keys. eventsView adds
      // each event's personal state from personalEventEntity.
      driver.execute(null, """CREATE TABLE  eventsEntity (
          |    id             TEXT	NOT NULL PRIMARY KEY,
          |    title               TEXT    NOT NULL,
          |    description         TEXT    NOT NULL,
          |    start               TEXT    NOT NULL,
          |    end                 TEXT    NOT NULL,
          |    dayId               TEXT    NOT NULL,
          |    timeClusterId       TEXT    NOT NULL,
          |    categoryId          TEXT
          |)""".trimMargin(), 0)
      // id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the rowid,
      // unlike the text ids of the other tables. sortOrder defaults to 0 when an insert omits it.
      driver.execute(null, """CREATE TABLE exhibitorEntity (
          |    id                  INTEGER NOT NULL PRIMARY KEY,
          |    name                TEXT    NOT NULL,
          |    address             TEXT,
          |    boothNumber         TEXT    NOT NULL,
          |    description         TEXT,
          |    webUrl              TEXT,
          |    logo                TEXT,
          |    sortOrder           INTEGER DEFAULT 0
          |    )""".trimMargin(), 0)
      // Referenced by scheduleBlockEntity.sessionFloorId. Every view that reads floor columns uses
      // a LEFT JOIN, so blocks with a NULL or unmatched floor id still appear, with NULL floor
      // name and color.
      driver.execute(null, """CREATE TABLE floorPlanEntity (
          |    id          Text    NOT NULL PRIMARY KEY,
          |    name        TEXT    NOT NULL,
          |    color       TEXT    NOT NULL,
          |    icon        TEXT,
          |    url         TEXT,
          |    hash        TEXT    NOT NULL,
          |    sortOrder   INTEGER NOT NULL,
          |    visible     INTEGER NOT NULL
          |)""".trimMargin(), 0)
      // eventId is the primary key, so an event has at most one personal row. eventsView therefore
      // returns exactly one row per event.
      driver.execute(null, """CREATE TABLE personalEventEntity (
          |    eventId              TEXT    NOT NULL PRIMARY KEY,
          |    personalProgrammeState  TEXT NOT NULL ,
          |    FOREIGN KEY (eventId) REFERENCES eventsEntity(id)
          |)""".trimMargin(), 0)
      // A row here marks a schedule as personal. The views expose its scheduleId as isPersonal,
      // which the LEFT JOIN in scheduleWithPersonalView makes NULL when no row exists and equal to
      // the schedule id otherwise.
      driver.execute(null, """CREATE TABLE personalScheduleEntity (
          |    scheduleId              TEXT    NOT NULL PRIMARY KEY,
          |    personalProgrammeState  TEXT NOT NULL,
          |    FOREIGN KEY (scheduleId) REFERENCES scheduleEntity(id)
          |)""".trimMargin(), 0)
      // Same pattern for sessions: sessionWithPersonalView turns the presence of a row into a
      // non-NULL isPersonal plus its personalProgrammeState.
      driver.execute(null, """CREATE TABLE personalSessionEntity (
          |    sessionId              TEXT    NOT NULL PRIMARY KEY,
          |    personalProgrammeState TEXT NOT NULL,
          |    FOREIGN KEY (sessionId) REFERENCES sessionEntity(id)
          |)""".trimMargin(), 0)
      // Parent of programmeGroupEntity.categoryId; sortOrder is required.
      driver.execute(null, """CREATE TABLE programmeCategoryEntity (
          |    id          TEXT    NOT NULL PRIMARY KEY,
          |    name        TEXT    NOT NULL,
          |    sortOrder   INTEGER NOT NULL
          |)""".trimMargin(), 0)
      // categoryId must name a category, while parent is nullable text with no declared key.
      // sessionListWithProgrammeGroupView inner-joins on id, so an association pointing at a
      // missing group does not show there.
      driver.execute(null, """CREATE TABLE programmeGroupEntity (
          |    id          TEXT    NOT NULL PRIMARY KEY,
          |    categoryId  TEXT    NOT NULL,
          |    code        TEXT,
          |    name        TEXT    NOT NULL,
          |    parent      TEXT,
          |    sortOrder   INTEGER NOT NULL,
          |    eventCategoryId TEXT,
          |    url				TEXT,
          |    FOREIGN KEY (categoryId) REFERENCES programmeCategoryEntity(id)
          |)""".trimMargin(), 0)
      // isOral and isPoster are required integers that the schedule views pass through unchanged.
      // Every view that joins this table uses an inner join on scheduleBlockEntity.programmeId, so
      // a block must reference an existing type to appear in them.
      driver.execute(null, """CREATE TABLE programmeTypeEntity (
          |    id                  TEXT    NOT NULL PRIMARY KEY,
          |    title               TEXT,
          |    shortcut            TEXT,
          |    shortcutPlural      TEXT,
          |    shortcutSingular    TEXT,
          |    isOral              INTEGER NOT NULL,
          |    isPoster            INTEGER NOT NULL,
          |    sortOrder           INTEGER NOT NULL,
          |    sharingPath         TEXT
          |)""".trimMargin(), 0)
      // The composite key lets each author appear once per schedule. sortOrder is the author's
      // position, exposed as authorSortOrder in extendedPersonalScheduleView. Both keys cascade on
      // delete when foreign keys are enforced.
      driver.execute(null, """CREATE TABLE scheduleAuthorAssociationEntity (
          |    scheduleId          TEXT    NOT NULL,
          |    authorId            TEXT    NOT NULL,
          |    sortOrder			Integer	  NOT NULL,
          |    PRIMARY KEY(scheduleId, authorId),
          |    FOREIGN KEY (scheduleId) REFERENCES scheduleEntity(id) ON DELETE CASCADE,
          |    FOREIGN KEY (authorId) REFERENCES authorEntity(id) ON DELETE CASCADE
          |)""".trimMargin(), 0)
      // Links a session to its programme type, floor, time cluster and day, and carries the timing
      // and location fields most views read. migrateInternal repeats this definition column for
      // column, so both copies must change together to keep fresh and migrated databases alike.
      driver.execute(null, """CREATE TABLE scheduleBlockEntity (
          |    id                      TEXT    NOT NULL PRIMARY KEY,
          |    sessionId               TEXT    NOT NULL,
          |    programmeId             TEXT    NOT NULL,
          |    sessionStartTime        TEXT,
          |    sessionEndTime          TEXT,
          |    startTimeAttendance     TEXT,
          |    endTimeAttendance       TEXT,
          |    sessionFloorId          TEXT,
          |    timeClusterId           TEXT    NOT NULL,
          |    sortOrder               INTEGER	NOT NULL,
          |    sessionDay              TEXT    NOT NULL,
          |    sessionLocation         TEXT    NOT NULL,
          |    followingBreak          TEXT,
          |    displayNumberMin        INTEGER,
          |    displayNumberMax        INTEGER,
          |    locationId              TEXT,
          |    FOREIGN KEY (sessionId) REFERENCES sessionEntity(id),
          |    FOREIGN KEY (programmeId) REFERENCES programmeTypeEntity(id),
          |    FOREIGN KEY (sessionFloorId) REFERENCES floorPlanEntity(id),
          |    FOREIGN KEY (timeClusterId) REFERENCES timeClusterEntity(id),
          |    FOREIGN KEY (sessionDay) REFERENCES conferenceDayEntity(id)
          |    )""".trimMargin(), 0)
      // Each entry names a session and, through scheduleBlockID, the block that scheduleListView
      // joins on. isForPp, isPresentation and abstractIsWithdrawn default to 0 and may be NULL;
      // title and updateTimestamp are required.
      driver.execute(null, """CREATE TABLE scheduleEntity (
          |    id                      TEXT    NOT NULL PRIMARY KEY,
          |    sessionId               TEXT    NOT NULL,
          |    scheduleBlockID         TEXT    NOT NULL,
          |    sortOrder               INTEGER NOT NULL,
          |    isForPp                 INTEGER    DEFAULT 0,
          |    startTime               TEXT,
          |    endTime                 TEXT,
          |    startTimeAttendance     TEXT,
          |    endTimeAttendance       TEXT,
          |    isPresentation          INTEGER DEFAULT 0,
          |    title                   TEXT	NOT NULL,
          |    subtitle				TEXT,
          |    abstractNumber          TEXT,
          |    abstractIsWithdrawn     INTEGER DEFAULT 0,
          |    abstractPresentingAuthorId TEXT,
          |    abstractDisplayNumber   TEXT,
          |    abstractID				TEXT,
          |    abstractRevision		INTEGER,
          |    html1					TEXT,
          |    html2					TEXT,
          |    html3					TEXT,
          |    updateTimestamp     INTEGER NOT NULL,
          |   FOREIGN KEY (abstractPresentingAuthorId) REFERENCES authorEntity(id) ON DELETE CASCADE
          |    )""".trimMargin(), 0)
      // One row per session-group pair. sessionListView inner-joins this table, so a session with
      // no row here is missing from that view, and a session in three groups gives three rows for
      // each of its blocks.
      driver.execute(null, """CREATE TABLE sessionProgrammeGroupAssociationEntity (
          |    sessionId          Text    NOT NULL,
          |    programmeGroupId   TEXT    NOT NULL,
          |    sortOrder          INTEGER NOT NULL,
          |    PRIMARY KEY(sessionId, programmeGroupId),
          |    FOREIGN KEY (sessionId) REFERENCES sessionEntity(id),
          |    FOREIGN KEY (programmeGroupId) REFERENCES programmeGroupEntity(id)
          |)""".trimMargin(), 0)
      // The composite key permits each programme type once per session. None of the views built in
      // create read this table.
      driver.execute(null, """CREATE TABLE sessionProgrammeTypeEntity (
          |    sessionId           Text    NOT NULL,
          |    programmeTypeId     TEXT    NOT NULL,
          |    html1				TEXT,
          |    html2				TEXT,
          |    html3				TEXT,
          |    updateTimestamp     INTEGER NOT NULL,
          |    PRIMARY KEY(sessionId, programmeTypeId),
          |    FOREIGN KEY (sessionId) REFERENCES sessionEntity(id),
          |    FOREIGN KEY (programmeTypeId) REFERENCES programmeTypeEntity(id)
          |)""".trimMargin(), 0)
      // Root of the session views. sessionWithPersonalView copies all of its columns with
      // session.*, while sessionListView picks only the columns it lists, so a new column here
      // reaches the list views only if it is named there.
      driver.execute(null, """CREATE TABLE sessionEntity (
          |    id                  TEXT    NOT NULL PRIMARY KEY,
          |    code                TEXT    NOT NULL,
          |    codeShort           TEXT    NOT NULL,
          |    subtitle            TEXT,
          |    name                TEXT    NOT NULL,
          |    description         TEXT,
          |    detailsUrl          TEXT    NOT NULL,
          |    overallPosition     INTEGER NOT NULL,
          |    msos                TEXT,
          |    dsos                TEXT,
          |    speakers			TEXT,
          |    html1				TEXT,
          |    html2				TEXT,
          |    html3				TEXT,
          |    updateTimestamp     INTEGER NOT NULL
          |)""".trimMargin(), 0)
      // startSecond and endSecond default to 0 when omitted. block is the label
      // conferenceDayAndTimeView exposes as timeClusterBlock.
      driver.execute(null, """CREATE TABLE timeClusterEntity (
          |    id              TEXT    NOT NULL PRIMARY KEY,
          |    block           TEXT    NOT NULL,
          |    startSecond     INTEGER DEFAULT 0,
          |    endSecond       INTEGER DEFAULT 0
          |)""".trimMargin(), 0)
      // A JOIN without an ON clause is a cross join: every day is paired with every time cluster,
      // so 3 days and 4 clusters give 12 rows.
      driver.execute(null, """CREATE VIEW conferenceDayAndTimeView AS
          |SELECT
          |    conferenceDayEntity.id AS dayId,
          |    timeClusterEntity.id AS timeId,
          |    conferenceDayEntity.day,
          |    timeClusterEntity.block AS timeClusterBlock
          |FROM conferenceDayEntity
          |JOIN timeClusterEntity""".trimMargin(), 0)
      // The LEFT JOIN keeps every event. personalProgrammeState is NULL for events without a
      // personalEventEntity row, and eventId being that table's key prevents duplicates.
      driver.execute(null, """CREATE VIEW eventsView AS
          |SELECT
          |    event.*,
          |    personalEventEntity.personalProgrammeState AS personalProgrammeState
          |FROM eventsEntity AS event
          |LEFT JOIN personalEventEntity ON event.id = personalEventEntity.eventId""".trimMargin(), 0)
      // The inner join on personalScheduleEntity keeps only personal schedules, so isPersonal here
      // always equals scheduleId. The LEFT JOINs to the author tables give one row per author: a
      // schedule with two authors yields two rows, and one with none yields a single row with NULL
      // author columns.
      driver.execute(null, """CREATE VIEW extendedPersonalScheduleView AS
          |SELECT
          |     scheduleEntity.id AS scheduleId,
          |     scheduleEntity.title,
          |     scheduleEntity.subtitle,
          |     scheduleEntity.sortOrder,
          |     scheduleEntity.abstractNumber,
          |     scheduleEntity.abstractIsWithdrawn,
          |     scheduleEntity.abstractDisplayNumber,
          |     scheduleEntity.abstractPresentingAuthorId,
          |     scheduleEntity.startTime,
          |     scheduleEntity.endTime,
          |     scheduleEntity.startTimeAttendance,
          |     scheduleEntity.endTimeAttendance,
          |     sessionEntity.codeShort,
          |     sessionEntity.name,
          |     personalScheduleEntity.personalProgrammeState,
          |     personalScheduleEntity.scheduleId AS isPersonal,
          |     programmeTypeEntity.id AS scheduleProgrammeTypeId,
          |     programmeTypeEntity.shortcutSingular AS scheduleProgrammeTypeName,
          |     programmeTypeEntity.isOral,
          |     programmeTypeEntity.isPoster,
          |     scheduleBlockEntity.sessionLocation,
          |     scheduleBlockEntity.sessionDay,
          |     scheduleBlockEntity.timeClusterId,
          |     scheduleBlockEntity.sessionLocation,
          |     floorPlanEntity.color AS floorPlanColor,
          |     floorPlanEntity.name AS floorPlanName,
          |     authorEntity.name AS authorName,
          |     authorEntity.id AS authorId,
          |     scheduleAuthorAssociationEntity.sortOrder AS authorSortOrder
          |FROM scheduleBlockEntity
          |JOIN scheduleEntity ON scheduleEntity.scheduleBlockID = scheduleBlockEntity.id
          |JOIN personalScheduleEntity ON personalScheduleEntity.scheduleId = scheduleEntity.id
          |JOIN sessionEntity ON sessionEntity.id = scheduleBlockEntity.sessionId
          |LEFT JOIN floorPlanEntity ON scheduleBlockEntity.sessionFloorId = floorPlanEntity.id
          |LEFT JOIN scheduleAuthorAssociationEntity ON scheduleEntity.id = scheduleAuthorAssociationEntity.scheduleId
          |LEFT JOIN authorEntity ON scheduleAuthorAssociationEntity.authorId = authorEntity.id
          |JOIN programmeTypeEntity ON scheduleBlockEntity.programmeId = programmeTypeEntity.id""".trimMargin(), 0)
      // The inner join on personalSessionEntity limits rows to personal sessions. There is one row
      // per schedule block of such a session, so a personal session with two blocks yields two
      // rows.
      driver.execute(null, """CREATE VIEW extendedPersonalSessionView AS
          |SELECT
          |        sessionEntity.id,
          |        sessionEntity.codeShort,
          |        sessionEntity.name,
          |        sessionEntity.subtitle,
          |        programmeTypeEntity.title AS programmeTypeName,
          |        programmeTypeEntity.id AS programmeTypeId,
          |        scheduleBlockEntity.sessionLocation,
          |        scheduleBlockEntity.locationId,
          |        scheduleBlockEntity.sessionStartTime,
          |        scheduleBlockEntity.sessionEndTime,
          |        scheduleBlockEntity.startTimeAttendance,
          |        scheduleBlockEntity.endTimeAttendance,
          |        scheduleBlockEntity.sessionDay,
          |        scheduleBlockEntity.timeClusterId,
          |        floorPlanEntity.color AS floorPlanColor,
          |        floorPlanEntity.name AS floorPlanName,
          |        personalSessionEntity.personalProgrammeState
          |        FROM scheduleBlockEntity
          |        JOIN sessionEntity ON sessionEntity.id = scheduleBlockEntity.sessionId
          |        JOIN personalSessionEntity ON sessionEntity.id = personalSessionEntity.sessionId
          |        LEFT JOIN floorPlanEntity ON scheduleBlockEntity.sessionFloorId = floorPlanEntity.id
          |        JOIN programmeTypeEntity ON scheduleBlockEntity.programmeId = programmeTypeEntity.id""".trimMargin(), 0)
      // The LEFT JOIN on personalScheduleEntity, whose key is scheduleId, keeps every schedule
      // exactly once. isPersonal is NULL for non-personal schedules and the schedule id otherwise.
      driver.execute(null, """CREATE VIEW scheduleWithPersonalView AS
          |SELECT
          |    schedule.id,
          |    schedule.sessionId,
          |    schedule.scheduleBlockID,
          |    schedule.sortOrder,
          |    schedule.startTime,
          |    schedule.endTime,
          |    schedule.title,
          |    schedule.subtitle,
          |    schedule.abstractNumber,
          |    schedule.abstractIsWithdrawn,
          |    schedule.abstractPresentingAuthorId,
          |    schedule.abstractDisplayNumber,
          |    schedule.abstractID,
          |    schedule.html1,
          |    schedule.html2,
          |    schedule.html3,
          |    schedule.updateTimestamp,
          |    personalScheduleEntity.scheduleId AS isPersonal,
          |    personalScheduleEntity.personalProgrammeState AS personalProgrammeState
          |FROM scheduleEntity AS schedule
          |LEFT JOIN personalScheduleEntity ON schedule.id = personalScheduleEntity.scheduleId""".trimMargin(), 0)
      // Created after scheduleWithPersonalView, which it reads. The inner joins to session, block,
      // programme type and day drop a schedule if any of those rows is missing. The LEFT JOINs to
      // floor and authors keep it but repeat it once per author.
      driver.execute(null, """CREATE VIEW scheduleListView AS
          |SELECT
          |schedule.id,
          |schedule.sessionId,
          |schedule.scheduleBlockID,
          |schedule.sortOrder,
          |schedule.startTime,
          |schedule.endTime,
          |schedule.title,
          |schedule.subtitle,
          |schedule.abstractIsWithdrawn,
          |schedule.abstractNumber,
          |schedule.abstractDisplayNumber,
          |schedule.abstractPresentingAuthorId,
          |schedule.isPersonal,
          |schedule.abstractID,
          |schedule.html1,
          |schedule.html2,
          |schedule.html3,
          |schedule.updateTimestamp,
          |schedule.personalProgrammeState,
          |session.codeShort,
          |block.sortOrder AS blockSortOrder,
          |block.followingBreak,
          |block.programmeId,
          |block.sessionDay,
          |block.startTimeAttendance,
          |block.endTimeAttendance,
          |block.sessionLocation AS location,
          |block.locationId,
          |conferenceDayEntity.day AS dayDate,
          |floorPlanEntity.name AS floorPlanName,
          |floorPlanEntity.color AS floorPlanColor,
          |floorPlanEntity.id AS floorPlanId,
          |programmeTypeEntity.shortcutSingular AS programmeTypeName,
          |programmeTypeEntity.isOral,
          |programmeTypeEntity.isPoster,
          |authorEntity.id AS authorId,
          |authorEntity.name AS authorName
          |FROM scheduleWithPersonalView AS schedule
          |JOIN sessionEntity AS session ON schedule.sessionId = session.id
          |JOIN scheduleBlockEntity AS block ON schedule.scheduleBlockID = block.id
          |LEFT JOIN floorPlanEntity ON block.sessionFloorId = floorPlanEntity.id
          |JOIN programmeTypeEntity ON block.programmeId = programmeTypeEntity.id
          |JOIN conferenceDayEntity ON block.sessionDay = conferenceDayEntity.id
          |LEFT JOIN scheduleAuthorAssociationEntity ON schedule.id = scheduleAuthorAssociationEntity.scheduleId
          |LEFT JOIN authorEntity ON scheduleAuthorAssociationEntity.authorId = authorEntity.id""".trimMargin(), 0)
      // Copies every sessionEntity column and adds isPersonal and personalProgrammeState. Sessions
      // without a personal row get NULL in both, and the key on sessionId keeps one row per
      // session.
      driver.execute(null, """CREATE VIEW sessionWithPersonalView AS
          |SELECT
          |    session.*,
          |    personalSessionEntity.sessionId AS isPersonal,
          |    personalSessionEntity.personalProgrammeState AS personalProgrammeState
          |FROM sessionEntity AS session
          |LEFT JOIN personalSessionEntity ON session.id = personalSessionEntity.sessionId""".trimMargin(), 0)
      // Reads sessionWithPersonalView, created just before it. Because of the inner join to the
      // group association, each row is one block of a session paired with one of its groups: 2
      // blocks and 3 groups give 6 rows, and ungrouped sessions give none.
      driver.execute(null, """CREATE VIEW sessionListView AS
          |SELECT
          |    sessionWithPersonalView.id,
          |    sessionWithPersonalView.codeShort,
          |    sessionWithPersonalView.name,
          |    sessionWithPersonalView.subtitle,
          |    sessionWithPersonalView.isPersonal,
          |    sessionWithPersonalView.personalProgrammeState,
          |    programmeTypeEntity.title AS programmeTypeName,
          |    programmeTypeEntity.id AS programmeTypeId,
          |    programmeTypeEntity.sortOrder AS programmeTypeSortOrder,
          |    sessionProgrammeGroupAssociationEntity.programmeGroupId,
          |    scheduleBlockEntity.locationId,
          |    scheduleBlockEntity.sessionLocation,
          |    scheduleBlockEntity.sessionStartTime,
          |    scheduleBlockEntity.sessionEndTime,
          |    scheduleBlockEntity.startTimeAttendance,
          |    scheduleBlockEntity.endTimeAttendance,
          |    scheduleBlockEntity.sessionDay,
          |    scheduleBlockEntity.timeClusterId,
          |    scheduleBlockEntity.sortOrder AS scheduleBlockSortOrder,
          |    sessionProgrammeGroupAssociationEntity.sortOrder AS sessionProgrammeGroupSortOrder,
          |    floorPlanEntity.color AS floorPlanColor
          |FROM scheduleBlockEntity
          |JOIN sessionWithPersonalView ON sessionWithPersonalView.id = scheduleBlockEntity.sessionId
          |JOIN sessionProgrammeGroupAssociationEntity ON sessionProgrammeGroupAssociationEntity.sessionId = sessionWithPersonalView.id
          |LEFT JOIN floorPlanEntity ON scheduleBlockEntity.sessionFloorId = floorPlanEntity.id
          |JOIN programmeTypeEntity ON scheduleBlockEntity.programmeId = programmeTypeEntity.id""".trimMargin(), 0)
      // Adds group code, name and sort order to each sessionListView row. The inner join on
      // programmeGroupId keeps the row count of sessionListView when every association names an
      // existing group.
      driver.execute(null, """CREATE VIEW sessionListWithProgrammeGroupView AS
          |SELECT
          |    programmeGroupEntity.code AS programmeGroupCode,
          |    programmeGroupEntity.name AS programmeGroupName,
          |    programmeGroupEntity.sortOrder AS programmeGroupSortOrder,
          |    sessionListView.*
          |FROM sessionListView
          |JOIN programmeGroupEntity ON programmeGroupEntity.id = sessionListView.programmeGroupId""".trimMargin(), 0)
      // Created last because it reads scheduleListView. It adds the full session code and the
      // abstract HTML, which is NULL when abstractID is NULL or names no abstract row. Both joins
      // are on primary keys, so the row count matches scheduleListView.
      driver.execute(null, """CREATE VIEW scheduleView AS
          |SELECT
          |scheduleList.*,
          |sessionEntity.code,
          |abstractEntity.contentHtml
          |FROM scheduleListView AS scheduleList
          |JOIN sessionEntity ON scheduleList.sessionId = sessionEntity.id
          |LEFT JOIN abstractEntity ON scheduleList.abstractID = abstractEntity.id""".trimMargin(), 0)
      // The execute results above are discarded; create reports completion with the Unit value.
      return QueryResult.Unit
    }

    // Applies each version step that the pair (oldVersion, newVersion) spans. The only step needs
    // oldVersion <= 1 and newVersion > 1, so calls 0→2 and 1→2 run it, while 2→2 or 1→1 change
    // nothing. migrate may call this several times with adjacent ranges.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Any start at or below 1 with an end above 1 runs the whole block. A range that begins at 2
      // skips it, which keeps it from running twice when migrate splits the walk.
      if (oldVersion <= 1 && newVersion > 1) {
        // Dropping the table discards every block row before it is rebuilt.
        driver.execute(null, """DROP TABLE scheduleBlockEntity""".trimMargin(), 0)
        // Same columns and foreign keys as the scheduleBlockEntity that create builds, so a
        // migrated database ends with the same block layout as a fresh one.
        driver.execute(null, """CREATE TABLE scheduleBlockEntity (
      |    id                      TEXT    NOT NULL PRIMARY KEY,
      |    sessionId               TEXT    NOT NULL,
      |    programmeId             TEXT    NOT NULL,
      |    sessionStartTime        TEXT,
      |    sessionEndTime          TEXT,
      |    startTimeAttendance     TEXT,
      |    endTimeAttendance       TEXT,
      |    sessionFloorId          TEXT,
      |    timeClusterId           TEXT    NOT NULL,
      |    sortOrder               INTEGER	NOT NULL,
      |    sessionDay              TEXT    NOT NULL,
      |    sessionLocation         TEXT    NOT NULL,
      |    followingBreak          TEXT,
      |    displayNumberMin        INTEGER,
      |    displayNumberMax        INTEGER,
      |    locationId              TEXT,
      |    FOREIGN KEY (sessionId) REFERENCES sessionEntity(id),
      |    FOREIGN KEY (programmeId) REFERENCES programmeTypeEntity(id),
      |    FOREIGN KEY (sessionFloorId) REFERENCES floorPlanEntity(id),
      |    FOREIGN KEY (timeClusterId) REFERENCES timeClusterEntity(id),
      |    FOREIGN KEY (sessionDay) REFERENCES conferenceDayEntity(id)
      |    )""".trimMargin(), 0)
        // Empties the content tables for authors, the conference, exhibitors, schedules, sessions
        // and their associations. The personal tables are not cleared, so their rows survive this
        // step even though the schedules and sessions they point to are deleted.
        driver.execute(null, """DELETE FROM authorEntity""".trimMargin(), 0)
        // Conference rows go too, since the table has no key the step could match rows by.
        driver.execute(null, """DELETE FROM conferenceEntity""".trimMargin(), 0)
        // Exhibitors are cleared although no foreign key links them to the rebuilt block table.
        driver.execute(null, """DELETE FROM exhibitorEntity""".trimMargin(), 0)
        // Cleared after authorEntity. With cascades enforced, the author delete may already have
        // removed these rows; this statement empties the table either way.
        driver.execute(null, """DELETE FROM scheduleAuthorAssociationEntity""".trimMargin(), 0)
        // Schedule rows are deleted, so scheduleWithPersonalView is empty until new schedules are
        // inserted.
        driver.execute(null, """DELETE FROM scheduleEntity""".trimMargin(), 0)
        // Removes every session, the parent that the rebuilt scheduleBlockEntity and the
        // association tables name.
        driver.execute(null, """DELETE FROM sessionEntity""".trimMargin(), 0)
        // Empties the session-group pairs, so sessionListView has no rows until both sessions and
        // associations are written again.
        driver.execute(null,
            """DELETE FROM sessionProgrammeGroupAssociationEntity""".trimMargin(), 0)
        // Drops the three views that select from scheduleBlockEntity by name before recreating
        // them against the rebuilt table below.
        driver.execute(null, """DROP VIEW extendedPersonalSessionView""".trimMargin(), 0)
        // Dropped here and rebuilt below. It depends on scheduleWithPersonalView, which this step
        // leaves in place.
        driver.execute(null, """DROP VIEW scheduleListView""".trimMargin(), 0)
        // Dropped here and rebuilt below. sessionListWithProgrammeGroupView reads from it by name,
        // so that view resolves to the new definition once it is recreated.
        driver.execute(null, """DROP VIEW sessionListView""".trimMargin(), 0)
        // Identical columns and joins to the view in create, apart from indentation.
        driver.execute(null, """CREATE VIEW extendedPersonalSessionView AS
      |SELECT
      |        sessionEntity.id,
      |        sessionEntity.codeShort,
      |        sessionEntity.name,
      |        sessionEntity.subtitle,
      |        programmeTypeEntity.title AS programmeTypeName,
      |        programmeTypeEntity.id AS programmeTypeId,
      |        scheduleBlockEntity.sessionLocation,
      |        scheduleBlockEntity.locationId,
      |        scheduleBlockEntity.sessionStartTime,
      |        scheduleBlockEntity.sessionEndTime,
      |        scheduleBlockEntity.startTimeAttendance,
      |        scheduleBlockEntity.endTimeAttendance,
      |        scheduleBlockEntity.sessionDay,
      |        scheduleBlockEntity.timeClusterId,
      |        floorPlanEntity.color AS floorPlanColor,
      |        floorPlanEntity.name AS floorPlanName,
      |        personalSessionEntity.personalProgrammeState
      |        FROM scheduleBlockEntity
      |        JOIN sessionEntity ON sessionEntity.id = scheduleBlockEntity.sessionId
      |        JOIN personalSessionEntity ON sessionEntity.id = personalSessionEntity.sessionId
      |        LEFT JOIN floorPlanEntity ON scheduleBlockEntity.sessionFloorId = floorPlanEntity.id
      |        JOIN programmeTypeEntity ON scheduleBlockEntity.programmeId = programmeTypeEntity.id""".trimMargin(),
            0)
        // Same SQL as in create. It reads scheduleWithPersonalView, which this step does not
        // touch.
        driver.execute(null, """CREATE VIEW scheduleListView AS
      |SELECT
      | schedule.id,
      | schedule.sessionId,
      | schedule.scheduleBlockID,
      | schedule.sortOrder,
      | schedule.startTime,
      | schedule.endTime,
      | schedule.title,
      | schedule.subtitle,
      | schedule.abstractIsWithdrawn,
      | schedule.abstractNumber,
      | schedule.abstractDisplayNumber,
      | schedule.abstractPresentingAuthorId,
      | schedule.isPersonal,
      | schedule.abstractID,
      | schedule.html1,
      | schedule.html2,
      | schedule.html3,
      | schedule.updateTimestamp,
      | schedule.personalProgrammeState,
      | session.codeShort,
      | block.sortOrder AS blockSortOrder,
      | block.followingBreak,
      | block.programmeId,
      | block.sessionDay,
      | block.startTimeAttendance,
      | block.endTimeAttendance,
      | block.sessionLocation AS location,
      | block.locationId,
      | conferenceDayEntity.day AS dayDate,
      | floorPlanEntity.name AS floorPlanName,
      | floorPlanEntity.color AS floorPlanColor,
      | floorPlanEntity.id AS floorPlanId,
      | programmeTypeEntity.shortcutSingular AS programmeTypeName,
      | programmeTypeEntity.isOral,
      | programmeTypeEntity.isPoster,
      | authorEntity.id AS authorId,
      | authorEntity.name AS authorName
      | FROM scheduleWithPersonalView AS schedule
      | JOIN sessionEntity AS session ON schedule.sessionId = session.id
      | JOIN scheduleBlockEntity AS block ON schedule.scheduleBlockID = block.id
      | LEFT JOIN floorPlanEntity ON block.sessionFloorId = floorPlanEntity.id
      | JOIN programmeTypeEntity ON block.programmeId = programmeTypeEntity.id
      | JOIN conferenceDayEntity ON block.sessionDay = conferenceDayEntity.id
      | LEFT JOIN scheduleAuthorAssociationEntity ON schedule.id = scheduleAuthorAssociationEntity.scheduleId
      | LEFT JOIN authorEntity ON scheduleAuthorAssociationEntity.authorId = authorEntity.id""".trimMargin(),
            0)
        // Same SQL as in create. After this statement the three recreated views again match a
        // fresh version-2 database.
        driver.execute(null, """CREATE VIEW sessionListView AS
      |SELECT
      |    sessionWithPersonalView.id,
      |    sessionWithPersonalView.codeShort,
      |    sessionWithPersonalView.name,
      |    sessionWithPersonalView.subtitle,
      |    sessionWithPersonalView.isPersonal,
      |    sessionWithPersonalView.personalProgrammeState,
      |    programmeTypeEntity.title AS programmeTypeName,
      |    programmeTypeEntity.id AS programmeTypeId,
      |    programmeTypeEntity.sortOrder AS programmeTypeSortOrder,
      |    sessionProgrammeGroupAssociationEntity.programmeGroupId,
      |    scheduleBlockEntity.locationId,
      |    scheduleBlockEntity.sessionLocation,
      |    scheduleBlockEntity.sessionStartTime,
      |    scheduleBlockEntity.sessionEndTime,
      |    scheduleBlockEntity.startTimeAttendance,
      |    scheduleBlockEntity.endTimeAttendance,
      |    scheduleBlockEntity.sessionDay,
      |    scheduleBlockEntity.timeClusterId,
      |    scheduleBlockEntity.sortOrder AS scheduleBlockSortOrder,
      |    sessionProgrammeGroupAssociationEntity.sortOrder AS sessionProgrammeGroupSortOrder,
      |    floorPlanEntity.color AS floorPlanColor
      |FROM scheduleBlockEntity
      |JOIN sessionWithPersonalView ON sessionWithPersonalView.id = scheduleBlockEntity.sessionId
      |JOIN sessionProgrammeGroupAssociationEntity ON sessionProgrammeGroupAssociationEntity.sessionId = sessionWithPersonalView.id
      |LEFT JOIN floorPlanEntity ON scheduleBlockEntity.sessionFloorId = floorPlanEntity.id
      |JOIN programmeTypeEntity ON scheduleBlockEntity.programmeId = programmeTypeEntity.id""".trimMargin(),
            0)
      }
      // Returned whether or not the step ran, so a call outside its range succeeds without
      // changes.
      return QueryResult.Unit
    }

    // Walks from oldVersion to newVersion and stops after each version that has AfterVersion
    // callbacks to run them. A callback with afterVersion v therefore sees the database just after
    // the steps up to v + 1 have run.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // The version reached so far; each callback moves it to its afterVersion + 1.
      var lastVersion = oldVersion
      // Keeps callbacks with oldVersion <= afterVersion < newVersion and orders them by that
      // version. sortedBy is stable, so callbacks with equal afterVersion run in the order passed.
      // For example, with old 1, new 2 and one callback at 1, migrateInternal(1, 2) runs the step,
      // then the callback runs, and lastVersion becomes 2. A callback at 0 is skipped.
      callbacks.filter { it.afterVersion >= oldVersion && it.afterVersion < newVersion
          }.sortedBy { it.afterVersion }.forEach { callback ->
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        // Runs only after migrateInternal has brought the schema up to afterVersion + 1.
        callback.block(driver)
        // If a second callback shares this afterVersion, its migrateInternal call spans (v + 1, v
        // + 1), which runs no step, so no step repeats.
        lastVersion = callback.afterVersion + 1
      }
      // Handles the range after the last callback, or the whole range when no callback qualifies:
      // with none, 1→2 becomes a single migrateInternal(1, 2). With oldVersion at or above
      // newVersion, nothing runs.
      if (lastVersion < newVersion) {
        // Runs the remaining steps from the version the last callback left to the target.
        migrateInternal(driver, lastVersion, newVersion)
      }
      // Returned after all steps and callbacks; any exception from them propagates to the caller
      // instead.
      return QueryResult.Unit
    }
  }
}
