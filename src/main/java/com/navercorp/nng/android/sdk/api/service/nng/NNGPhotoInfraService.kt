package com.navercorp.nng.android.sdk.api.service.nng

import app.api.call.ApiCall
import com.navercorp.nng.android.sdk.api.entity.community.PhotoContent
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface NNGPhotoInfraService {
    /** Uploads one photo (the multipart "file" part); the reply is the photo on the photo server. */
    @Multipart
    @POST("photos")
    fun uploadFile(@Part file: MultipartBody.Part?): ApiCall<PhotoContent>
}
