/*
 * Because it extends IOException, it can be thrown through any method that declares IOException,
 * and it carries only its message.
 */
package com.galrifen.videoplayer.feature.network.okhttp;

import java.io.IOException;

/**
 * 表示没有使用网络缓存
 */

public class NoCacheException extends IOException {
    public NoCacheException(String message) {
        super(message);
    }
}
