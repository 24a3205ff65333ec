/*
 * Holds the parameters of the feedback request: customer id, phone number, feedback type, question
 * type, the feedback text and the defendant. All are strings, set one by one.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseRequestBean;

/**
 * 意见反馈的请求bean类
 */
public class OpinionRequestBean extends BaseRequestBean {

    private String custId;
    private String mobile;
    /**
     * Both types are free strings here; nothing in this class limits them to known codes.
     */
    private String feedbackType;
    private String questionType;
    private String content;
    private String defendant;

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDefendant(String defendant) {
        this.defendant = defendant;
    }

}
