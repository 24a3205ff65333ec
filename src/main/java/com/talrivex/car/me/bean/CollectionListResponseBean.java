/*
 * Response model whose collection entries arrive under attentionList. The getter returns the
 * stored list, so every caller shares the same list.
 */
package com.talrivex.car.me.bean;

import com.master.framework.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class CollectionListResponseBean extends BaseResponseBean implements Serializable {

    private List<CollectionInfo> attentionList;
    
    public List<CollectionInfo> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<CollectionInfo> attentionList) {
        this.attentionList = attentionList;
    }
}
