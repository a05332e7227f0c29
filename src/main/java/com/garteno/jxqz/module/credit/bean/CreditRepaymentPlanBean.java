/*
 * Holds a repayment plan: two totals, a method code, an arrears amount, the linked order and a
 * list of per-term PlanListBean entries. Only the two totals have getters that return "" for null;
 * the rest, including the plan list, return null when unset. The class does not implement
 * Serializable.
 */
package com.garteno.jxqz.module.credit.bean;

import java.util.List;

public class CreditRepaymentPlanBean {
    /**
     * retukind 还款方式	String	1	还款方式中文名称
     *  1利随本清年 2月付息到期还本 3季付息 4月稳本息 5半年付息 6季合1 7半年合1 8两年合1 9一年合1
     * abal 拖欠金额	String	200	金额
     * total_amount 总计息	String	1000	金额
     * total_interest 总计提	String	200	固定总计提的本金和利息相加
     * order_id 关联订单	String	2016050178304736	订单号
     * planList 还款计划	list	-	-
     */
    private String total_amount;
    private String total_interest;
    private String retukind;
    private String abal;
    private String order_id;
    private List<PlanListBean> planList;

    /**
     * An unset total reads back as "", so it can be shown directly; Double.parseDouble("") throws
     * NumberFormatException, so check for an empty value before parsing.
     */
    public String getTotal_amount() {
        return total_amount == null ? "" : total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_interest() {
        return total_interest == null ? "" : total_interest;
    }

    public void setTotal_interest(String total_interest) {
        this.total_interest = total_interest;
    }

    /**
     * Returns the method as a code, not a name. The mapping for codes 1 to 9 is in the class
     * comment, and nothing here translates it.
     */
    public String getRetukind() {
        return retukind;
    }

    public void setRetukind(String retukind) {
        this.retukind = retukind;
    }

    public String getAbal() {
        return abal;
    }

    public void setAbal(String abal) {
        this.abal = abal;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean; returns null when no
     * plan was set.
     */
    public List<PlanListBean> getPlanList() {
        return planList;
    }

    public void setPlanList(List<PlanListBean> planList) {
        this.planList = planList;
    }

    /**
     * One term of the plan. sdate is eight-digit text such as "20160630", and plan_status holds a
     * code such as "2"; neither is parsed or checked here.
     */
    public static class PlanListBean {

        /**
         * sterm 期次	String	1	-
         * sdate 还款日	String	20160630	-
         * amount 本金	String	200	-
         * sinte 利息	String	100	-
         * plan_status 当前还款状态	String	1	1已还款 2未还款 3还款中
         */
        private String sterm;
        private String sdate;
        private String amount;
        private String sinte;
        private String plan_status;

        public String getSterm() {
            return sterm;
        }

        public void setSterm(String sterm) {
            this.sterm = sterm;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSinte() {
            return sinte;
        }

        public void setSinte(String sinte) {
            this.sinte = sinte;
        }

        public String getPlan_status() {
            return plan_status;
        }

        public void setPlan_status(String plan_status) {
            this.plan_status = plan_status;
        }
    }
}
