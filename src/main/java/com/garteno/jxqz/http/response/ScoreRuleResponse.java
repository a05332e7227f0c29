/*
 * Subclass of JXQZHttpResponse carrying a ScoreRuleBean in data, exposed through a getter and
 * setter that perform no checks.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ScoreRuleBean;

public class ScoreRuleResponse extends JXQZHttpResponse {
    private ScoreRuleBean data;

    public ScoreRuleBean getData() {
        return data;
    }

    public void setData(ScoreRuleBean data) {
        this.data = data;
    }

}
