package com.navercorp.nng.android.sdk.api.settings

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.navercorp.nng.android.sdk.api.entity.community.FeedContent
import com.navercorp.nng.android.sdk.api.entity.community.FeedContentDeserializer

/** The one Gson of the SDK: enums through EnumTypeAdapter, feed contents by their type. */
object GsonSingleton {
    @JvmStatic
    val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(EnumTypeAdapter.FACTORY)
        .registerTypeAdapter(FeedContent::class.java, FeedContentDeserializer())
        .create()
}
