package com.xiaomi.gamecenter.sdk;

/** Stand-in (game-center pay/login SDK): exit result callback. */
public interface OnExitListner {
    void onExit(int code);
}
