// Stand-in for skin-support (ximsfei Android-skin-support, skin.support.app.SkinLayoutInflater), which
// no registry serves: only the members this app calls.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates a skin-aware view for a layout tag, or returns null to leave the tag to normal inflation.
 */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
