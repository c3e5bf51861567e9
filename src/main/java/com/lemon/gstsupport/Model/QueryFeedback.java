/*
 * Holds one feedback entry of five strings and acts as Gson's InstanceCreator, returning a blank
 * QueryFeedback that Gson then fills by reflection.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class QueryFeedback implements InstanceCreator<QueryFeedback> {

    /**
     * The fields are public, so the getters and setters are optional paths to them. With Gson's
     * default naming, the JSON keys must carry the Feedback prefix, as in FeedbackSeqNo and
     * FeedbackType.
     */
    public String FeedbackSeqNo;
    public String FeedbackType;
    public String FeedbackName;
    public String FeedbackEmailId;
    public String FeedbackDescription;

    public String getFeedbackDescription() {
        return FeedbackDescription;
    }

    public String getFeedbackEmailId() {
        return FeedbackEmailId;
    }

    public String getFeedbackName() {
        return FeedbackName;
    }

    public String getFeedbackSeqNo() {
        return FeedbackSeqNo;
    }

    public String getFeedbackType() {
        return FeedbackType;
    }

    public void setFeedbackDescription(String feedbackDescription) {
        FeedbackDescription = feedbackDescription;
    }

    public void setFeedbackEmailId(String feedbackEmailId) {
        FeedbackEmailId = feedbackEmailId;
    }

    public void setFeedbackName(String feedbackName) {
        FeedbackName = feedbackName;
    }

    public void setFeedbackSeqNo(String feedbackSeqNo) {
        FeedbackSeqNo = feedbackSeqNo;
    }

    public void setFeedbackType(String feedbackType) {
        FeedbackType = feedbackType;
    }

    /**
     * Ignores the Type argument and returns a new instance on each call.
     */
    @Override
    public QueryFeedback createInstance(Type type) {
        return new QueryFeedback();
    }
}
