package com.fenletix.android.network

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The server's device authentication (REST). */
interface AuthNetworkService {
    /** A new device token (text). */
    @GET("auth/token")
    fun getToken(): Call<String>

    /** Assigns the Google account of [idToken] to this device. */
    @FormUrlEncoded
    @POST("auth/google")
    fun verifyGoogleToken(@Field("idToken") idToken: String): Call<Unit>
}
