/*
 * Holds one task's detail record as 23 String fields, each with a plain getter and setter. Values
 * whose names suggest ids, counts, amounts, flags or times are still kept as text, so callers
 * parse or compare strings themselves, and any field never set stays null. No field depends on
 * another, and no setter validates its input.
 */
package com.garteno.jxqz.data;

public class TaskDetailData {

    private String draw_rule;
    /**
     * action_num is text, so any numeric use needs parsing, and Integer.parseInt throws
     * NumberFormatException for null or for text such as "1.5".
     */
    private String action_num;
    private String award_type;
    private String content_id;
    private String coupon_id;
    private String coupon_type;
    /**
     * ctime, mtime and issue_time are plain Strings with no format or zone applied, so comparing
     * them as text orders them correctly only if every value shares one fixed-width format.
     */
    private String ctime;
    private String directing_type;
    private String get_way;
    /**
     * is_get and is_issue are Strings, so a test on them is a string equality check; calling
     * equals on a null value throws, while a constant-first comparison such as "1".equals(value)
     * returns false instead.
     */
    private String is_get;
    private String is_issue;
    private String issue_time;
    private String mtime;
    /**
     * rewards_money stays text; converting it with new BigDecimal keeps decimal places exact,
     * whereas double arithmetic can round, e.g. 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private String rewards_money;
    /**
     * Each id and name field is independent; nothing here ties task_action_id to task_action_name
     * or checks that the two agree.
     */
    private String task_action_id;
    private String task_action_name;
    private String task_category_id;
    private String task_category_name;
    private String task_content;
    private String task_content_id;
    private String task_description;
    private String task_type_id;
    private String task_type_name;

    /**
     * Every getter returns the stored reference unchanged and every setter overwrites it with no
     * check, so a null passed in comes back out as null.
     */
    public String getDraw_rule() {
        return draw_rule;
    }

    public void setDraw_rule(String draw_rule) {
        this.draw_rule = draw_rule;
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

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDirecting_type() {
        return directing_type;
    }

    public void setDirecting_type(String directing_type) {
        this.directing_type = directing_type;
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

    public String getIs_issue() {
        return is_issue;
    }

    public void setIs_issue(String is_issue) {
        this.is_issue = is_issue;
    }

    public String getIssue_time() {
        return issue_time;
    }

    public void setIssue_time(String issue_time) {
        this.issue_time = issue_time;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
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

    public String getTask_category_name() {
        return task_category_name;
    }

    public void setTask_category_name(String task_category_name) {
        this.task_category_name = task_category_name;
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

    public String getTask_description() {
        return task_description;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public String getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id) {
        this.task_type_id = task_type_id;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }
}
