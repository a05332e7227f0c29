/*
 * Maps JSON with status, msg and data keys onto SimpleResponse, whose DataBean mixes double and
 * string fields with two nested lists of UserInfo and PaymentInfoBean. Unlike the neighbouring
 * responses, it extends no base class and declares status and msg itself. SimpleResponse and
 * DataBean each expose four static Gson factories that return one object or a list, from the whole
 * string or from the text under a key. Every type here implements Serializable, so a parsed
 * response can go through Java serialization as one object graph.
 */
package com.garteno.jxqz.http.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponse implements Serializable {

    /**
     * Gson fills these from keys named exactly data, status and msg. When a key is absent, data
     * and msg stay null and status stays 0, so a status of 0 cannot be told apart from a missing
     * one.
     */
    private DataBean data;
    private int status;
    private String msg;

    public static SimpleResponse objectFromData(String str) {

        return new Gson().fromJson(str, SimpleResponse.class);
    }

    /**
     * Returns null on a JSONException, for example when key is not present in str. Gson errors in
     * the inner text are not caught and reach the caller.
     */
    public static SimpleResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), SimpleResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a top-level JSON array. The TypeToken keeps the SimpleResponse element type at
     * runtime, so each element is mapped as a full response and not as a map.
     */
    public static List<SimpleResponse> arraySimpleResponseFromData(String str) {

        Type listType = new TypeToken<ArrayList<SimpleResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<SimpleResponse> arraySimpleResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<SimpleResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the org.json failure path gives this empty list. A successful lookup returns
        // whatever Gson produced from the keyed text.
        return new ArrayList<SimpleResponse>();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every nested type here implements Serializable. Any field whose runtime type is not
     * serializable would make Java serialization of the whole response fail with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * amt_jieyu and tx_amt are primitive doubles, so a missing key leaves them at 0.0 rather
         * than null.
         */
        private double amt_jieyu;
        private double tx_amt;
        private String tx_code;
        private String Jx_date;
        private String Sel_trace;
        private String Jx_trace;
        /**
         * ws_amt and qn_amt are Strings, unlike tx_amt, so any arithmetic on them requires the
         * caller to parse them first.
         */
        private String ws_amt;
        private String qn_amt;
        private String dsuser_name;
        private String channel;
        private String recode;
        private String trace_no;
        private String remessage;
        private String dsaddress;
        private String tx_date;
        private String tx_month;
        private String tx_time;
        /**
         * These are filled from JSON keys named infoBeans and info. Gson reads the element type
         * from each field's generic signature, so elements become PaymentInfoBean and UserInfo
         * objects.
         */
        private List<PaymentInfoBean> infoBeans;
        private List<UserInfo> info;

        public String getQn_amt() {
            return qn_amt;
        }

        public void setQn_amt(String qn_amt) {
            this.qn_amt = qn_amt;
        }

        public String getWs_amt() {
            return ws_amt;
        }

        public void setWs_amt(String ws_amt) {
            this.ws_amt = ws_amt;
        }

        public List<UserInfo> getInfo() {
            return info;
        }

        public void setInfo(List<UserInfo> info) {
            this.info = info;
        }

        public List<PaymentInfoBean> getInfoBeans() {
            return infoBeans;
        }

        public void setInfoBeans(List<PaymentInfoBean> infoBeans) {
            this.infoBeans = infoBeans;
        }

        public double getAmt_jieyu() {
            return amt_jieyu;
        }

        public void setAmt_jieyu(double amt_jieyu) {
            this.amt_jieyu = amt_jieyu;
        }

        /**
         * These factories map text that holds only the data object. They use the same Gson mapping
         * as the SimpleResponse factories, just with DataBean as the target.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Returns null when org.json cannot parse str or finds no such key, so callers must check
         * the result before use.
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
            // A JSONException gives an empty list rather than null, matching the keyed list
            // factory of the outer class.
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

        public String getRecode() {
            return recode;
        }

        public void setRecode(String recode) {
            this.recode = recode;
        }

        public String getRemessage() {
            return remessage;
        }

        public void setRemessage(String remessage) {
            this.remessage = remessage;
        }

        public String getDsuser_name() {
            return dsuser_name;
        }

        public void setDsuser_name(String dsuser_name) {
            this.dsuser_name = dsuser_name;
        }

        public String getDsaddress() {
            return dsaddress;
        }

        public void setDsaddress(String dsaddress) {
            this.dsaddress = dsaddress;
        }

        public double getTx_amt() {
            return tx_amt;
        }

        public void setTx_amt(double tx_amt) {
            this.tx_amt = tx_amt;
        }

        public String getSel_trace() {
            return Sel_trace;
        }

        public void setSel_trace(String sel_trace) {
            Sel_trace = sel_trace;
        }

        /**
         * Element type of info. area, price and area_price are primitives, so absent keys read as
         * 0.0, while option and has_card stay null.
         */
        public static class UserInfo implements Serializable {
            private String option;
            private double area;
            private double price;
            private String has_card;
            private double area_price;

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getHas_card() {
                return has_card;
            }

            public void setHas_card(String has_card) {
                this.has_card = has_card;
            }

            public String getOption() {
                return option;
            }

            public void setOption(String option) {
                this.option = option;
            }

            public double getArea() {
                return area;
            }

            public void setArea(double area) {
                this.area = area;
            }

            public double getArea_price() {
                return area_price;
            }

            public void setArea_price(double area_price) {
                this.area_price = area_price;
            }
        }

        /**
         * Element type of infoBeans. Its dsaddress and tx_code are separate from the DataBean
         * fields with the same names, and Gson fills them only from keys inside each list element.
         */
        public static class PaymentInfoBean implements Serializable {
            private String dsaddress;
            private String tx_code;

            public String getDsaddress() {
                return dsaddress;
            }

            public void setDsaddress(String dsaddress) {
                this.dsaddress = dsaddress;
            }

            public String getTx_code() {
                return tx_code;
            }

            public void setTx_code(String tx_code) {
                this.tx_code = tx_code;
            }
        }
    }

}
