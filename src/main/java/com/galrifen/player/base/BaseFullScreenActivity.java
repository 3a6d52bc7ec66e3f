package com.galrifen.player.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen without a toolbar that covers the whole display, status bar included.
 */
public abstract class BaseFullScreenActivity extends BaseActivity {

    @Override
    public ViewGroup getToolBarContainer() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before the layout is inflated in super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
    }
}
