// Stand-in for skin-support-appcompat (ximsfei Android-skin-support,
// skin.support.app.SkinAppCompatViewInflater), which no registry serves: only the members this app
// calls.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's inflater for AppCompat widgets. This stand-in ships no skin-aware AppCompat widget
 * classes, so it creates no view and every tag goes to normal inflation.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
