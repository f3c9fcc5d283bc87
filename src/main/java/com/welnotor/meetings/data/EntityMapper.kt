/*
 * Converts database rows and views into the app's model objects, one extension function per source
 * type, each a single constructor call that copies fields and in a few places renames them or puts
 * a default in place of a null. Each list variant runs its single-row function on every element,
 * so order is kept and an empty list gives an empty list. Nested configuration rows are turned
 * into models by the matching child mapper, so toAppConfiguration pulls in the navigation, colour
 * and search mappers. Programme groups are built on two paths: toProgrammeGroup from a group row,
 * and toProgrammeCategories from a flat join that is grouped by category first. No function keeps
 * any state, so they can be called in any order.
 */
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
    // versionDate is always an empty string in the result, as the entity holds none; only the other
    // four fields come from the row.
    return Conference(
        versionDate = "",
        revision = revision,
        fullName = fullName,
        shortName = shortName,
        location = location
    )
}


/**
 * Both ids and html1 to html3 copy across under the same names, with no defaults, so a session's
 * programme-type link keeps the three HTML fragments exactly as stored.
 */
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
 * Turns a join row's nullable category columns into a non-null category: a null id or name becomes
 * an empty string and a null sortOrder becomes -1. toProgrammeCategories uses the result as a
 * groupBy key, so two rows end up in the same category only when ProgrammeCategoryEntity's equals
 * treats these objects as equal.
 */
fun JoinByCategory.toCategory(): ProgrammeCategoryEntity {
    return ProgrammeCategoryEntity(
        id = id_ ?: "",
        name = name_ ?: "",
        sortOrder = sortOrder_ ?: -1
    )
}

/**
 * Same order and length as the input, with each row passed through the single AuthorEntity mapper
 * below, which keeps only id and name.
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

/**
 * Same order and length as the input, with each row passed through the single ExhibitorEntity
 * mapper below.
 */
fun List<ExhibitorEntity>.toExhibitor(): List<Exhibitor> {
    return map { entity ->
        entity.toExhibitor()
    }
}

/**
 * All eight fields, including logo, webUrl and sortOrder, copy across unchanged. No sorting
 * happens here, so any ordering by sortOrder is left to the caller.
 */
fun ExhibitorEntity.toExhibitor(): Exhibitor {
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

/**
 * Same order and length as the input, with each row passed through the single FloorPlanEntity
 * mapper below.
 */
fun List<FloorPlanEntity>.toFloorPlan(): List<FloorPlan> {
    return map { entity ->
        entity.toFloorPlan()
    }
}

/**
 * visible and hash are copied as stored, so hidden floor plans are still returned and any
 * filtering on visible is left to the caller.
 */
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

/**
 * Same order and length as the input, with each row passed through the single ScheduleBlockEntity
 * mapper below.
 */
fun List<ScheduleBlockEntity>.toSessionScheduleBlock(): List<ScheduleBlock> {
    return map { entity ->
        entity.toSessionScheduleBlock()
    }
}

/**
 * Session and attendance start and end times, the day, floor and time-cluster ids, and
 * displayNumberMin and displayNumberMax are all copied as stored, with no conversion.
 */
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


/**
 * The row's parent column fills parentGroupId. The same field rules are repeated inline in
 * toProgrammeCategories, so a change here has to be made there as well.
 */
fun ProgrammeGroupEntity.toProgrammeGroup(): ProgrammeGroup {
    // isEvents becomes a flag that is true whenever the row has any eventCategoryId. The id value
    // itself is not carried into the model.
    return ProgrammeGroup(
        id = id,
        categoryId = categoryId,
        name = name,
        code = code,
        parentGroupId = parent,
        sortOrder = sortOrder,
        isEvents = eventCategoryId != null,
        url = url
    )
}

/**
 * Each join row carries both its category columns and its group columns. Rows are grouped by the
 * category built by toCategory, and every row becomes one ProgrammeGroup under that category.
 */
fun List<JoinByCategory>.toProgrammeCategories(): List<ProgrammeCategory> {
    // groupBy keeps keys in the order they first appear and keeps each group's rows in input
    // order. For example, rows A-g1, B-g2, A-g3 give A with g1 and g3, then B with g2, no matter
    // what the sortOrder values are.
    val map = this.groupBy { it.toCategory() }

    // The group fields are mapped here with the same rules as toProgrammeGroup, so isEvents is
    // true whenever eventCategoryId is non-null.
    return map.map { (category, groups) ->
        ProgrammeCategory(
            id = category.id,
            name = category.name,
            sortOrder = category.sortOrder,
            programmeGroups = groups.map { group ->
                ProgrammeGroup(
                    id = group.id,
                    categoryId = group.categoryId,
                    name = group.name,
                    code = group.code,
                    parentGroupId = group.parent,
                    sortOrder = group.sortOrder,
                    isEvents = group.eventCategoryId != null,
                    url = group.url
                )
            }
        )
    }
}

/**
 * Both flags, isOral and isPoster, copy unchanged, so a type can carry both or neither. Nothing
 * here checks that they are consistent.
 */
fun ProgrammeTypeEntity.toProgrammeType(): ProgrammeType {
    return ProgrammeType(
        id = id,
        title = title,
        shortcut = shortcut,
        shortcutPlural = shortcutPlural,
        shortcutSingular = shortcutSingular,
        isOral = isOral,
        isPoster = isPoster,
        sortOrder = sortOrder,
        sharingPath = sharingPath
    )
}

/**
 * Same order and length as the input, with each row passed through toProgrammeType.
 */
fun List<ProgrammeTypeEntity>.toProgrammeTypes(): List<ProgrammeType> {
    return map { entity ->
        entity.toProgrammeType()
    }
}

/**
 * programmeTypeBlocks is always empty here, so any caller that needs them must fill them in after
 * mapping. A null personal state becomes NONE, so the result never carries a null selection.
 * shortCode takes codeShort, shareUrl takes detailsUrl, and the two organizers take msos and dsos.
 */
fun SessionWithPersonalView.toSession(): Session {
    return Session(
        id = id,
        code = code,
        shortCode = codeShort,
        subtitle = subtitle,
        name = name,
        description = description,
        shareUrl = detailsUrl,
        mainSessionOrganizer = msos,
        deputySessionOrganizer = dsos,
        speakers = speakers,
        programmeTypeBlocks = emptyList(),
        personalProgrammeState = this.personalProgrammeState ?: PersonalProgrammeState.NONE,
        html1 = html1,
        html2 = html2,
        html3 = html3
    )
}

/**
 * colors stays null when the entity has none, while navigation is always mapped item by item.
 * welcome_html and the two URLs keep the entity's field names.
 */
fun AppConfigEntity.toAppConfiguration(): AppConfiguration {
    // search goes through the same null check as colors, so a configuration without a search block
    // gives a null search instead of an error.
    return AppConfiguration(
        versionDate = versionDate,
        revision = revision,
        welcome_html = welcome_html,
        resetPasswordURL = resetPasswordURL,
        createAccountURL = createAccountURL,
        prefixHTML = prefixHTML,
        navigation = navigation.toAppConfigDataNavigation(),
        colors = colors?.toApiConfigThemeColors(),
        multiplePgSelectionEnabled = multiplePgSelectionEnabled,
        search = search?.toApiConfigSearch()
    )
}

/**
 * The current and required versions for both platforms pass through unchanged; no version
 * comparison is done here.
 */
fun AppVersionEntity.toAppVersion(): AppVersions {
    return AppVersions(
        date = date,
        dataRevision = dataRevision,
        currentVersionIos = currentVersionIos,
        requiredVersionIos = requiredVersionIos,
        currentVersionAndroid = currentVersionAndroid,
        requiredVersionAndroid = requiredVersionAndroid,
        iosStoreUrl = iosStoreUrl,
        androidStoreUrl = androidStoreUrl
    )
}

/**
 * Every flag copies across under the same name. The nested feedback row is converted through
 * toFeedBack.
 */
fun AppConfigFeaturesEntity.toAppFeatures(): AppConfigFeatures {
    // Unlike colors and search in toAppConfiguration, feedback is mapped without a null check,
    // because toFeedBack is declared on a non-null FeedbackEntity; so every AppConfigFeatures
    // carries a Feedback.
    return AppConfigFeatures(
        messagingEnabled = messagingEnabled,
        floorPlansEnabled = floorPlansEnabled,
        linkAbstractPdfs = linkAbstractPdfs,
        autoSyncPersonalProgramme = autoSyncPersonalProgramme,
        newsletterEnabled = newsletterEnabled,
        newsletterSelectionEnabled = newsletterSelectionEnabled,
        onlineFeatures = onlineFeatures,
        showWhatsNew = showWhatsNew,
        feedback = feedback.toFeedBack(),
        exhibitorsEnabled = exhibitorsEnabled,
        exhibitorsUseSorterController = exhibitorsUseSorterController
    )
}

/**
 * The email address, subject and template copy across as stored; nothing here fills in or formats
 * the template.
 */
fun FeedbackEntity.toFeedBack(): Feedback {
    return Feedback(
        emailAddress = emailAddress,
        subject = subject,
        template = template
    )
}


/**
 * Every field copies across under the same name.
 */
fun AppConfigSearchEntity.toApiConfigSearch(): AppConfigSearch {
    // The count limits and minimum search lengths are copied without range checks, so a zero or
    // negative value reaches the model as it is.
    return AppConfigSearch(
        maxResultCount = maxResultCount,
        maxScheduleCountPerSession = maxScheduleCountPerSession,
        excludedWords = excludedWords,
        scheduleAbstractPrefix = scheduleAbstractPrefix,
        minLengthForTextSearch = minLengthForTextSearch,
        minLengthForNameSearch = minLengthForNameSearch
    )
}

/**
 * All fourteen colour fields, the light and dark pairs included, copy across under the same names.
 */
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

/**
 * Same order and length as the input, so the navigation order in the model follows the stored
 * order.
 */
fun List<AppConfigNavigationEntity>.toAppConfigDataNavigation(): List<AppConfigNavigation> {
    return map { entity ->
        entity.toAppConfigDataNavigation()
    }
}

/**
 * Every field copies across under the same name.
 */
fun AppConfigNavigationEntity.toAppConfigDataNavigation(): AppConfigNavigation {
    // isRestricted is copied as stored; whether an item is hidden for a user is not decided here.
    return AppConfigNavigation(
        label = label,
        id = id,
        faIcon = faIcon,
        faUnicode = faUnicode,
        html = html,
        isRestricted = isRestricted
    )
}

/**
 * userFullName takes fullName, userIsRegistered takes isUserRegistered and welcome_html takes
 * welcomeHtml; the session token is not carried into the model.
 */
fun UserEntity.toUser(): User {
    return User(
        userId = userId,
        userFullName = fullName,
        userIsRegistered = isUserRegistered,
        welcome_html = welcomeHtml
    )
}

/**
 * Same order and length as the input, with each row passed through toAbstract.
 */
fun List<AbstractEntity>.toAbstracts(): List<Abstract> {
    return this.map { abstract ->
        abstract.toAbstract()
    }
}

/**
 * contentHtml, supplement and revision copy as stored, so the abstract keeps the revision of its
 * own row.
 */
fun AbstractEntity.toAbstract(): Abstract {
    return Abstract(
        id = id,
        url = url,
        sessionId = sessionId,
        abstractNumber = abstractNumber,
        contentHtml = contentHtml,
        supplement = supplement,
        revision = revision
    )
}


/**
 * The call inside the lambda goes to the single-row EventsView.toEvents further down; Kotlin picks
 * the overload by receiver type, so both functions share one name.
 */
fun List<EventsView>.toEvents(): List<Event>{
    return this.map { eventsView ->
        eventsView.toEvents()
    }
}
/**
 * Each row maps through toAppointment, keeping order; the model's id is filled from
 * appointmentId.
 */
fun List<AppointmentsEntity>.toAppointments(): List<Appointment>{
    return this.map { appointmentsEntity ->
        appointmentsEntity.toAppointment()
    }
}

/**
 * The entity's start and end fill startDate and endDate; the values themselves are not converted.
 */
fun AppointmentsEntity.toAppointment(): Appointment {
    return Appointment(
        id = this.appointmentId,
        title = this.title,
        location = this.location,
        startDate = this.start,
        endDate = this.end
    )
}

/**
 * start and end fill startTime and endTime. A null personal state becomes NONE, the same default
 * toSession uses, so an event never carries a null state.
 */
fun EventsView.toEvents(): Event {
    return Event(
        id = id,
        title = title,
        description = description,
        startTime = start,
        endTime = end,
        dayId = dayId,
        timeClusterId = timeClusterId,
        state = personalProgrammeState ?: PersonalProgrammeState.NONE
    )
}
