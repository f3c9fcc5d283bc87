/*
 * Builds for Koin a GetUseDeviceTimezoneUseCase that depends only on the SettingRepository
 * resolved from the requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.SettingRepository
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetUseDeviceTimezoneUseCaseDefinition : Function2<Scope, ParametersHolder, GetUseDeviceTimezoneUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetUseDeviceTimezoneUseCase {
        // If SettingRepository has no binding, this lookup throws and the factory returns nothing.
        val repository = scope.get<SettingRepository>()
        return GetUseDeviceTimezoneUseCase(repository)
    }
}
