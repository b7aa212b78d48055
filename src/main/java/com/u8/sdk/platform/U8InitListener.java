package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.verify.UToken;

import java.util.List;

/**
 * The game's listener for every result of the U8 layer, given to U8Platform.init.
 */
public interface U8InitListener {
    void onInitResult(int code, String msg);

    void onProductQueryResult(List<ProductQueryResult> list);

    void onLoginResult(int code, UToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onBindAccountResult(int code, String msg);

    void onShareResult(int code, String desc);

    void onSwitchAccount(UToken token);
}
