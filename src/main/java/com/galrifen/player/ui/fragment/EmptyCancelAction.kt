/*
 * A stateless callback that does nothing, passed to DeleteConfirmDialog as its cancel action.
 */
package com.galrifen.player.ui.fragment

internal object EmptyCancelAction : () -> Unit{
    override fun invoke() {

    }
}
