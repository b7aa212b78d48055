package com.u8.sdk;

/**
 * The pay plug-in that the settings name (U8_PAY_PLUGIN).
 */
public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(String fun);
}
