package com.navercorp.nng.android.sdk.api.entity.batch

/** The calls of a batch request (ApiCall takes one; the SDK makes none). */
class BatchApis
