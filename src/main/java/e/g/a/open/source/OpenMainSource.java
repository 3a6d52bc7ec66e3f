/*
 * Opens the main screen in place of the current activity, forwarding only the incoming data URI
 * and the from extra. If offline mode is on, it cancels the install placement and switches offline
 * mode off. The factory uses it for type 0, when the path is empty or unmatched, and for type 11.
 */
package e.g.a.open.source;

import android.app.Activity;
import android.content.Intent;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.ui.activities.MainActivity;

import app.player.main.ad.AdSlots;
import app.util.DownloadQueue;

public class OpenMainSource extends OpenSourceBase {
    public OpenMainSource(int type) {
        super(type);
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Intent i = activity.getIntent();
        if (i != null && i.getData() != null) {
            intent.setData(i.getData());
        }
        if (i != null && i.getStringExtra("from") != null) {
            intent.putExtra("from", i.getStringExtra("from"));
        }
        activity.startActivity(intent);
        activity.finish();

        if (QuantumApplication.getInstance().isOfflineMode()) {
            DownloadQueue.cancel(AdSlots.PLACEMENT_INSTALL);
            QuantumApplication.getInstance().setOfflineMode(false);
        }
        // Returns null rather than this source.
        return null;
    }
}
