/*
 * Gates floating-window actions; every default returns true, so implementers override only the
 * checks they restrict.
 */
package app.floatwindow.permission

/**
 * Checks that all pass by default.
 */
interface FloatWindowPermissions {
    fun canShowWindow(): Boolean = true

    fun canHideWindow(): Boolean = true

    fun canDrag(): Boolean = true

    fun canResize(): Boolean = true

    fun canFocus(): Boolean = true

    fun canTouch(): Boolean = true
}
