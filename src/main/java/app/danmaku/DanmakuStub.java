/*
 * throw null compiles, and the JVM raises NullPointerException in its place.
 */
package app.danmaku;

/**
 * 占位类
 * 调用其方法会直接抛出空指针异常
 */
public class DanmakuStub {
    public void throwNotSupported() {
        throw null;
    }
}
