/*
 * Carries the issues list from a JSON response, together with a separate count held as a String.
 */
package com.talrivex.car.characteristicservice.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：提问题列表的json格式response类
 */
public class IssuesListResponseBean extends BaseResponseBean implements Serializable{
	/**
	 * The count is stored as sent and is not computed from issuesList, so the two can differ.
	 */
	private String issuesCount;
    private List<IssuesInfo> issuesList;
	public String getIssuesCount() {
		return issuesCount;
	}

	public void setIssuesCount(String issuesCount) {
		this.issuesCount = issuesCount;
	}

	public List<IssuesInfo> getIssuesList() {
		return issuesList;
	}

	public void setIssuesList(List<IssuesInfo> issuesList) {
		this.issuesList = issuesList;
	}
    
}
