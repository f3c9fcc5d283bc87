/*
 * Converts the DTOs that come back from the conference, session, author, abstract, search, login,
 * configuration, exhibitor, event and appointment responses into the entity and model types the
 * app stores. Every conversion is an extension function that copies fields one by one, and many
 * use takeIf to turn empty strings into null so that blank and missing values are stored the same
 * way. Mappers on ConferenceDto, SessionUpdatedDto and on lists hand each item to a per-item
 * mapper. The association builders flatten the id lists held by each session or schedule into join
 * rows. Programme groups and session-to-group rows share the "Placeholder" id literal, so a
 * session with no groups still joins to a stored group.
 */
package com.welnotor.meetings.data

import com.welnotor.meetings.data.api.abstract_.dto.AbstractDto
import com.welnotor.meetings.data.api.abstract_.dto.SupplementDto
import com.welnotor.meetings.data.api.abstract_.dto.SupplementUrlsDto
import com.welnotor.meetings.data.api.abstract_.dto.VisibilityDatesDTO
import com.welnotor.meetings.data.api.author.dto.AuthorInfoDto
import com.welnotor.meetings.data.api.conference.dto.ConferenceDayDto
import com.welnotor.meetings.data.api.conference.dto.ConferenceDto
import com.welnotor.meetings.data.api.conference.dto.ConferenceLocationDto
import com.welnotor.meetings.data.api.conference.dto.FloorPlanDto
import com.welnotor.meetings.data.api.conference.dto.TimeClusterDto
import com.welnotor.meetings.data.api.configuration.dto.ApiConfigurationColorDto
import com.welnotor.meetings.data.api.configuration.dto.ApiConfigurationNavigationDataDto
import com.welnotor.meetings.data.api.configuration.dto.ApiConfigurationSearchDto
import com.welnotor.meetings.data.api.configuration.dto.AppFeaturesDto
import com.welnotor.meetings.data.api.configuration.dto.ConfigVersionDto
import com.welnotor.meetings.data.api.configuration.dto.ConfigurationDto
import com.welnotor.meetings.data.api.configuration.dto.FeedBackDto
import com.welnotor.meetings.data.api.events.dto.EventDataDto
import com.welnotor.meetings.data.api.exhibitor.dto.ExhibitorDataDto
import com.welnotor.meetings.data.api.login.dto.LoginUserDto
import com.welnotor.meetings.data.api.personalAppointment.dto.AppointmentDataDto
import com.welnotor.meetings.data.api.search.dto.SearchDto
import com.welnotor.meetings.data.api.session.dto.SchedulesDto
import com.welnotor.meetings.data.api.session.dto.SessionScheduleBlocksDto
import com.welnotor.meetings.data.api.session.dto.SessionUpdatedDto
import com.welnotor.meetings.data.api.session.dto.SessionsDto
import com.welnotor.meetings.data.db.entity.OnlineSearchEntity
import com.welnotor.meetings.data.db.entity.UserEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigFeaturesEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigNavigationEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigSearchEntity
import com.welnotor.meetings.data.entity.appconfig.AppThemeColorsEntity
import com.welnotor.meetings.data.entity.appconfig.AppVersionEntity
import com.welnotor.meetings.data.entity.appconfig.FeedbackEntity
import com.welnotor.meetings.data.model.abstract_.Supplement
import com.welnotor.meetings.data.model.abstract_.Url
import com.welnotor.meetings.data.model.abstract_.VisibilityDates
import com.welnotor.meetings.data.model.conference.ConferenceLocation
import com.welnotor.meetings.data.model.conference.LatLng
import com.welnotor.meetings.db.AbstractEntity
import com.welnotor.meetings.db.AppointmentsEntity
import com.welnotor.meetings.db.AuthorEntity
import com.welnotor.meetings.db.ConferenceDayEntity
import com.welnotor.meetings.db.ConferenceEntity
import com.welnotor.meetings.db.EventsEntity
import com.welnotor.meetings.db.ExhibitorEntity
import com.welnotor.meetings.db.FloorPlanEntity
import com.welnotor.meetings.db.ProgrammeCategoryEntity
import com.welnotor.meetings.db.ProgrammeGroupEntity
import com.welnotor.meetings.db.ProgrammeTypeEntity
import com.welnotor.meetings.db.ScheduleAuthorAssociationEntity
import com.welnotor.meetings.db.ScheduleBlockEntity
import com.welnotor.meetings.db.ScheduleEntity
import com.welnotor.meetings.db.SessionEntity
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationEntity
import com.welnotor.meetings.db.TimeClusterEntity

/**
 * Builds one ConferenceEntity from the details block. The optional address strings are nulled when
 * empty, so a name of "" and a missing name are both stored as null, while a city of "Hall A" is
 * kept as is. Timezone is copied without that check, so an empty timezone string is stored as
 * empty.
 */
fun ConferenceDto.toConferenceEntity(): ConferenceEntity {
    // Read once because it feeds both the coordinates and the address fields.
    val location = this.details.location
    val conferenceLocation = ConferenceLocation(
        location = location.toLatLng(),
        name = location.name?.takeIf { it.isNotEmpty() },
        street = location.street?.takeIf { it.isNotEmpty() },
        zipCode = location.zipCode?.takeIf { it.isNotEmpty() },
        country = location.country?.takeIf { it.isNotEmpty() },
        city = location.city?.takeIf { it.isNotEmpty() },
        locationUrl = location.locationUrl?.takeIf { it.isNotEmpty() },
        timeZone = location.timezone
    )
    // Revision comes from the DTO root, while both names come from the details block.
    return ConferenceEntity(
        revision = revision,
        fullName = details.fullName,
        shortName = details.shortName,
        location = conferenceLocation
    )
}

/**
 * Produces one category per DTO entry in input order, with no filtering or deduplication, so an
 * empty DTO list gives an empty result.
 */
fun ConferenceDto.toProgrammeCategoryEntities(): List<ProgrammeCategoryEntity> =
    programmeCategories.map {
        ProgrammeCategoryEntity(id = it.id, name = it.name, sortOrder = it.sortOrder)
    }

/**
 * The "Placeholder" id must stay the same literal used as programmeGroupId in the session-to-group
 * associations, or those fallback rows will point at no stored group.
 */
fun ConferenceDto.toProgrammeGroupEntities(): List<ProgrammeGroupEntity> =
    if (programmeGroups.isEmpty()) {
        // A placeholder group is stored when the conference has none
        listOf(
            ProgrammeGroupEntity(
                id = "Placeholder",
                categoryId = "",
                code = null,
                name = "",
                parent = null,
                sortOrder = 0,
                eventCategoryId = null,
                url = null
            )
        )
    } else {
        // Only code is nulled when empty. parentId, eventCategoryId and url are copied exactly as
        // the DTO holds them.
        programmeGroups.map {
            ProgrammeGroupEntity(
                id = it.id,
                categoryId = it.category,
                code = it.code?.takeIf { code -> code.isNotEmpty() },
                name = it.name,
                parent = it.parentId,
                sortOrder = it.sortOrder,
                eventCategoryId = it.eventCategoryId,
                url = it.url
            )
        }
    }

/**
 * Title and shortcut become null when empty, but shortcutPlural, shortcutSingular and sharingPath
 * are copied even if they are empty strings.
 */
fun ConferenceDto.toProgrammeTypeEntities(): List<ProgrammeTypeEntity> =
    programmeTypes.map {
        ProgrammeTypeEntity(
            id = it.id,
            title = it.title?.takeIf { title -> title.isNotEmpty() },
            shortcut = it.shortcut?.takeIf { shortcut -> shortcut.isNotEmpty() },
            shortcutPlural = it.shortcutPlural,
            shortcutSingular = it.shortcutSingular,
            isOral = it.isOral,
            isPoster = it.isPoster,
            sortOrder = it.sortOrder,
            sharingPath = it.sharingPath
        )
    }

/**
 * This and the next two mappers only delegate each list entry to its per-item mapper, keeping
 * order and count.
 */
fun ConferenceDto.toFloorPlanEntities(): List<FloorPlanEntity> =
    floorPlans.map { it.toFloorEntity() }

fun ConferenceDto.toTimeClusterEntities(): List<TimeClusterEntity> =
    timeClusters.map { it.toTimeClusterEntity() }

fun ConferenceDto.toConferenceDayEntities(): List<ConferenceDayEntity> =
    conferenceDays.map { it.toConferenceDayEntity() }

 /**
  * Icon and url are nulled when empty; name, color, hash, sortOrder and visible pass through
  * unchanged.
  */
 fun FloorPlanDto.toFloorEntity(): FloorPlanEntity =
    FloorPlanEntity(
        id = id,
        name = name,
        color = color,
        icon = icon?.takeIf { it.isNotEmpty() },
        url = url?.takeIf { it.isNotEmpty() },
        hash = hash,
        sortOrder = sortOrder,
        visible = visible
    )


 /**
  * Copies the second bounds as given, with no check that startSecond comes before endSecond.
  */
 fun TimeClusterDto.toTimeClusterEntity(): TimeClusterEntity =
    TimeClusterEntity(
        id = id,
        block = block,
        startSecond = startSecond,
        endSecond = endSecond
    )
 /**
  * Copies id, day and the isMainDay flag with no checks.
  */
 fun ConferenceDayDto.toConferenceDayEntity(): ConferenceDayEntity =
    ConferenceDayEntity(
        id = id,
        day = day,
        isMainDay = isMainDay
    )

/**
 * These three mappers cover the session, schedule block and schedule lists of one update. The join
 * rows for groups and authors are built by the separate association functions below, not here.
 */
fun SessionUpdatedDto.toSessionEntities(): List<SessionEntity> =
    sessions.map { it.toSessionEntity() }

fun SessionUpdatedDto.toSessionScheduleBlocks(): List<ScheduleBlockEntity> =
    scheduleBlocks.map { it.toSessionScheduleBlockEntity() }

fun SessionUpdatedDto.toScheduleEntities(): List<ScheduleEntity> =
    schedules.map { it.toScheduleEntity() }


/**
 * Each session yields at least one row. With no group ids it yields exactly one row pointing at
 * "Placeholder", sorted by overallPosition. With ids ["g1","g2"] it yields two rows, and each
 * sortOrder is looked up in positionByProgrammeGroup, falling back to 0 when the map has no entry
 * for that id. Duplicate ids produce duplicate rows.
 */
private fun SessionsDto.toProgrammeGroupIds(): List<SessionProgrammeGroupAssociationEntity> =
    if (sessionProgrammeGroupIds.isEmpty()){
        listOf(
            SessionProgrammeGroupAssociationEntity(
                sessionId = sessionId,
                programmeGroupId = "Placeholder",
                sortOrder = overallPosition
            )
        )
    }else {
        sessionProgrammeGroupIds.map {
            SessionProgrammeGroupAssociationEntity(
                sessionId = sessionId,
                programmeGroupId = it,
                sortOrder = sessionPositions.positionByProgrammeGroup[it] ?: 0
            )
        }
    }

/**
 * flatMap joins the rows of all sessions in session order, so the result has at least as many rows
 * as there are sessions.
 */
fun SessionUpdatedDto.toSessionProgrammeGroupAssociationEntity(): List<SessionProgrammeGroupAssociationEntity> =
    sessions.flatMap { it.toProgrammeGroupIds() }

/**
 * The list index becomes sortOrder, so the order of abstractAuthorIds is the stored author order.
 * For example, ["a7","a3"] gives (a7, 0) and (a3, 1). An empty list gives no rows, and duplicate
 * author ids are kept.
 */
private fun SchedulesDto.toAbstractAuthorIds(): List<ScheduleAuthorAssociationEntity> =
    abstractAuthorIds.mapIndexed {
            index, authorId ->
        ScheduleAuthorAssociationEntity(
            scheduleId = id,
            authorId = authorId,
            sortOrder = index
        )
    }


/**
 * Unlike the session-to-group rows there is no placeholder here, so a schedule without authors
 * contributes no rows at all.
 */
fun SessionUpdatedDto.toScheduleAuthorAssociationEntity(): List<ScheduleAuthorAssociationEntity> =
    schedules.flatMap { it.toAbstractAuthorIds() }

/**
 * Subtitle, description and both organizer fields are nulled when empty. Code, short code, name
 * and detailsUrl are copied as given. The html fields start as null and updateTimestamp as 0, the
 * same as for schedules.
 */
fun SessionsDto.toSessionEntity(): SessionEntity =
    SessionEntity(
        id = sessionId,
        code = sessionCode,
        codeShort = sessionShortCode,
        subtitle = subtitle?.takeIf { it.isNotEmpty() },
        name = sessionName,
        description = sessionDescription?.takeIf { it.isNotEmpty() },
        detailsUrl = sessionDetailUrl,
        overallPosition = overallPosition,
        msos = mainSessionOrganizer?.takeIf { it.isNotEmpty() },
        dsos = deputySessionOrganizer?.takeIf { it.isNotEmpty() },
        speakers = speakers,
        html1 = null, html2 = null, html3 = null, updateTimestamp = 0
    )


 /**
  * Latitude and longitude are copied without any range check.
  */
 fun ConferenceLocationDto.toLatLng(): LatLng =
    LatLng(latitude = lat, longitude = long)

/**
 * The block's sortOrder, its position within the time cluster, is stored as sortOrder. A null
 * locationId stays null, and any other value is stored as its string form.
 */
fun SessionScheduleBlocksDto.toSessionScheduleBlockEntity(): ScheduleBlockEntity =
    ScheduleBlockEntity(
        id = id,
        sessionId = sessionId,
        programmeId = sessionProgrammeId,
        sessionStartTime = sessionStartTime,
        sessionEndTime = sessionEndTime,
        startTimeAttendance = startTimeAttendance,
        endTimeAttendance = endTimeAttendance,
        sessionFloorId = sessionFloorId,
        timeClusterId = timeClusterId,
        sortOrder = sortOrder,
        sessionDay = sessionDay,
        sessionLocation = sessionLocation,
        followingBreak = followingBreak?.takeIf { it.isNotEmpty() },
        displayNumberMin = displayNumberMin,
        displayNumberMax = displayNumberMax,
        locationId = locationId?.toString()
    )


 /**
  * The DTO names differ here only in scheduleBlockId, stored as scheduleBlockID. The html fields
  * start as null and updateTimestamp as 0 until the online programme fills them in.
  */
 fun SchedulesDto.toScheduleEntity(): ScheduleEntity =
    ScheduleEntity(
        id = id,
        sessionId = sessionId,
        scheduleBlockID = scheduleBlockId,
        sortOrder = sortOrder,
        isForPp = isForPp,
        startTime = startTime,
        endTime = endTime,
        startTimeAttendance = startTimeAttendance,
        endTimeAttendance = endTimeAttendance,
        isPresentation = isPresentation,
        title = title,
        subtitle = subtitle,
        abstractNumber = abstractNumber,
        abstractIsWithdrawn = abstractIsWithdrawn,
        abstractPresentingAuthorId = abstractPresentingAuthorId,
        abstractDisplayNumber = abstractDisplayNumber,
        abstractID = abstractID,
        abstractRevision = abstractRevision,
        html1 = null, html2 = null, html3 = null, updateTimestamp = 0
    )


/**
 * Keeps list order; each author is converted by toAuthorEntity.
 */
fun List<AuthorInfoDto>.toAuthorsEntity(): List<AuthorEntity> =
    map { it.toAuthorEntity() }
/**
 * Only authorId and authorName are carried over, into id and name.
 */
fun AuthorInfoDto.toAuthorEntity(): AuthorEntity =
    AuthorEntity(
        id = authorId,
        name = authorName,

    )
/**
 * Keeps list order; each abstract is converted by toAbstractEntity.
 */
fun List<AbstractDto>.toAbstractEntities(): List<AbstractEntity> =
    map { it.toAbstractEntity() }

/**
 * The session token comes from the caller, not from the DTO. isRegistered is stored as
 * isUserRegistered and welcome_html as welcomeHtml.
 */
fun LoginUserDto.toUserEntity(sessionToken: String): UserEntity =
    UserEntity(
        fullName = this.fullName,
        userId = this.userId,
        isUserRegistered = this.isRegistered,
        sessionToken = sessionToken,
        welcomeHtml = this.welcome_html
    )

/**
 * Keeps list order; each search hit keeps only its id and type.
 */
fun List<SearchDto>.toOnlineSearchEntity(): List<OnlineSearchEntity> =
    map { it.toOnlineSearchEntity() }

 fun SearchDto.toOnlineSearchEntity(): OnlineSearchEntity =
    OnlineSearchEntity(
        id = id,
        type = type
    )

/**
 * A null supplement stays null; otherwise it is converted by toSupplement. sessionID and
 * contentHTML are stored under camel-case names.
 */
fun AbstractDto.toAbstractEntity(): AbstractEntity =
    AbstractEntity(
        id = id,
        url = url,
        sessionId = sessionID,
        abstractNumber = abstractNumber,
        contentHtml = contentHTML,
        supplement = supplement?.toSupplement(),
        revision = revision
    )

/**
 * The id is turned into its string form. The nested urls and visibility dates are converted with a
 * plain call rather than a safe call.
 */
fun SupplementDto.toSupplement(): Supplement =
    Supplement(
        id = id.toString(),
        revision = revision,
        thumbnail = thumbnail,
        requiresRegistration = requiresRegistration,
        supplements = supplements.toUrl(),
        visibilityDates = visibilityDates.toVisibilityDates()
    )

/**
 * Start and end are copied with no check on their order.
 */
fun VisibilityDatesDTO.toVisibilityDates(): VisibilityDates =
    VisibilityDates(
        start = start,
        end = end
    )

/**
 * Copies link and material as given.
 */
fun SupplementUrlsDto.toUrl(): Url =
    Url(
        link = link,
        material = material
    )

/**
 * The fourteen color values are copied one to one, without being parsed or validated.
 */
fun ApiConfigurationColorDto.toApiConfigThemeColorsEntity(): AppThemeColorsEntity =
    AppThemeColorsEntity(
        primaryColor = primaryColor,
        primaryColorDark = primaryColorDark,
        favoriteBarColor = favoriteBarColor,
        specialBarColor = specialBarColor,
        errorColor = errorColor,
        textColorLight = textColorLight,
        breakLineColorLight = breakLineColorLight,
        dividerColorLight = dividerColorLight,
        darkBackgroundColor = darkBackgroundColor,
        textColorDark = textColorDark,
        breakLineColorDark = breakLineColorDark,
        dividerColorDark = dividerColorDark,
        headlineUnderlineColorLight = headlineUnderlineColorLight,
        headlineUnderlineColorDark = headlineUnderlineColorDark
    )

/**
 * Keeps list order and converts each navigation entry with the per-item mapper.
 */
fun List<ApiConfigurationNavigationDataDto>.toAppConfigDataNavigationEntity(): List<AppConfigNavigationEntity> =
    map { it.toAppConfigDataNavigationEntity() }

/**
 * The DTO's id is stored as id.
 */
fun ApiConfigurationNavigationDataDto.toAppConfigDataNavigationEntity(): AppConfigNavigationEntity =
    AppConfigNavigationEntity(
        label = label,
        id = id,
        faIcon = faIcon,
        faUnicode = faUnicode,
        html = html,
        isRestricted = isRestricted
    )

 /**
  * excludedKeywords is stored as excludedWords. The limits and minimum lengths are copied without
  * bounds checks.
  */
 fun ApiConfigurationSearchDto.toApiConfigSearchEntity(): AppConfigSearchEntity =
    AppConfigSearchEntity(
        maxResultCount = maxResultCount,
        maxScheduleCountPerSession = maxScheduleCountPerSession,
        excludedWords = excludedKeywords,
        scheduleAbstractPrefix = scheduleAbstractPrefix,
        minLengthForTextSearch = minLengthForTextSearch,
        minLengthForNameSearch = minLengthForNameSearch
    )

 /**
  * emailSubject and emailTemplate lose their prefix in the entity, becoming subject and template.
  */
 fun FeedBackDto.toFeedBackEntity(): FeedbackEntity =
    FeedbackEntity(
        emailAddress = emailAddress,
        subject = emailSubject,
        template = emailTemplate
    )

 /**
  * The is-prefixed DTO flags are stored without the prefix, and the nested feedback block is
  * converted with toFeedBackEntity.
  */
 fun AppFeaturesDto.toAppFeaturesEntity(): AppConfigFeaturesEntity =
    AppConfigFeaturesEntity(
        messagingEnabled = isMessagingEnabled,
        floorPlansEnabled = isFloorPlansEnabled,
        linkAbstractPdfs = isLinkAbstractPdfs,
        autoSyncPersonalProgramme = isAutoSyncPersonalProgrammeEnabled,
        newsletterEnabled = isNewsletterEnabled,
        newsletterSelectionEnabled = isNewsLetterSelectionEnabled,
        onlineFeatures = isOnlineFeaturesEnabled,
        showWhatsNew = isShowWhatsNewEnabled,
        feedback= feedback.toFeedBackEntity(),
        exhibitorsEnabled = isExhibitorsEnabled,
        exhibitorsUseSorterController = isExhibitorsUseSorterController
    )

 /**
  * The expected versions are stored as the required versions, revision becomes dataRevision, and
  * each store URL is stored with its platform's version fields.
  */
 fun ConfigVersionDto.toAppVersionEntity(): AppVersionEntity =
    AppVersionEntity(
        date = date,
        dataRevision = revision,
        currentVersionIos = currentIosVersion,
        requiredVersionIos = expectedIosVersion,
        currentVersionAndroid = currentAndroidVersion,
        requiredVersionAndroid = expectedAndroidVersion,
        iosStoreUrl = appStoreUrl,
        androidStoreUrl = playStoreUrl
    )

/**
 * Colors and search are optional: the safe call keeps a missing block as null. Navigation is
 * always converted, so an empty list stays empty.
 */
fun ConfigurationDto.toAppConfigEntity(): AppConfigEntity =
    AppConfigEntity(
        versionDate = versionDate,
        revision = revision,
        welcome_html = welcome_html,
        resetPasswordURL = resetPasswordURL,
        createAccountURL = createAccountURL,
        prefixHTML = prefixHTML,
        colors = appColors?.toApiConfigThemeColorsEntity(),
        navigation = navigation.toAppConfigDataNavigationEntity(),
        multiplePgSelectionEnabled = multiplePgSelectionEnabled,
        search = search?.toApiConfigSearchEntity()
    )


 /**
  * Address, description and logo are nulled when empty, while boothNumber and webUrl are copied as
  * given.
  */
 fun ExhibitorDataDto.toExhibitorEntity(): ExhibitorEntity =
    ExhibitorEntity(
        id = id,
        name = name,
        address = address?.takeIf { it.isNotEmpty() },
        boothNumber = boothNumber,
        description = description?.takeIf { it.isNotEmpty() },
        webUrl = webUrl,
        logo = logo?.takeIf { it.isNotEmpty() },
        sortOrder = sortOrder
    )

/**
 * Keeps list order; each exhibitor is converted by toExhibitorEntity.
 */
fun List<ExhibitorDataDto>.toExhibitorEntities(): List<ExhibitorEntity> =
    map { it.toExhibitorEntity() }


/**
 * Keeps list order; each event is converted by toEventEntity.
 */
fun List<EventDataDto>.toEventsEntity(): List<EventsEntity> =
    map { it.toEventEntity() }

 /**
  * Copies every field as given, including the day, time cluster and category ids, with no lookup
  * that they exist.
  */
 fun EventDataDto.toEventEntity(): EventsEntity =
    EventsEntity(
        id = id,
        title = title,
        description = description,
        start = start,
        end = end,
        dayId = dayId,
        timeClusterId = timeClusterId,
        categoryId = categoryId
    )

/**
 * Keeps list order; each appointment is converted by toAppointmentEntity.
 */
fun List<AppointmentDataDto>.toAppointmentEntity(): List<AppointmentsEntity> =
    map { it.toAppointmentEntity() }

 /**
  * The DTO id is stored as appointmentId, and the other fields are copied unchanged.
  */
 fun AppointmentDataDto.toAppointmentEntity(): AppointmentsEntity =
    AppointmentsEntity(
        appointmentId = id,
        title = title,
        location = location,
        start = start,
        end = end
    )
