/*
 * A stateless callback that does nothing, passed to DeleteHistoryDialog as its last action.
 */
package com.galrifen.player.ui.fragment

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
