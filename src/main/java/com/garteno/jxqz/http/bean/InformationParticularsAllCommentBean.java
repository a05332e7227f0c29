/*
 * One page of comments: currentpage kept as text and a list of comment entries, each an
 * InformationParticularsAllCommentInformationBean.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class InformationParticularsAllCommentBean {

    private String currentpage;
    private List<InformationParticularsAllCommentInformationBean> info;

    public String getCurrentpage() {
        return currentpage;
    }

    public List<InformationParticularsAllCommentInformationBean> getInfo() {
        return info;
    }
}
