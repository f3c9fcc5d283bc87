package com.welnotor.meetings.data

import com.welnotor.meetings.data.db.entity.UserEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigFeaturesEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigNavigationEntity
import com.welnotor.meetings.data.entity.appconfig.AppConfigSearchEntity
import com.welnotor.meetings.data.entity.appconfig.AppThemeColorsEntity
import com.welnotor.meetings.data.entity.appconfig.AppVersionEntity
import com.welnotor.meetings.data.entity.appconfig.FeedbackEntity
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.abstract_.Abstract
import com.welnotor.meetings.data.model.appointment.Appointment
import com.welnotor.meetings.data.model.author.Author
import com.welnotor.meetings.data.model.conference.Conference
import com.welnotor.meetings.data.model.conference.ProgrammeType
import com.welnotor.meetings.data.model.config.AppConfigFeatures
import com.welnotor.meetings.data.model.config.AppConfigNavigation
import com.welnotor.meetings.data.model.config.AppConfigSearch
import com.welnotor.meetings.data.model.config.AppConfiguration
import com.welnotor.meetings.data.model.config.AppThemeColors
import com.welnotor.meetings.data.model.config.AppVersions
import com.welnotor.meetings.data.model.config.Feedback
import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.model.exhibitor.Exhibitor
import com.welnotor.meetings.data.model.floorplan.FloorPlan
import com.welnotor.meetings.data.model.login.User
import com.welnotor.meetings.data.model.programme.ProgrammeCategory
import com.welnotor.meetings.data.model.programme.ProgrammeGroup
import com.welnotor.meetings.data.model.session.ScheduleBlock
import com.welnotor.meetings.data.model.session.Session
import com.welnotor.meetings.data.model.session.SessionProgrammeType
import com.welnotor.meetings.db.AbstractEntity
import com.welnotor.meetings.db.AppointmentsEntity
import com.welnotor.meetings.db.AuthorEntity
import com.welnotor.meetings.db.ConferenceEntity
import com.welnotor.meetings.db.EventsView
import com.welnotor.meetings.db.ExhibitorEntity
import com.welnotor.meetings.db.FloorPlanEntity
import com.welnotor.meetings.db.JoinByCategory
import com.welnotor.meetings.db.ProgrammeCategoryEntity
import com.welnotor.meetings.db.ProgrammeGroupEntity
import com.welnotor.meetings.db.ProgrammeTypeEntity
import com.welnotor.meetings.db.ScheduleBlockEntity
import com.welnotor.meetings.db.SessionProgrammeTypeEntity
import com.welnotor.meetings.db.SessionWithPersonalView

fun ConferenceEntity.toConference(): Conference {
    // url is always an empty string in the result, whatever the entity holds; only the other four
    // fields come from the row.
    return Conference(
        url = "",
        revision = revision,
        fullName = fullName,
        shortName = shortName,
        location = location
    )
}


fun SessionProgrammeTypeEntity.toSessionProgrammeType(): SessionProgrammeType {
    return SessionProgrammeType(
        sessionId = sessionId,
        programmeTypeId = programmeTypeId,
        html1 = html1,
        html2 = html2,
        html3 = html3
    )
}

/**
 * Null columns fall back to "", "" and -1. Rows missing all three therefore share one key and end
 * up together in a single category with that id, name and order.
 */
fun JoinByCategory.toCategory(): ProgrammeCategoryEntity {
    return ProgrammeCategoryEntity(
        id = id_ ?: "",
        name = name_ ?: "",
        sortOrder = sortOrder_ ?: -1
    )
}

/**
 * Maps element by element, so the result keeps the input's size and order, and an empty list maps
 * to an empty list. The other list mappers in this file behave the same way.
 */
fun List<AuthorEntity>.toAuthor(): List<Author> {
    return map { entity ->
        entity.toAuthor()
    }
}

fun AuthorEntity.toAuthor(): Author {
    return Author(
        id = id,
        name = name
    )
}

fun List<ExhibitorEntity>.toExhibitorEntities(): List<Exhibitor> {
    return map { entity ->
        entity.toExhibitorEntities()
    }
}

fun ExhibitorEntity.toExhibitorEntities(): Exhibitor {
    return Exhibitor(
        id = id,
        name = name,
        address = address,
        boothNumber = boothNumber,
        description = description,
        webUrl = webUrl,
        logo = logo,
        sortOrder = sortOrder
    )
}

fun List<FloorPlanEntity>.toFloorPlan(): List<FloorPlan> {
    return map { entity ->
        entity.toFloorPlan()
    }
}

fun FloorPlanEntity.toFloorPlan(): FloorPlan {
    return FloorPlan(
        id = id,
        name = name,
        color = color,
        icon = icon,
        url = url,
        hash = hash,
        sortOrder = sortOrder,
        visible = visible
    )
}

fun List<ScheduleBlockEntity>.toSessionScheduleBlock(): List<ScheduleBlock> {
    return map { entity ->
        entity.toSessionScheduleBlock()
    }
}

fun ScheduleBlockEntity.toSessionScheduleBlock(): ScheduleBlock {
    return ScheduleBlock(
        id = id,
        sessionId = sessionId,
        sessionStartTime = sessionStartTime,
        sessionEndTime = sessionEndTime,
        startTimeAttendance = startTimeAttendance,
        endTimeAttendance = endTimeAttendance,
        sessionFloorId = sessionFloorId,
        timeClusterId = timeClusterId,
        sessionDay = sessionDay,
        sessionLocation = sessionLocation,
        followingBreak = followingBreak,
        displayNumberMin = displayNumberMin,
        displayNumberMax = displayNumberMax
    )
}


fun ProgrammeGroupEntity.toProgrammeGroup(): ProgrammeGroup {
    // eventCategoryID becomes a flag that is true whenever the row has any eventCategoryId. The id
    // value itself is not carried into the model.
    return ProgrammeGroup(
        id = id,
        categoryId = categoryId,
        name = name,
        code = code,
        parent = parent,
        sortOrder = sortOrder,
        eventCategoryID = eventCategoryId != null,
        url = url
    )
}

fun List<JoinByCategory>.toProgrammeCategories(): List<ProgrammeCategory> {
    // Grouping is keyed on the category built from each row. Rows land in one category only when
    // their keys compare equal. Keys keep the order in which they first appear, and rows keep
    // their input order within each group.
    val map = this.groupBy { it.toCategory() }

    // Produces one category per distinct key, each carrying all of its rows as groups. An empty
    // input gives an empty list. The group mapping repeats toProgrammeGroup, so a field added to
    // one should be added to the other.
    return map.map { (category, groups) ->
        ProgrammeCategory(
            id = category.id,
            name = category.name,
            order = category.sortOrder,
            groups = groups.map { group ->
                ProgrammeGroup(
                    id = group.id,
                    categoryId = group.categoryId,
                    name = group.name,
                    code = group.code,
                    parent = group.parent,
                    sortOrder = group.sortOrder,
                    eventCategoryID = group.eventCategoryId != null,
                    url = group.url
                )
            }
        )
    }
}

fun ProgrammeTypeEntity.toProgrammeType(): ProgrammeType {
    return ProgrammeType(
        id = id,
        title = title,
        shortcut = shortcut,
        shortcutPlural = shortcutPlural,
        shortcutSingular = shortcutSingular,
        oral = isOral,
        poster = isPoster,
        sortOrder = sortOrder,
        sharingPath = sharingPath
    )
}

fun List<ProgrammeTypeEntity>.toProgrammeTypes(): List<ProgrammeType> {
    return map { entity ->
        entity.toProgrammeType()
    }
}

/**
 * programmes is always empty here, so any caller that needs them must fill them in after mapping.
 * A null personal state becomes NONE, so the result never carries a null selection. identifier
 * takes code, displayNumber takes codeShort, and chair takes name.
 */
fun SessionWithPersonalView.toSession(): Session {
    return Session(
        id = id,
        identifier = code,
        displayNumber = codeShort,
        subtitle = subtitle,
        chair = name,
        description = description,
        detailUrl = detailsUrl,
        msos = msos,
        dsos = dsos,
        speakers = speakers,
        programmes = emptyList(),
        programmeSelection = this.personalProgrammeState ?: PersonalProgrammeState.NONE,
        html1 = html1,
        html2 = html2,
        html3 = html3
    )
}

/**
 * colors stays null when the entity has none, while navigation is always mapped item by item.
 * welcomeHtml and the two URLs come from differently named entity fields.
 */
fun AppConfigEntity.toAppConfiguration(): AppConfiguration {
    return AppConfiguration(
        versionDate = versionDate,
        revision = revision,
        welcomeHtml = welcome_html,
        resetPwUrl = resetPasswordURL,
        registrationUrl = createAccountURL,
        prefixHTML = prefixHTML,
        navigation = navigation.toAppConfigDataNavigation(),
        colors = colors?.toApiConfigThemeColors(),
        multiplePgSelectionEnabled = multiplePgSelectionEnabled
    )
}

fun AppVersionEntity.toAppVersion(): AppVersions {
    return AppVersions(
        date = date,
        dataRevision = dataRevision,
        currentVersionIos = currentVersionIos,
        requiredVersionIos = requiredVersionIos,
        currentVersionAndroid = currentVersionAndroid,
        requiredVersionAndroid = requiredVersionAndroid,
        storeUrlIos = iosStoreUrl,
        storeUrlAndroid = androidStoreUrl
    )
}

/**
 * newsletterPreSelection takes newsletterSelectionEnabled and whatsNew takes showWhatsNew. The
 * nested feedback row is converted through toFeedBack.
 */
fun AppConfigFeaturesEntity.toAppFeatures(): AppConfigFeatures {
    return AppConfigFeatures(
        messaging = messagingEnabled,
        floorPlans = floorPlansEnabled,
        linkAbstractPdfs = linkAbstractPdfs,
        autoSyncPersonalProgramme = autoSyncPersonalProgramme,
        newsletter = newsletterEnabled,
        newsletterPreSelection = newsletterSelectionEnabled,
        onlineFeatures = onlineFeatures,
        whatsNew = showWhatsNew,
        feedback = feedback.toFeedBack(),
        exhibitors = exhibitorsEnabled,
        exhibitorsUseSorterController = exhibitorsUseSorterController
    )
}

fun FeedbackEntity.toFeedBack(): Feedback {
    return Feedback(
        emailAddress = emailAddress,
        emailSubject = subject,
        template = template
    )
}


/**
 * scheduledAbstractPrefix takes scheduleAbstractPrefix; the other fields copy across under the
 * same names.
 */
fun AppConfigSearchEntity.toApiConfigSearch(): AppConfigSearch {
    return AppConfigSearch(
        maxResultCount = maxResultCount,
        maxScheduleCountPerSession = maxScheduleCountPerSession,
        excludedWords = excludedWords,
        scheduledAbstractPrefix = scheduleAbstractPrefix,
        minLengthForTextSearch = minLengthForTextSearch,
        minLengthForNameSearch = minLengthForNameSearch
    )
}

fun AppThemeColorsEntity.toApiConfigThemeColors(): AppThemeColors {
    return AppThemeColors(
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
        headlineUnderlineColorLight =headlineUnderlineColorLight,
        headlineUnderlineColorDark = headlineUnderlineColorDark
    )
}

fun List<AppConfigNavigationEntity>.toAppConfigDataNavigation(): List<AppConfigNavigation> {
    return map { entity ->
        entity.toAppConfigDataNavigation()
    }
}

/**
 * identifier takes id, and icon and iconUnicode take the faIcon and faUnicode columns.
 */
fun AppConfigNavigationEntity.toAppConfigDataNavigation(): AppConfigNavigation {
    return AppConfigNavigation(
        label = label,
        identifier = id,
        icon = faIcon,
        iconUnicode = faUnicode,
        html = html,
        restricted = isRestricted
    )
}

/**
 * userName takes userId and addressBlock takes the isRegistered value. Renaming either side
 * changes what the User model exposes.
 */
fun UserEntity.toUser(): User {
    return User(
        userName = userId,
        fullName = userFullName,
        addressBlock = isRegistered,
        welcomeText = welcome_html
    )
}

fun List<AbstractEntity>.toAbstracts(): List<Abstract> {
    return this.map { abstract ->
        abstract.toAbstract()
    }
}

fun AbstractEntity.toAbstract(): Abstract {
    return Abstract(
        id = id,
        url = url,
        sessionId = sessionId,
        abstractNumber = abstractNumber,
        contentHtml = contentHtml,
        supplements = supplement,
        revision = revision
    )
}


fun List<EventsView>.toEvents(): List<Event>{
    return this.map { eventsView ->
        eventsView.toEvents()
    }
}
/**
 * Each row maps through toAppointment, keeping order; the model's apppointmentId is filled from
 * appointmentId.
 */
fun List<AppointmentsEntity>.toAppointments(): List<Appointment>{
    return this.map { eventsEntity ->
        eventsEntity.toAppointment()
    }
}

fun AppointmentsEntity.toAppointment(): Appointment {
    return Appointment(
        apppointmentId = this.appointmentId,
        title = this.title,
        location = this.location,
        start = this.start,
        end = this.end
    )
}

/**
 * A null personal state becomes NONE, matching the session mapping, so events and sessions report
 * an unselected state the same way.
 */
fun EventsView.toEvents(): Event {
    return Event(
        id = id,
        title = title,
        description = description,
        start = start,
        end = end,
        dayId = dayId,
        timeclusterId = timeClusterId,
        programmeSelection = personalProgrammeState ?: PersonalProgrammeState.NONE
    )
}
