/*
 * Holds one task record as sixteen string fields covering content, action, reward, category,
 * timing, links and a directing type. The class has no logic: each getter returns its field
 * exactly as set, or null if setter was never called. Values that look numeric or flag-like stay
 * as text, so any comparison or arithmetic is left to the caller.
 */
package com.garteno.jxqz.http.bean;

public class TaskBean {
    private String task_content_id;
    private String task_content;
    private String task_action_id;
    /**
     * Stored as text, so any sum or comparison needs parsing first, and parsing a null or
     * non-numeric value throws.
     */
    private String rewards_money;
    /**
     * A string rather than a boolean; test it with equals, since == on strings compares
     * references.
     */
    private String is_get;
    private String award_type;
    /**
     * Kept as raw text; nothing here checks or converts its format.
     */
    private String issue_time;
    private String task_type_id;
    private String task_action_name;
    private String task_category_id;
    private String words;
    private String get_way;
    /**
     * A count held as a string, so comparing two values as strings orders them by characters, e.g.
     * "10" sorts before "9".
     */
    private String action_num;
    /**
     * Stored as given; no check is made that it is a well-formed URL.
     */
    private String detail_url;
    private String content_id;
    private String directing_type;

    /**
     * Returns null when unset, unlike ScOrderFlowBean's getType, which substitutes an empty
     * string.
     */
    public String getDirecting_type() {
        return directing_type;
    }

    public void setDirecting_type(String directing_type) {
        this.directing_type = directing_type;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getAction_num() {
        return action_num;
    }

    public void setAction_num(String action_num) {
        this.action_num = action_num;
    }

    public String getAward_type() {
        return award_type;
    }

    public void setAward_type(String award_type) {
        this.award_type = award_type;
    }

    public String getGet_way() {
        return get_way;
    }

    public void setGet_way(String get_way) {
        this.get_way = get_way;
    }

    public String getIs_get() {
        return is_get;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public String getIssue_time() {
        return issue_time;
    }

    public void setIssue_time(String issue_time) {
        this.issue_time = issue_time;
    }

    public String getRewards_money() {
        return rewards_money;
    }

    public void setRewards_money(String rewards_money) {
        this.rewards_money = rewards_money;
    }

    public String getTask_action_id() {
        return task_action_id;
    }

    public void setTask_action_id(String task_action_id) {
        this.task_action_id = task_action_id;
    }

    public String getTask_action_name() {
        return task_action_name;
    }

    public void setTask_action_name(String task_action_name) {
        this.task_action_name = task_action_name;
    }

    public String getTask_category_id() {
        return task_category_id;
    }

    public void setTask_category_id(String task_category_id) {
        this.task_category_id = task_category_id;
    }

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    public String getTask_content_id() {
        return task_content_id;
    }

    public void setTask_content_id(String task_content_id) {
        this.task_content_id = task_content_id;
    }

    public String getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id) {
        this.task_type_id = task_type_id;
    }

}
