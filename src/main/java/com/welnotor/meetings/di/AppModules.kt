/*
 * Declares the Koin modules of the data layer and the function that starts Koin with them.
 * networkModule supplies AppConfig, a shared Ktor client and the Api classes. storageModule
 * supplies the settings DataStore, the internal-directory helper and the resource reader.
 * syncModule supplies the synchronizers and SyncManager. dataModules joins these with the
 * database, repository and use-case modules, and startMeetingsKoin loads that list plus the
 * caller's modules; as every entry is a single, each object is built on first request and then
 * shared.
 */
package com.welnotor.meetings.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.abstract_.AbstractApi
import com.welnotor.meetings.data.api.author.AuthorApi
import com.welnotor.meetings.data.api.conference.ConferenceApi
import com.welnotor.meetings.data.api.configuration.ConfigurationApi
import com.welnotor.meetings.data.api.events.EventApi
import com.welnotor.meetings.data.api.exhibitor.ExhibitorApi
import com.welnotor.meetings.data.api.floorPlan.FloorPlanApi
import com.welnotor.meetings.data.api.login.LoginApi
import com.welnotor.meetings.data.api.onlineProgramme.OnlineProgrammeApi
import com.welnotor.meetings.data.api.personal.GetPersonalProgrammeApi
import com.welnotor.meetings.data.api.personal.UpdatePersonalProgrammeApi
import com.welnotor.meetings.data.api.personalAppointment.PersonalAppointmentApi
import com.welnotor.meetings.data.api.search.SearchApi
import com.welnotor.meetings.data.api.session.SessionApi
import com.welnotor.meetings.data.sync.AbstractSynchronizer
import com.welnotor.meetings.data.sync.AuthorSynchronizer
import com.welnotor.meetings.data.sync.ConfigurationSynchronizer
import com.welnotor.meetings.data.sync.ExhibitorSynchronizer
import com.welnotor.meetings.data.sync.OnlineProgrammeSynchronizer
import com.welnotor.meetings.data.sync.SyncManager
import com.welnotor.meetings.util.SharedResourceReader
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.welnotor.BuildConfig

/** One DataStore per process for the settings file, as DataStore requires. */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The REST client (its base URL a setting, see apiBaseUrl) and one Api class per endpoint. */
val networkModule = module {
    single { AppConfig(conferenceShortName = BuildConfig.CONFERENCE_SHORT_NAME) }
    // The default argument calls apiBaseUrl() only when this single is first resolved, so the
    // system property must be set before any Api class is requested; later changes never reach the
    // built client.
    single { createHttpClient() }
    // Each Api class gets its constructor parameters by type, so those taking an HttpClient all
    // receive the one client above.
    singleOf(::AbstractApi)
    singleOf(::AuthorApi)
    singleOf(::ConferenceApi)
    singleOf(::ConfigurationApi)
    singleOf(::EventApi)
    singleOf(::ExhibitorApi)
    singleOf(::FloorPlanApi)
    singleOf(::LoginApi)
    singleOf(::OnlineProgrammeApi)
    singleOf(::GetPersonalProgrammeApi)
    singleOf(::UpdatePersonalProgrammeApi)
    singleOf(::PersonalAppointmentApi)
    singleOf(::SearchApi)
    singleOf(::SessionApi)
}

/** Files of the app: the settings DataStore, its internal directory, the shipped startup data. */
val storageModule = module {
    single<DataStore<Preferences>> { androidContext().settingsDataStore }
    single { InternalAppDirectoryHelper(androidContext().filesDir) }
    single { SharedResourceReader() }
}

val syncModule = module {
    // A fresh definition object is invoked with this scope and the parameters; being a single, it
    // runs at most once per container.
    single { ConferenceSynchronizerDefinition()(this, it) }
    single { SessionSynchronizerDefinition()(this, it) }
    single { EventsSynchronizerDefinition()(this, it) }
    single { PersonalProgrammeSynchronizerDefinition()(this, it) }
    // Constructor parameters of these synchronizers must be defined in a loaded module, or the
    // first request for them throws.
    singleOf(::AuthorSynchronizer)
    singleOf(::AbstractSynchronizer)
    singleOf(::ConfigurationSynchronizer)
    singleOf(::ExhibitorSynchronizer)
    singleOf(::OnlineProgrammeSynchronizer)
    singleOf(::SyncManager)
}

/** Every module of the data layer. */
val dataModules: List<Module> =
    listOf(dbModule, repositoryModule, useCaseModule, networkModule, storageModule, syncModule)

/**
 * Starts Koin with the data layer's modules and the given ones; a Koin that is already running
 * is kept, as there may be only one.
 */
fun startMeetingsKoin(context: Context, modules: List<Module> = emptyList()): Koin =
    GlobalContext.getOrNull() ?: startKoin {
        // Registers the context that androidContext() reads in storageModule and in the database
        // definition; without it those lookups throw.
        androidContext(context)
        // When Koin was already running, this block is skipped, so the modules passed in are not
        // added to the running container.
        modules(dataModules + modules)
    }.koin
