/*
 * Builds NewPayWayResponse objects, or the nested DataBean alone, from JSON text. Gson does the
 * field mapping, and org.json is used only to pull out the text stored under a given key. Each of
 * the two types has four static factories that return one object or a list, from the whole string
 * or from the keyed text. Each factory call creates its own Gson, so calls share no parser state.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买红房券支付第一步接口(获取流水)
 */

public class NewPayWayResponse extends JXQZHttpResponse {

    /**
     * Filled by Gson from the JSON key data, and left null when that key is absent or holds null.
     */
    private DataBean data;

    /**
     * Maps the whole string to one object. Gson parse errors are unchecked and are not caught
     * here, so they reach the caller.
     */
    public static NewPayWayResponse objectFromData(String str) {

        return new Gson().fromJson(str, NewPayWayResponse.class);
    }

    /**
     * Parses str as a JSON object, reads the value under key as a string and maps that text. A
     * missing key or malformed outer JSON is printed and gives null, so callers must check the
     * result.
     */
    public static NewPayWayResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), NewPayWayResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<NewPayWayResponse> arrayNewPayWayResponseFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds NewPayWayResponse elements instead of untyped maps.
        Type listType = new TypeToken<ArrayList<NewPayWayResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<NewPayWayResponse> arrayNewPayWayResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<NewPayWayResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException this keyed variant returns an empty list, not null, so a failed
        // lookup and an empty array look the same to the caller.
        return new ArrayList<NewPayWayResponse>();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Gson matches each field to the JSON key with exactly its name, case included, so Jx_date and
     * Jx_trace must keep their capital letters to stay filled.
     */
    public static class DataBean {

        private String tx_code;
        private String Jx_date;
        private String Jx_trace;
        private String channel;
        private String trace_no;
        private String tx_date;
        private String tx_month;
        private String tx_time;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Worked case: str {"k":"{\"tx_code\":\"A\"}"} with key k reads the inner text and returns
         * a DataBean whose tx_code is A and whose other fields are null.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<DataBean>();
        }

        public String getTx_code() {
            return tx_code;
        }

        public void setTx_code(String tx_code) {
            this.tx_code = tx_code;
        }

        public String getJx_date() {
            return Jx_date;
        }

        public void setJx_date(String jx_date) {
            Jx_date = jx_date;
        }

        public String getJx_trace() {
            return Jx_trace;
        }

        public void setJx_trace(String jx_trace) {
            Jx_trace = jx_trace;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getTrace_no() {
            return trace_no;
        }

        public void setTrace_no(String trace_no) {
            this.trace_no = trace_no;
        }

        public String getTx_date() {
            return tx_date;
        }

        public void setTx_date(String tx_date) {
            this.tx_date = tx_date;
        }

        public String getTx_month() {
            return tx_month;
        }

        public void setTx_month(String tx_month) {
            this.tx_month = tx_month;
        }

        public String getTx_time() {
            return tx_time;
        }

        public void setTx_time(String tx_time) {
            this.tx_time = tx_time;
        }
    }
}
