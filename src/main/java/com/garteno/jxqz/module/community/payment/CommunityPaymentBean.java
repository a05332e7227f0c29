/*
 * Three nested plain data classes model what a fee-payment page works on: a house, the fee items
 * listed under it, and, for items priced by tier, the tiers to pick from. Each class only stores
 * values behind getters and setters. No method checks or converts anything, so amounts, sizes and
 * dates stay strings exactly as received, and any parsing or number formatting falls to the code
 * that reads them.
 */
package com.garteno.jxqz.module.community.payment;

import java.util.List;

/**
 * 社区缴费中的一户房屋：业主、楼号/单元/门牌、面积、房屋类型、是否欠费（非 0 为欠费）及该户的缴费项目。selected 只在本地记录是否选中。
 */
public class CommunityPaymentBean {

    /**
     * Kept as a string, like every other key in these classes.
     */
    private String house_id;
    private String owner_name;
    private String floor_number;
    private String unit_number;
    private String house_number;
    private String house_size;
    private String type_name;
    /**
     * An int, unlike the string flags in other beans; test with != 0, not == 1. A field that is
     * never set stays 0 and reads as not owing.
     */
    private int is_owe;
    /**
     * Starts false. Nothing here stops several houses from being selected at once; any
     * one-at-a-time rule belongs to the page.
     */
    private boolean selected;
    /**
     * Null until set.
     */
    private List<PayBean> pay;

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getFloor_number() {
        return floor_number;
    }

    public void setFloor_number(String floor_number) {
        this.floor_number = floor_number;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public String getHouse_size() {
        return house_size;
    }

    public void setHouse_size(String house_size) {
        this.house_size = house_size;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getIs_owe() {
        return is_owe;
    }

    public void setIs_owe(int is_owe) {
        this.is_owe = is_owe;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the list itself, not a copy, so a change made to an item through it, such as setting
     * real_amount, is seen by everyone holding this bean.
     */
    public List<PayBean> getPay() {
        return pay;
    }

    public void setPay(List<PayBean> pay) {
        this.pay = pay;
    }

    /**
     * 一个缴费项目。costs_type 为 "1" 时从 costs_option 中选择金额，"2" 时手动输入，"3" 时为固定金额 costs_price；real_amount 为本次实际要付的金额，由页面填入。
     */
    public static class PayBean {

        private String costs_id;
        private String costs_name;
        /**
         * A string, so compare it with string equality against the codes "1", "2" and "3".
         */
        private String costs_type;
        private String costs_price;
        private String modulus;
        /**
         * The two payment dates stay plain strings; this class does no date parsing or ordering.
         */
        private String payment_start;
        private String payment_expire;
        private String remark;
        /**
         * Item-level flag, separate from the house-level is_owe; nothing in these classes keeps
         * the two in step.
         */
        private int is_owe;
        /**
         * Null until the page sets it. As a string, its number format is whatever the page writes.
         */
        private String real_amount;
        /**
         * May be null or empty for items that are not chosen by tier.
         */
        private List<CostsOptionBean> costs_option;

        public String getCosts_id() {
            return costs_id;
        }

        public void setCosts_id(String costs_id) {
            this.costs_id = costs_id;
        }

        public String getCosts_name() {
            return costs_name;
        }

        public void setCosts_name(String costs_name) {
            this.costs_name = costs_name;
        }

        public String getCosts_type() {
            return costs_type;
        }

        public void setCosts_type(String costs_type) {
            this.costs_type = costs_type;
        }

        public String getCosts_price() {
            return costs_price;
        }

        public void setCosts_price(String costs_price) {
            this.costs_price = costs_price;
        }

        public String getModulus() {
            return modulus;
        }

        public void setModulus(String modulus) {
            this.modulus = modulus;
        }

        public String getPayment_start() {
            return payment_start;
        }

        public void setPayment_start(String payment_start) {
            this.payment_start = payment_start;
        }

        public String getPayment_expire() {
            return payment_expire;
        }

        public void setPayment_expire(String payment_expire) {
            this.payment_expire = payment_expire;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getIs_owe() {
            return is_owe;
        }

        public void setIs_owe(int is_owe) {
            this.is_owe = is_owe;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public void setReal_amount(String real_amount) {
            this.real_amount = real_amount;
        }

        public List<CostsOptionBean> getCosts_option() {
            return costs_option;
        }

        public void setCosts_option(List<CostsOptionBean> costs_option) {
            this.costs_option = costs_option;
        }

        /**
         * 一个可选的缴费档位（如按月、按季），selected 只在本地记录是否选中。
         */
        public static class CostsOptionBean {

            private String op_name;
            /**
             * A string amount; parse it before adding or comparing.
             */
            private String op_money;
            /**
             * Nothing here clears the other tiers when one is selected; a page that needs a single
             * choice must clear them itself.
             */
            private boolean selected;

            public String getOp_name() {
                return op_name;
            }

            public void setOp_name(String op_name) {
                this.op_name = op_name;
            }

            public String getOp_money() {
                return op_money;
            }

            public void setOp_money(String op_money) {
                this.op_money = op_money;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
