/*
 * Message view that can return its MainFragment instance.
 */
package app.mvp.contract;

import app.mvp.MessageView;

import com.galrifen.player.ui.fragment.MainFragment;

public interface MainView extends MessageView {
    MainFragment getMainFragment();
}
