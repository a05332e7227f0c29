/*
 * Carries the base info answers that are uploaded as JSON. It has setters but no getters, so its
 * values can only leave through the fields themselves, and the field names become the uploaded
 * keys; renaming a field changes the request. As in InfoBean, choice fields take the option key,
 * not its display text. Unlike InfoBean, it has no issuer, doc_validity or display name fields.
 */
package com.garteno.jxqz.module.credit.bean;

/**
 * 提交的基本资料，转成 JSON 后上传。
 */
public class UserDataInfoBean {

    private String truename;
    private String phone;
    private String id_card;
    private String address;
    private String work_address;
    private String tphone;
    private String marital_status;
    private String spouse_name;
    private String spouse_phone;
    private String spouse_id_card;
    private String education;
    private String career;
    /**
     * natisign has no counterpart in UpdateBaseBean.InfoBean, so it cannot be prefilled from
     * loaded data and has to be set from the natisign option list.
     */
    private String natisign;
    private String bankid;
    private String operid;
    private String degreesign;
    private String waykind;
    /**
     * farmflag appears nowhere in UpdateBaseBean, so neither a saved value nor an option list
     * supplies it from that page data.
     */
    private String farmflag;

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public void setTphone(String tphone) {
        this.tphone = tphone;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public void setSpouse_name(String spouse_name) {
        this.spouse_name = spouse_name;
    }

    public void setSpouse_phone(String spouse_phone) {
        this.spouse_phone = spouse_phone;
    }

    public void setSpouse_id_card(String spouse_id_card) {
        this.spouse_id_card = spouse_id_card;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setNatisign(String natisign) {
        this.natisign = natisign;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public void setOperid(String operid) {
        this.operid = operid;
    }

    public void setDegreesign(String degreesign) {
        this.degreesign = degreesign;
    }

    public void setWaykind(String waykind) {
        this.waykind = waykind;
    }

    public void setFarmflag(String farmflag) {
        this.farmflag = farmflag;
    }
}
