package com.lk.plugin.common;

public final class R {
    private R() {
    }
}
