/*
 * Combines the search DAO and the search API, both resolved from the Koin scope, into a
 * SearchRepository.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.search.SearchApi
import com.welnotor.meetings.data.db.dao.SearchDao
import com.welnotor.meetings.data.repo.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchRepositoryFactory : Function2<Scope, ParametersHolder, SearchRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SearchRepository {
        val searchDao = p1.get<SearchDao>()
        val searchApi = p1.get<SearchApi>()
        // The DAO goes first and the API second, matching the constructor's parameter order.
        return SearchRepository(searchDao, searchApi)
    }
}
