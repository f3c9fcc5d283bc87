/*
 * Declares the Koin module that registers the listed repositories as singletons, so every
 * component that asks for one of them shares a single instance within the container.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.repo.AppConfigRepository
import com.welnotor.meetings.data.repo.AppointmentsRepository
import com.welnotor.meetings.data.repo.ConferenceRepository
import com.welnotor.meetings.data.repo.EventsRepository
import com.welnotor.meetings.data.repo.ExhibitorRepository
import com.welnotor.meetings.data.repo.FloorPlanRepository
import com.welnotor.meetings.data.repo.LoginUserRepository
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.data.repo.ProgrammeCategoriesRepository
import com.welnotor.meetings.data.repo.ProgrammeGroupRepository
import com.welnotor.meetings.data.repo.SearchRepository
import com.welnotor.meetings.data.repo.SettingRepository
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import com.welnotor.meetings.data.repo.session.SessionRepository

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * For each constructor reference, singleOf resolves the constructor's parameters with get() when
 * the single is first requested, so the order of these lines does not matter.
 */
internal val repositoryModule = module {
    singleOf(::ConferenceRepository)
    singleOf(::ProgrammeCategoriesRepository)
    singleOf(::ProgrammeGroupRepository)
    singleOf(::SessionRepository)
    singleOf(::ScheduleRepository)
    singleOf(::LoginUserRepository)
    singleOf(::SettingRepository)
    singleOf(::AppConfigRepository)
    singleOf(::ExhibitorRepository)
    singleOf(::FloorPlanRepository)
    singleOf(::AbstractRepository)
    singleOf(::PersonalProgrammeRepository)
    singleOf(::SearchRepository)
    singleOf(::OnlineProgrammeRepository)
    singleOf(::EventsRepository)
    // AppointmentsRepository is instead built by AppointmentsRepositoryFactory, which receives the
    // definition's scope and its ParametersHolder, and the result is kept as the single.
    single<AppointmentsRepository> { AppointmentsRepositoryFactory(this, it) }
}
