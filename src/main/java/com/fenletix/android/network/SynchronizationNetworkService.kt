/*
 * Retrofit calls that send a map overlay's image and tiles to the server and fetch the image back,
 * each addressed by the overlay's UUID.
 */
package com.fenletix.android.network

import java.util.UUID
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming

/** The map overlays' files on the server (REST). */
interface SynchronizationNetworkService {
    @Multipart
    @POST("mapOverlays/{uuid}/image")
    fun uploadMapOverlayImage(@Path("uuid") uuid: UUID, @Part image: MultipartBody.Part): Call<Unit>

    /**
     * Streaming leaves the body unbuffered, so the caller reads it from the ResponseBody and must
     * close it.
     */
    @Streaming
    @GET("mapOverlays/{uuid}/image")
    fun downloadMapOverlayImage(@Path("uuid") uuid: UUID): Call<ResponseBody>

    @Multipart
    @POST("mapOverlays/{uuid}/tiles")
    fun uploadMapOverlayTiles(@Path("uuid") uuid: UUID, @Part tiles: MultipartBody.Part): Call<Unit>
}
