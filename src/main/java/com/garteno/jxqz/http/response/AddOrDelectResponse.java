/*
 * Adds one AddOrDelectBean as data to the inherited JXQZHttpResponse fields; it stays null until
 * set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.AddOrDelectBean;

public class AddOrDelectResponse extends JXQZHttpResponse {

    private AddOrDelectBean data;
    public AddOrDelectBean getData() {
        return data;
    }

    public void setData(AddOrDelectBean data) {
        this.data = data;
    }
}
