package com.garnolia.spider.lib;

public class RemoteConfig {

    /**
     * Native defaults are registered before com.garnolia.bb.RemoteConfig.Init runs.
     */
    public static void Init() {
        InitDefaults();
        com.garnolia.bb.RemoteConfig.Init();
    }

    public static native void InitDefaults();
}
