/*
 * Holds global SDK settings: a fixed version, plus an API mode and a build type. The mode and type
 * are parsed from default strings and can be replaced through configurate, which also calls
 * HmacKeyManager.initKey with the chosen mode.
 */
package com.navercorp.nng.android.sdk

import app.network.interceptor.HmacKeyManager
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

object NNGConfig {
    enum class BuildType {

        RELEASE,
        RC,
        STAGE,
        DEBUG;

        companion object {
            /**
             * Matching ignores case, so "Stage" gives STAGE; any unmatched string, such as "prod",
             * falls back to RELEASE.
             */
            fun parseOf(buildTypeStr: String): BuildType {
                for (buildType in values()) {
                    if (buildType.name.lowercase() == buildTypeStr.lowercase()) {
                        return buildType
                    }
                }

                return RELEASE
            }
        }

    }

    var versionCode = 1
        private set
    var versionName = "1.1.3.rc.10201841"
        private set

    /**
     * These are the values in effect before configurate runs: "real" gives REAL and "rc" gives RC.
     */
    var apiMode = ApiMode.parseOf("real")
    var buildType = BuildType.parseOf("rc")

    /**
     * Implementers can override only what they need; any property left alone gives REAL or
     * RELEASE.
     */
    interface BuildConfigWrapper {
        val apiMode: ApiMode
            get() = ApiMode.REAL
        val buildType: BuildType
            get() = BuildType.RELEASE
    }

    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun configurate(buildConfigWrapper: BuildConfigWrapper) {
        apiMode = buildConfigWrapper.apiMode
        buildType = buildConfigWrapper.buildType

        // This runs after apiMode is updated, so the key is set up for the new mode. If it throws,
        // both fields keep their new values.
        HmacKeyManager.initKey(apiMode)
    }

    enum class ApiMode {
        REAL,
        RC,
        STAGE,
        DEV;

        companion object {
            /**
             * Uses the same case-insensitive lookup, falling back to REAL for unmatched input.
             */
            fun parseOf(apiModeStr: String): ApiMode {
                for (apiMode in values()) {
                    if (apiMode.name.lowercase() == apiModeStr.lowercase()) {
                        return apiMode
                    }
                }

                return REAL
            }
        }
    }
}
