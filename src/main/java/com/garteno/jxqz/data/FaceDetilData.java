/*
 * Wraps a single list of FaceDetilBean, which is null until setList is called.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.FaceDetilBean;

import java.util.List;

public class FaceDetilData {
    private List<FaceDetilBean> list;

    public List<FaceDetilBean> getList() {
        return list;
    }

    public void setList(List<FaceDetilBean> list) {
        this.list = list;
    }
}
