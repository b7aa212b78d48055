/*
 * Returns whether a value is non-null; on null it logs the given message as an API error and
 * returns false.
 */
package com.ironsource.mediationsdk.validation

import com.ironsource.mediationsdk.logger.IronLog

object NullCheck {
    @JvmStatic
    @JvmOverloads
    fun validateNotNull(validatedObject: Any?, errorMessage: String): Boolean {
        return if (validatedObject != null) {
            true
        } else {
            IronLog.API.error(errorMessage)
            false
        }
    }
}
