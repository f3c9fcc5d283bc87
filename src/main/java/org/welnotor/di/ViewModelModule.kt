/*
 * Declares each screen's view model for Koin. viewModelOf builds a view model from its constructor
 * and resolves every constructor parameter from Koin, so each use case a view model takes needs a
 * binding in the modules that are passed to startMeetingsKoin together with this one.
 */
package org.welnotor.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import org.welnotor.MainViewModel
import org.welnotor.ui.exhibitorDetails.ExhibitorDetailsViewModel
import org.welnotor.ui.exhibitorList.ExhibitorListViewModel
import org.welnotor.ui.floorplandetails.FloorPlanDetailViewModel
import org.welnotor.ui.floorplans.FloorPlanViewModel
import org.welnotor.ui.location.LocationViewModel
import org.welnotor.ui.login.LoginViewModel
import org.welnotor.ui.more.MoreViewModel
import org.welnotor.ui.personalAppointmentDetails.PersonalAppointmentDetailsViewModel
import org.welnotor.ui.personalProgramme.PersonalProgrammeViewModel
import org.welnotor.ui.programmecategory.ProgrammeGroupDialogViewModel
import org.welnotor.ui.schedule.SessionScheduleViewModel
import org.welnotor.ui.scheduledetails.ScheduleDetailViewModel
import org.welnotor.ui.search.SearchViewModel
import org.welnotor.ui.sessiondetails.SessionDetailsViewModel
import org.welnotor.ui.sessions.SessionTabsViewModel
import org.welnotor.ui.sessions.byDayAndTime.SessionsByDayAndTimeViewModel
import org.welnotor.ui.sessions.bySession.SessionsViewModel
import org.welnotor.ui.settings.SettingsViewModel
import org.welnotor.ui.webview.HtmlContentViewModel

/** Every view model of the app; their use cases come from the data layer's modules. */
val viewModelModule = module {
    // MainViewModel takes four use cases and starts its collectors and a full data sync in init,
    // so creating it already reads settings and contacts the server.
    viewModelOf(::MainViewModel)
    viewModelOf(::ExhibitorDetailsViewModel)
    viewModelOf(::ExhibitorListViewModel)
    viewModelOf(::FloorPlanDetailViewModel)
    viewModelOf(::FloorPlanViewModel)
    viewModelOf(::HtmlContentViewModel)
    viewModelOf(::LocationViewModel)
    viewModelOf(::LoginViewModel)
    viewModelOf(::MoreViewModel)
    viewModelOf(::PersonalAppointmentDetailsViewModel)
    viewModelOf(::PersonalProgrammeViewModel)
    viewModelOf(::ProgrammeGroupDialogViewModel)
    viewModelOf(::ScheduleDetailViewModel)
    viewModelOf(::SearchViewModel)
    viewModelOf(::SessionDetailsViewModel)
    viewModelOf(::SessionScheduleViewModel)
    viewModelOf(::SessionTabsViewModel)
    viewModelOf(::SessionsByDayAndTimeViewModel)
    viewModelOf(::SessionsViewModel)
    // A view model missing from this list, or a constructor parameter with no binding, fails only
    // when a screen first asks for that view model, not when Koin starts.
    viewModelOf(::SettingsViewModel)
}
