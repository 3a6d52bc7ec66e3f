/*
 * Holds a single feedback_id string, which is null until set.
 */
package com.galrifen.videoplayer.feature.feedback.model;

public class FeedbackDataEntity {
    public String feedback_id;

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }
}
