/*
 * Builds StartupDataManager, the widest assembly among these definitions. It resolves four DAO
 * wrappers (conference, author, exhibitor and session), a SharedResourceReader and
 * ConfigDaoWrapper, then passes all six to the constructor. Each dependency is a separate scope
 * lookup, so the manager can only be built where all six are registered.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AuthorDaoWrapper
import com.welnotor.meetings.data.db.dao.ConfigDaoWrapper
import com.welnotor.meetings.data.db.dao.ExhibitorDaoWrapper
import com.welnotor.meetings.data.db.dao.StartupDataManager
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import com.welnotor.meetings.data.db.dao.session.SessionDaoWrapper
import com.welnotor.meetings.util.SharedResourceReader

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StartupDataManagerDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val conferenceDaoWrapper = p1.get<ConferenceDaoWrapper>()
        val authorDaoWrapper = p1.get<AuthorDaoWrapper>()
        val exhibitorDaoWrapper = p1.get<ExhibitorDaoWrapper>()
        val sessionDaoWrapper = p1.get<SessionDaoWrapper>()
        val sharedResourceReader = p1.get<SharedResourceReader>()
        val configDaoWrapper = p1.get<ConfigDaoWrapper>()
        // The lookups run in source order, and the first dependency that cannot be resolved throws
        // and stops construction. The constructor arguments mirror the lookup order, so reordering
        // one list means reordering the other.
        return StartupDataManager(
            conferenceDaoWrapper,
            authorDaoWrapper,
            exhibitorDaoWrapper,
            sessionDaoWrapper,
            sharedResourceReader,
            configDaoWrapper
        )
    }
}
