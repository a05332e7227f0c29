/*
 * Status and msg text of a send call plus a nested data holding msg_id; getData() can return null,
 * so check it before reading msg_id.
 */
package com.garteno.jxqz.http.bean;

public class SendMsgBean {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String msg_id;

        public String getMsg_id() {
            return msg_id;
        }
    }
}
