/*
 * Holds the data of a response as a List of MapChooseTypeBean, which getData returns exactly as
 * setData stored it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MapChooseTypeBean;

import java.util.List;

public class MapChooseTypeResponse extends JXQZHttpResponse {
    private List<MapChooseTypeBean> data;
    public List<MapChooseTypeBean> getData() {
        return data;
    }
    public void setData(List<MapChooseTypeBean> data) {
        this.data = data;
    }
}
