/*
 * doWork does nothing, so the feedback client is set up only when initFeedbackNetwork is called.
 * Its log folder is the stored gPathLog value with vlog appended and no separator between them, so
 * it relies on the trailing separator that RunTimeTask stores.
 */
package app.task;

import com.galrifen.videoplayer.feature.feedback.network.FeedbackNetworkManager;

import app.task.flow.Task;
import app.util.PreferencesUtils;

public class FeedbackTask extends Task {
    public String baseUrl = "http://api.videoservice.example";

    public FeedbackTask(){
        super("FeedbackTask",true);
    }

    @Override
    public void doWork() {

    }

    public void initFeedbackNetwork(){
        String logPath = PreferencesUtils.getStringOrNull("gPathLog") + "vlog";
        FeedbackNetworkManager.INSTANCE.init(
                baseUrl,
                "/api/feedback/feedback/add_feedback",
                "/sapi/media/mw/upload_tmp",
                logPath
        );
    }
}
