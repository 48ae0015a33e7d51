package com.fenletix.android.injection

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.apollographql.apollo3.ApolloClient
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.network.SynchronizationNetworkService
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApplicationInjector {
    fun apolloClient(): ApolloClient
    fun ioDispatcher(): CoroutineDispatcher
    fun synchronizationNetworkService(): SynchronizationNetworkService
}

@EntryPoint
@InstallIn(FragmentComponent::class)
interface FragmentInjector {
    fun applicationAccount(): ApplicationAccount
    fun apolloClient(): ApolloClient
    fun applicationContext(): Context
    fun connectivityManager(): ConnectivityManager
    fun fragmentActivity(): FragmentActivity
    fun interaction(): Interaction
    fun ioCoroutineScope(): CoroutineScope
    fun ioDispatcher(): CoroutineDispatcher
    fun mainCoroutineScope(): CoroutineScope
    fun mainDispatcher(): CoroutineDispatcher
}

/**
 * Hilt entry point lookups, one per host type (the activity's is in ActivityInjector.kt); each host
 * must be Hilt-enabled for EntryPoints.get to resolve its component. Context resolves the
 * application-scoped entry point.
 */
internal fun Fragment.injector() = EntryPoints.get(this, FragmentInjector::class.java)
internal fun Context.injector() = EntryPointAccessors.fromApplication(this, ApplicationInjector::class.java)
