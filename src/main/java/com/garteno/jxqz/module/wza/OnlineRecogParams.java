/*
 * Adds online-recognition keys to the type lists inherited from CommonRecogParams. "_language" and
 * "_model" are treated as strings, "prop" as an int and "disable-punctuation" as a boolean. Each
 * constructor call appends to those lists.
 */
package com.garteno.jxqz.module.wza;

import java.util.Arrays;
import java.util.List;

public class OnlineRecogParams extends CommonRecogParams {

    private static final String TAG = "OnlineRecogParams";

    public OnlineRecogParams() {

        // 传入的应该只有_字段
        List<String> infileCommonList = Arrays.asList("_language", "_model");
        stringParams.addAll(infileCommonList);

        // 传入的 prop
        List<String> infileOnlineList = Arrays.asList("prop");
        intParams.addAll(infileOnlineList);

        List<String> infileCommon = Arrays.asList("disable-punctuation");
        boolParams.addAll(infileCommon);
    }
}
