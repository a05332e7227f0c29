/*
 * Models the loan-application status response. The top-level object holds an account, a status
 * code and a service phone, plus three parts: a LoanBean with product terms and repayment options,
 * a FarmersBean with a smaller set of display values, and a list of adverts typed with
 * SkinfoAdvertListBean. The nested types are static, so each is created and filled on its own and
 * then linked through setLoan and setFarmers. Codes and amounts are all Strings, and every getter
 * returns null for an unset field. The top class and each nested class declare Serializable.
 */
package com.garteno.jxqz.module.credit.bean;

import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;

import java.io.Serializable;
import java.util.List;

public class CreditLoanBean implements Serializable {
    /**
     * card_no	String	账号	-
     * data_status	Int	进件状态：
     * 0申请中 1已申请 2已提交 3初审中 4初审失败 5复审中 6复审失败 7签约中 8签约失败 9签约完成、待用信
     * 10已用信 11已还清 12用信失败 13复审完成、待签约
     */

    private String card_no;
    /**
     * Held as a String although the key list above types it as Int, so a status test compares text
     * with equals, for example "13".equals(status), not a number with ==.
     */
    private String data_status;
    //kf_phone	String	客服电话	-
    private String kf_phone;
    /**
     * Holds the product terms for the application. The field is null until setLoan is called, so
     * callers must check it before reading any loan field.
     */
    private LoanBean loan;
    /**
     * Has its own showmaxamt, repayment and interate, separate from the same-named fields in
     * LoanBean; setting one never changes the other.
     */
    private FarmersBean farmers;
    private List<SkinfoAdvertListBean> advert;

    public FarmersBean getFarmers() {
        return farmers;
    }

    public void setFarmers(FarmersBean farmers) {
        this.farmers = farmers;
    }

    public String getKf_phone() {
        return kf_phone;
    }

    public void setKf_phone(String kf_phone) {
        this.kf_phone = kf_phone;
    }

    public LoanBean getLoan() {
        return loan;
    }

    public void setLoan(LoanBean loan) {
        this.loan = loan;
    }

    public String getData_status() {
        return data_status;
    }

    public void setData_status(String data_status) {
        this.data_status = data_status;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    /**
     * Returns the same list object that was set, not a copy, so changes a caller makes to it show
     * in this bean; returns null if no list was set.
     */
    public List<SkinfoAdvertListBean> getAdvert() {
        return advert;
    }

    public void setAdvert(List<SkinfoAdvertListBean> advert) {
        this.advert = advert;
    }


    /**
     * Describes one advert: an image address, a product id, a type code that picks the jump
     * target, and a url. goods_id and type are Strings although the key list types them as number,
     * so compare type as text, for example "2".
     */
    public static class AdvertBean implements Serializable{
        /**
         * advert_img	String	广告图片图片的url地址	-
         * goods_id	number	产品id	-
         * type	number	广告跳转的地址	1
         * 地址就是产品列表地址 2跳信用借款的流程地址  3跳定向借款的地址  4跳更多咨询页面   5跳农畜牧保险页面	-
         * url	String	广告跳转的地址	-
         */

        private String advert_img;
        private String goods_id;
        private String type;
        private String url;

        public String getAdvert_img() {
            return advert_img;
        }

        public void setAdvert_img(String advert_img) {
            this.advert_img = advert_img;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * All three values are kept as text; interate holds an annual rate that must be parsed, for
     * example with new BigDecimal, before any arithmetic.
     */
    public static class FarmersBean implements Serializable {
        /**
         * showmaxamt	String	/	/
         * repayment	String	还款方式名称	/
         * interate	String	执行年利率	/
         */

        private String showmaxamt;
        private String repayment;
        private String interate;

        public String getShowmaxamt() {
            return showmaxamt;
        }

        public void setShowmaxamt(String showmaxamt) {
            this.showmaxamt = showmaxamt;
        }

        public String getRepayment() {
            return repayment;
        }

        public void setRepayment(String repayment) {
            this.repayment = repayment;
        }

        public String getInterate() {
            return interate;
        }

        public void setInterate(String interate) {
            this.interate = interate;
        }
    }

    /**
     * Holds the product and limit settings for one application, plus its repayment options in
     * retus. Fields come in pairs: each *set field says whether a value is chosen or picked, and
     * its name field holds the label (retukindset with retukindname, loanuseset with loanusename).
     * isloweramt and isupperamt flag whether lowerlimit and upperlimit apply.
     */
    public static class LoanBean implements Serializable {


        /**
         * credstat	String	贷款状态 0申请中 1已申请 2已提交 3初审中 4初审失败 5复审中
         * 6复审失败 7签约中 8签约失败 9签约完成、待用信 10已用信 11已还清 12用信失败 13复审完成、待签约	/
         * credamt_used	String	综合额度已使用	/
         * retus	list	还款方式	retus
         * <p>
         * loanuse	String	贷款用途值	/
         * prodid	String	产品id	/
         * prodname	String	产品名称	/
         * showname	String	显示名称	/
         * isinstalment	String	是否有分期：0是 ，1否	/
         * ttermset	String	期限选择或拾取	/
         * retukindset	String	还款方式选择或拾取	/
         * retukindname	String	还款方式名称	/
         * interate	String	执行年利率	/
         * monthinterate	String	执行月利率	/
         * loanuseset	String	贷款用途选择或拾取	/
         * loanusename	String	贷款用途名称	/
         * isloweramt	String	不超过最低下限金额：0存在，1不存在	/
         * lowerlimit	String	最低下限金额	/
         * isupperamt	String	不超过最高下限金额：0存在，1不存在	/
         * upperlimit	String	最高下限金额	/
         * credrule	String	产品规则	/
         * multiple	String	倍数	/
         * multipleext	String	倍数描述	/
         * showmaxamt	String	可取额度	/
         */

        private String credstat;
        private String credamt_used;
        private String loanuse;
        private String prodid;
        private String prodname;
        private String showname;
        /**
         * Here "0" means the product has instalments and "1" means it has none, so a test for
         * instalments checks equals("0"), not equals("1").
         */
        private String isinstalment;
        private String ttermset;
        private String retukindset;
        private String retukindname;
        private String interate;
        private String monthinterate;
        private String loanuseset;
        private String loanusename;
        /**
         * Uses the same inverted coding: "0" means a lower bound exists and "1" means it does not.
         * lowerlimit carries a bound only when this flag is "0"; isupperamt follows the same rule
         * for upperlimit.
         */
        private String isloweramt;
        private String lowerlimit;
        private String isupperamt;
        private String upperlimit;
        private String credrule;
        private String multiple;
        private String multipleext;
        private String showmaxamt;
        private String repayment;
        /**
         * Returns the repayment options, one RetusBean each, as the same list object that was set;
         * returns null when none were set.
         */
        private List<RetusBean> retus;

        public String getCredstat() {
            return credstat;
        }

        public void setCredstat(String credstat) {
            this.credstat = credstat;
        }

        public String getCredamt_used() {
            return credamt_used;
        }

        public void setCredamt_used(String credamt_used) {
            this.credamt_used = credamt_used;
        }

        public List<RetusBean> getRetus() {
            return retus;
        }

        public void setRetus(List<RetusBean> retus) {
            this.retus = retus;
        }

        public String getLoanuse() {
            return loanuse;
        }

        public void setLoanuse(String loanuse) {
            this.loanuse = loanuse;
        }

        public String getProdid() {
            return prodid;
        }

        public void setProdid(String prodid) {
            this.prodid = prodid;
        }

        public String getProdname() {
            return prodname;
        }

        public void setProdname(String prodname) {
            this.prodname = prodname;
        }

        public String getShowname() {
            return showname;
        }

        public void setShowname(String showname) {
            this.showname = showname;
        }

        public String getIsinstalment() {
            return isinstalment;
        }

        public void setIsinstalment(String isinstalment) {
            this.isinstalment = isinstalment;
        }

        public String getTtermset() {
            return ttermset;
        }

        public void setTtermset(String ttermset) {
            this.ttermset = ttermset;
        }

        public String getRetukindset() {
            return retukindset;
        }

        public void setRetukindset(String retukindset) {
            this.retukindset = retukindset;
        }

        public String getRetukindname() {
            return retukindname;
        }

        public void setRetukindname(String retukindname) {
            this.retukindname = retukindname;
        }

        public String getInterate() {
            return interate;
        }

        public void setInterate(String interate) {
            this.interate = interate;
        }

        public String getMonthinterate() {
            return monthinterate;
        }

        public void setMonthinterate(String monthinterate) {
            this.monthinterate = monthinterate;
        }

        public String getLoanuseset() {
            return loanuseset;
        }

        public void setLoanuseset(String loanuseset) {
            this.loanuseset = loanuseset;
        }

        public String getLoanusename() {
            return loanusename;
        }

        public void setLoanusename(String loanusename) {
            this.loanusename = loanusename;
        }

        public String getIsloweramt() {
            return isloweramt;
        }

        public void setIsloweramt(String isloweramt) {
            this.isloweramt = isloweramt;
        }

        public String getLowerlimit() {
            return lowerlimit;
        }

        public void setLowerlimit(String lowerlimit) {
            this.lowerlimit = lowerlimit;
        }

        public String getIsupperamt() {
            return isupperamt;
        }

        public void setIsupperamt(String isupperamt) {
            this.isupperamt = isupperamt;
        }

        public String getUpperlimit() {
            return upperlimit;
        }

        public void setUpperlimit(String upperlimit) {
            this.upperlimit = upperlimit;
        }

        public String getCredrule() {
            return credrule;
        }

        public void setCredrule(String credrule) {
            this.credrule = credrule;
        }

        public String getMultiple() {
            return multiple;
        }

        public void setMultiple(String multiple) {
            this.multiple = multiple;
        }

        public String getMultipleext() {
            return multipleext;
        }

        public void setMultipleext(String multipleext) {
            this.multipleext = multipleext;
        }

        public String getShowmaxamt() {
            return showmaxamt;
        }

        public void setShowmaxamt(String showmaxamt) {
            this.showmaxamt = showmaxamt;
        }

        /**
         * repayment is not in the key list above; it is stored and returned like the other fields,
         * and is null when absent.
         */
        public String getRepayment() {
            return repayment;
        }

        public void setRepayment(String repayment) {
            this.repayment = repayment;
        }
    }

    /**
     * One repayment option: an id, its display name and a term, all as text. term is never parsed
     * here, so a value such as "12" stays a String.
     */
    public static class RetusBean implements Serializable {
        /**
         * id	String	还款方式id	/
         * name	String	还款方式名称	/
         * term	String	期限	/
         */

        private String id;
        private String name;
        private String term;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }
    }
}
