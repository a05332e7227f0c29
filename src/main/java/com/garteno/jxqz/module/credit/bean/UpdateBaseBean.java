/*
 * Holds what the base info form page loads: the user's saved answers in info, plus one option list
 * per choice field. Each DataBean pairs a key with display text, and InfoBean keeps only keys for
 * choice fields. To show a saved answer, find the option whose key equals the stored key and use
 * its val; for example, a stored education of "2" is shown as the val of the option whose key is
 * "2". Bank choices use their own BankDataBean type instead of the key/val pair.
 */
package com.garteno.jxqz.module.credit.bean;

import java.util.List;

/**
 * 完善基本资料页的数据：已填写的资料和各个选项列表。
 */
public class UpdateBaseBean {

    /**
     * Null until set, so check it before reading any saved answer.
     */
    private InfoBean info;
    /**
     * Bank choices arrive as BankDataBean items, a type separate from the key/val DataBean used by
     * the lists below.
     */
    private List<BankDataBean> bank;
    /**
     * Options for InfoBean.marital_status; the saved key is matched against these keys.
     */
    private List<DataBean> marital;
    /**
     * Options for InfoBean.education, matched by key in the same way.
     */
    private List<DataBean> education;
    /**
     * Options for InfoBean.career, matched by key.
     */
    private List<DataBean> career;
    /**
     * InfoBean has no sex field, so this list has no saved answer to pair with.
     */
    private List<DataBean> sex;
    /**
     * InfoBean keeps no natisign value, although the uploaded UserDataInfoBean carries one, so a
     * choice from this list starts with no prefilled answer.
     */
    private List<DataBean> natisign;
    /**
     * For degreesign and waykind, InfoBean holds both the key and a ready display name, so showing
     * the saved answer does not need a lookup in these lists.
     */
    private List<DataBean> degreesign;
    private List<DataBean> waykind;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<BankDataBean> getBank() {
        return bank;
    }

    public void setBank(List<BankDataBean> bank) {
        this.bank = bank;
    }

    public List<DataBean> getMarital() {
        return marital;
    }

    public void setMarital(List<DataBean> marital) {
        this.marital = marital;
    }

    public List<DataBean> getEducation() {
        return education;
    }

    public void setEducation(List<DataBean> education) {
        this.education = education;
    }

    public List<DataBean> getCareer() {
        return career;
    }

    public void setCareer(List<DataBean> career) {
        this.career = career;
    }

    public List<DataBean> getSex() {
        return sex;
    }

    public void setSex(List<DataBean> sex) {
        this.sex = sex;
    }

    public List<DataBean> getNatisign() {
        return natisign;
    }

    public void setNatisign(List<DataBean> natisign) {
        this.natisign = natisign;
    }

    public List<DataBean> getDegreesign() {
        return degreesign;
    }

    public void setDegreesign(List<DataBean> degreesign) {
        this.degreesign = degreesign;
    }

    public List<DataBean> getWaykind() {
        return waykind;
    }

    public void setWaykind(List<DataBean> waykind) {
        this.waykind = waykind;
    }

    /**
     * 用户已填写的资料，选项类字段保存选项的 key。
     */
    public static class InfoBean {

        /**
         * Free text fields such as name, phone, ID card and addresses are shown as stored, with no
         * option lookup.
         */
        private String truename;
        private String phone;
        private String id_card;
        /**
         * issuer and doc_validity appear here but not in UserDataInfoBean, so they are loaded for
         * display only and are not part of the upload built from that bean.
         */
        private String issuer;
        private String doc_validity;
        private String address;
        private String work_address;
        private String tphone;
        /**
         * Holds an option key; the spouse fields that follow are plain text.
         */
        private String marital_status;
        private String spouse_name;
        private String spouse_phone;
        private String spouse_id_card;
        private String education;
        private String career;
        /**
         * bankid and operid are sent back through UserDataInfoBean under the same names.
         */
        private String bankid;
        private String operid;
        /**
         * The key goes into the upload and the matching name is for display; when the user picks a
         * new option, update both together so they stay in step.
         */
        private String degreesign;
        private String degreesign_name;
        private String waykind;
        private String waykind_name;

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getIssuer() {
            return issuer;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public String getDoc_validity() {
            return doc_validity;
        }

        public void setDoc_validity(String doc_validity) {
            this.doc_validity = doc_validity;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getWork_address() {
            return work_address;
        }

        public void setWork_address(String work_address) {
            this.work_address = work_address;
        }

        public String getTphone() {
            return tphone;
        }

        public void setTphone(String tphone) {
            this.tphone = tphone;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getSpouse_name() {
            return spouse_name;
        }

        public void setSpouse_name(String spouse_name) {
            this.spouse_name = spouse_name;
        }

        public String getSpouse_phone() {
            return spouse_phone;
        }

        public void setSpouse_phone(String spouse_phone) {
            this.spouse_phone = spouse_phone;
        }

        public String getSpouse_id_card() {
            return spouse_id_card;
        }

        public void setSpouse_id_card(String spouse_id_card) {
            this.spouse_id_card = spouse_id_card;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public String getBankid() {
            return bankid;
        }

        public void setBankid(String bankid) {
            this.bankid = bankid;
        }

        public String getOperid() {
            return operid;
        }

        public void setOperid(String operid) {
            this.operid = operid;
        }

        public String getDegreesign() {
            return degreesign;
        }

        public void setDegreesign(String degreesign) {
            this.degreesign = degreesign;
        }

        public String getDegreesign_name() {
            return degreesign_name;
        }

        public void setDegreesign_name(String degreesign_name) {
            this.degreesign_name = degreesign_name;
        }

        public String getWaykind() {
            return waykind;
        }

        public void setWaykind(String waykind) {
            this.waykind = waykind;
        }

        public String getWaykind_name() {
            return waykind_name;
        }

        public void setWaykind_name(String waykind_name) {
            this.waykind_name = waykind_name;
        }
    }

    /**
     * 一个选项：key 为提交用的值，val 为显示文字。
     */
    public static class DataBean {

        /**
         * Compared with equals against the key stored in InfoBean, so two options with the same
         * key would make the lookup pick whichever comes first.
         */
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
