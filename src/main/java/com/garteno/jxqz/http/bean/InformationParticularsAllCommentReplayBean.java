/*
 * Holds one reply record: id, pid, to_id and userid, rank_base, content, ctime and nickname as
 * strings, plus the boolean showKeyboard. That flag sits next to the data fields and starts as
 * false.
 */
package com.garteno.jxqz.http.bean;

public class InformationParticularsAllCommentReplayBean {
    private String id;
    /**
     * pid and to_id are stored as given, and this class does not resolve them to other reply
     * objects.
     */
    private String pid;
    private String to_id;
    private String userid;
    private String rank_base;
    private String content;
    private String ctime;
    private String nickname;
    /**
     * Each instance carries its own flag, so toggling one item with setShowKeyboard leaves the
     * others unchanged.
     */
    private boolean showKeyboard;//标记EditText的是否显示


    public boolean isShowKeyboard() {
        return showKeyboard;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setRank_base(String rank_base) {
        this.rank_base = rank_base;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getRank_base() {
        return rank_base;
    }

    /**
     * The getter's declared type is Object, so callers cast it or call toString to use the text.
     */
    public Object getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getNickname() {
        return nickname;
    }
}
