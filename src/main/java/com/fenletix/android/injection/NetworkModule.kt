package com.fenletix.android.injection

import android.content.Context
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.NetworkPreference
import com.fenletix.android.network.SynchronizationNetworkService
import com.fenletix.android.network.apolloInstantTypeAdapter
import com.fenletix.android.network.apolloUuidTypeAdapter
import com.fenletix.anchor_alarm.R
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.UUID
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** The app's server: GraphQL (Apollo) and REST (Retrofit) at the server URL, through one client sending the device token. */
object NetworkModule {
    private fun Context.serverUrl() = NetworkPreference.ServerUrl.get(this).ifEmpty { getString(R.string.server_url) }

    fun provideOkHttpClient(context: Context, account: ApplicationAccount): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .apply { account.deviceToken?.let { header("Authorization", "Bearer $it") } }
                .build())
        }
        .build()

    fun provideApolloClient(context: Context, okHttpClient: OkHttpClient): ApolloClient = ApolloClient.Builder()
        .serverUrl(context.serverUrl() + "graphql")
        .okHttpClient(okHttpClient)
        .addCustomScalarAdapter(GraphQLID.type, apolloUuidTypeAdapter)
        .addCustomScalarAdapter(UUID.type, apolloUuidTypeAdapter)
        .addCustomScalarAdapter(Instant.type, apolloInstantTypeAdapter)
        .build()

    fun provideRetrofit(context: Context, okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(context.serverUrl())
        .client(okHttpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(JacksonConverterFactory.create())
        .build()

    fun provideAuthNetworkService(retrofit: Retrofit): AuthNetworkService = retrofit.create(AuthNetworkService::class.java)

    fun provideSynchronizationNetworkService(retrofit: Retrofit): SynchronizationNetworkService =
        retrofit.create(SynchronizationNetworkService::class.java)
}
