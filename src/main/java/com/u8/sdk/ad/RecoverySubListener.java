/*
 * Receives a success or a failure from recoverySub, with no further detail.
 */
package com.u8.sdk.ad;

public interface RecoverySubListener {
    void onRecoverySubSuccess();

    void onRecoverySubFail();
}
