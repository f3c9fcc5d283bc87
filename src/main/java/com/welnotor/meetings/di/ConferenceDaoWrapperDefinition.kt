/*
 * Builds a ConferenceDaoWrapper for Koin from four DAOs resolved in the same scope, bundling
 * ConferenceDao, FloorPlanDao, TimeClusterDao and ConferenceDayDao behind one injectable object.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import com.welnotor.meetings.data.db.dao.conference.ConferenceDayDao
import com.welnotor.meetings.data.db.dao.conference.FloorPlanDao
import com.welnotor.meetings.data.db.dao.conference.TimeClusterDao
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConferenceDaoWrapperDefinition : Function2<Scope, ParametersHolder, ConferenceDaoWrapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConferenceDaoWrapper {
        // Arguments resolve in written order, and any DAO without a Koin definition makes
        // scope.get throw before the wrapper exists.
        return ConferenceDaoWrapper(
            conferenceDao = scope.get<ConferenceDao>(),
            floorPlanDao = scope.get<FloorPlanDao>(),
            timeClusterDao = scope.get<TimeClusterDao>(),
            conferenceDayDao = scope.get<ConferenceDayDao>()
        )
    }
}
