/*
 * Has the same single commentImgUrl field as CommentImgBean, in a separate type with no framework
 * base class.
 */
package com.talrivex.car.basicservice.bean;

import java.io.Serializable;

public class CommentImgRequestBean implements Serializable {
	
private String commentImgUrl;

public String getCommentImgUrl() {
	return commentImgUrl;
}

public void setCommentImgUrl(String commentImgUrl) {
	this.commentImgUrl = commentImgUrl;
}

}
