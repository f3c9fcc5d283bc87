package org.welnotor

import android.app.Application
import androidx.work.Configuration
import com.welnotor.meetings.di.startMeetingsKoin
import org.welnotor.di.viewModelModule

/**
 * Starts Koin with the data layer and the view models. WorkManager (floor plan download) is
 * initialised on demand with this configuration, as no startup provider is declared.
 */
class MeetingsApplication : Application(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        startMeetingsKoin(this, listOf(viewModelModule))
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
