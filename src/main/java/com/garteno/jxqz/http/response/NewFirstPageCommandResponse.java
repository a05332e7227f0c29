/*
 * Extends JXQZHttpResponse with one NewFirstPageCommandData object as its data, offered through
 * both a getter and setter.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class NewFirstPageCommandResponse extends JXQZHttpResponse {

    /**
     * The field is public, so code can also read or assign it directly without going through the
     * accessors.
     */
    public NewFirstPageCommandData data;

    public NewFirstPageCommandData getData() {
        return data;
    }

    public void setData(NewFirstPageCommandData data) {
        this.data = data;
    }
}
