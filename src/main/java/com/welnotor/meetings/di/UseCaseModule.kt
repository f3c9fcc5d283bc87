/*
 * Registers every domain use case with Koin as a singleton, using `singleOf` with a constructor
 * reference so Koin builds each one by resolving every constructor parameter from the container.
 * The module is internal and only takes effect once it is loaded into the running Koin application
 * together with the modules that provide those dependencies. The use cases do not depend on one
 * another through this block, and the order of the lines has no effect on how instances are built.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.domain.ClearAbstractDataUseCase
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetAppThemeStyleUseCase
import com.welnotor.meetings.domain.GetConferenceMainDaysUseCase
import com.welnotor.meetings.domain.GetConferenceUseCase
import com.welnotor.meetings.domain.GetEventsUseCase
import com.welnotor.meetings.domain.GetExhibitorUseCase
import com.welnotor.meetings.domain.GetExhibitorsUseCase
import com.welnotor.meetings.domain.GetFloorPlansUseCase
import com.welnotor.meetings.domain.GetLastSyncDateUseCase
import com.welnotor.meetings.domain.GetLocationUseCase
import com.welnotor.meetings.domain.GetLoggedInUserUseCase
import com.welnotor.meetings.domain.GetProgrammeCategoriesUseCase
import com.welnotor.meetings.domain.GetProgrammeGroupUseCase
import com.welnotor.meetings.domain.GetScheduleUseCase
import com.welnotor.meetings.domain.GetSchedulesOfSessionUseCase
import com.welnotor.meetings.domain.GetSessionDetailsUseCase
import com.welnotor.meetings.domain.GetSessionIdBySessionCodeUseCase
import com.welnotor.meetings.domain.GetSessionsOfProgrammeGroupPerDayUseCase
import com.welnotor.meetings.domain.GetSessionsOfProgrammeGroupUseCase
import com.welnotor.meetings.domain.GetSettingUseCase
import com.welnotor.meetings.domain.GetSingleFloorPlanUseCase
import com.welnotor.meetings.domain.GetTopLevelProgrammeCategoryUseCase
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase
import com.welnotor.meetings.domain.HasSingleProgrammeGroupUseCase
import com.welnotor.meetings.domain.LoginUseCase
import com.welnotor.meetings.domain.LogoutUseCase
import com.welnotor.meetings.domain.RemovePersonalAppointmentUseCase
import com.welnotor.meetings.domain.SaveAppThemeStyleUseCase
import com.welnotor.meetings.domain.SaveTopLevelProgrammeCategoryUseCase
import com.welnotor.meetings.domain.SaveUseDeviceTimezoneUseCase
import com.welnotor.meetings.domain.SearchUseCase
import com.welnotor.meetings.domain.SyncAllDataUseCase
import com.welnotor.meetings.domain.UpdatePersonalAppointmentUseCase
import com.welnotor.meetings.domain.personal.GetPersonalAppointmentByIdUseCase
import com.welnotor.meetings.domain.personal.GetPersonalProgrammeUseCase
import com.welnotor.meetings.domain.personal.SyncPersonalProgrammeUseCase
import com.welnotor.meetings.domain.personal.TogglePersonalEventUseCase
import com.welnotor.meetings.domain.personal.TogglePersonalScheduleUseCase
import com.welnotor.meetings.domain.personal.TogglePersonalSessionUseCase

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * UseCase 을 관리하는 module 이다.
 */
internal val useCaseModule: Module = module {

    // Singletons are created lazily on first request, not when the module loads, so a use case
    // listed here may depend on one declared further down. A dependency that no loaded module
    // provides only fails when this use case is first resolved.
    singleOf(::GetSingleFloorPlanUseCase)
    singleOf(::GetUseDeviceTimezoneUseCase)
    singleOf(::GetSettingUseCase)
    singleOf(::SaveUseDeviceTimezoneUseCase)
    singleOf(::GetSessionsOfProgrammeGroupUseCase)
    singleOf(::GetSessionsOfProgrammeGroupPerDayUseCase)
    singleOf(::GetAppConfigurationUseCase)
    singleOf(::GetProgrammeCategoriesUseCase)
    singleOf(::GetProgrammeGroupUseCase)
    singleOf(::GetConferenceUseCase)
    singleOf(::GetExhibitorsUseCase)
    singleOf(::GetFloorPlansUseCase)
    // Because the definition is `single`, every caller that injects this use case receives the
    // same instance for the lifetime of the Koin context, so any state it keeps is shared between
    // screens.
    singleOf(::SyncAllDataUseCase)
    singleOf(::UpdatePersonalAppointmentUseCase)
    singleOf(::GetSessionDetailsUseCase)
    singleOf(::GetSchedulesOfSessionUseCase)
    singleOf(::GetScheduleUseCase)
    singleOf(::TogglePersonalSessionUseCase)
    singleOf(::TogglePersonalScheduleUseCase)
    singleOf(::TogglePersonalEventUseCase)
    // The `personal` subpackage use cases sit in this same module, so they share its loading and
    // lifetime rules with the rest.
    singleOf(::GetPersonalProgrammeUseCase)
    singleOf(::SyncPersonalProgrammeUseCase)
    singleOf(::GetExhibitorUseCase)
    singleOf(::SearchUseCase)
    singleOf(::GetTopLevelProgrammeCategoryUseCase)
    singleOf(::HasSingleProgrammeGroupUseCase)
    singleOf(::LoginUseCase)
    singleOf(::GetLoggedInUserUseCase)
    singleOf(::SaveTopLevelProgrammeCategoryUseCase)
    singleOf(::GetAppThemeStyleUseCase)
    singleOf(::SaveAppThemeStyleUseCase)
    singleOf(::LogoutUseCase)
    singleOf(::ClearAbstractDataUseCase)
    // `singleOf` takes the class's primary constructor, so a use case with several constructors is
    // built through that one only.
    singleOf(::GetSessionIdBySessionCodeUseCase)
    singleOf(::GetLastSyncDateUseCase)
    singleOf(::RemovePersonalAppointmentUseCase)
    singleOf(::GetEventsUseCase)
    singleOf(::GetPersonalAppointmentByIdUseCase)
    singleOf(::GetConferenceMainDaysUseCase)
    // A new use case must be added here or to another loaded module; otherwise injecting it throws
    // when Koin tries to resolve it.
    singleOf(::GetLocationUseCase)
}
