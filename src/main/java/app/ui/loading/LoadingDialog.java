/*
 * Progress dialog that cannot be cancelled and shows the loading string. dismiss does nothing when
 * the dialog is not showing, so a second dismiss call has no effect.
 */
package app.ui.loading;

import android.app.ProgressDialog;
import android.content.Context;

import com.galrifen.videoplayer.feature.feedback.R;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.loading));
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
