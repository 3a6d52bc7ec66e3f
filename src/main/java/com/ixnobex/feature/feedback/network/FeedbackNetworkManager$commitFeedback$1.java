/*
 * Receives the result of the feedback commit request. A response that reports success and carries
 * data is reported as a commit success, and then starts the log upload through the manager. Any
 * other response, or a transport failure, is reported as a commit failure and nothing is uploaded.
 */
package com.ixnobex.feature.feedback.network;

import shared.kit.module.feedback.report.FeedbackReporter;
import shared.kit.module.net.http.ResponseCallback;
import shared.kit.module.stats.tracker.log.AppLogger;

import com.ixnobex.feature.feedback.model.FeedbackDataEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

public final class FeedbackNetworkManager$commitFeedback$1 implements ResponseCallback.Listener<BaseRequestEntity<FeedbackDataEntity>> {
    @Override
    public void onResponseSuccess(BaseRequestEntity<FeedbackDataEntity> listBaseRequestEntity, Object o, boolean isCache) {
        // Both checks are needed because getData is dereferenced below to read the feedback id; a
        // successful envelope with no data counts as failure.
        if (listBaseRequestEntity.isSuccess() && listBaseRequestEntity.getData() != null) {
            FeedbackReporter reporter = FeedbackReporter.INSTANCE;
            reporter.report(FeedbackReporter.INSTANCE.getCommitStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getSuccess());
            AppLogger.info(FeedbackNetworkManager.access$getTag$p(FeedbackNetworkManager.INSTANCE), "onResponseSuccess" + ((FeedbackDataEntity)listBaseRequestEntity.getData()).getFeedback_id() + "====path===" + FeedbackNetworkManager.INSTANCE.getPath());
            // The feedback id goes in as the localFile argument and the configured path as
            // filePath; the null listener also overwrites the manager's shared upLoadImage, so a
            // listener set earlier is dropped.
            FeedbackNetworkManager.INSTANCE.uploadFile(false, ((FeedbackDataEntity)listBaseRequestEntity.getData()).getFeedback_id(), FeedbackNetworkManager.INSTANCE.getPath(), (IFeedbackUploadImg)null);
        } else {
            FeedbackReporter reporter = FeedbackReporter.INSTANCE;
            reporter.report(FeedbackReporter.INSTANCE.getCommitStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getFail());
        }

    }

    @Override
    public void onResponseFailure(Exception e, Object o) {
        AppLogger.info(FeedbackNetworkManager.access$getTag$p(FeedbackNetworkManager.INSTANCE), "onResponseFailure" + e.getMessage());
        FeedbackReporter reporter = FeedbackReporter.INSTANCE;
        reporter.report(FeedbackReporter.INSTANCE.getCommitStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getFail());
    }
}
