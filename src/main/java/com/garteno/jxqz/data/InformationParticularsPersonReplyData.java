/*
 * Stores three strings and one flag for a single reply entry, with plain get and set pairs and no
 * checks.
 */
package com.garteno.jxqz.data;

public class InformationParticularsPersonReplyData {

    private String personSayName;//评论人昵称
    /**
     * Two fields begin with a capital letter; their setters assign them without this. because the
     * lower-case parameter names do not shadow them.
     */
    private String PersonReplyName;//回复人昵称
    private String PersonReplySay;//回复的评论人的言论

    private boolean showKeyboard;//是否弹出软键盘

    public String getPersonReplyName() {
        return PersonReplyName;
    }

    public void setPersonReplyName(String personReplyName) {
        PersonReplyName = personReplyName;
    }

    public String getPersonReplySay() {
        return PersonReplySay;
    }

    public void setPersonReplySay(String personReplySay) {
        PersonReplySay = personReplySay;
    }

    public String getPersonSayName() {
        return personSayName;
    }

    public void setPersonSayName(String personSayName) {
        this.personSayName = personSayName;
    }

    public boolean isShowKeyboard() {
        return showKeyboard;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }
}
