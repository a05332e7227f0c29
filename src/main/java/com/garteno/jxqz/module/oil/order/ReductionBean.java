/*
 * Holds one refueling order's station, oil and amount fields together with three discount parts,
 * rx_reduce, channel_reduce and gp_coupons, each carrying note lines. Values are kept as received.
 * The only logic is in setOil_type, which also fills oil_type_str with a display label. The class
 * and all its nested types implement Serializable, so an instance can be written with Java
 * serialization as one object graph.
 */
package com.garteno.jxqz.module.oil.order;

import java.io.Serializable;
import java.util.List;

public class ReductionBean implements Serializable {


    /**
     * Every order field is a String, amount included, so callers must parse or format numbers
     * themselves.
     */
    private String gas_id;
    private String oil_type;
    private String oil_no;
    private String oil_name;
    private String oil_gun;
    private String amount;

    public String getGas_id() {
        return gas_id;
    }

    public void setGas_id(String gas_id) {
        this.gas_id = gas_id;
    }

    /**
     * oil_type_str is normally filled by setOil_type. Calling this setter directly can make it
     * disagree with oil_type.
     */
    public String getOil_type_str() {
        return oil_type_str;
    }

    public void setOil_type_str(String oil_type_str) {
        this.oil_type_str = oil_type_str;
    }

    /**
     * This is the display label derived from oil_type. It stays null until setOil_type sees a
     * known code or label.
     */
    private String oil_type_str;


    public String getOil_type() {
        return oil_type;
    }

    /**
     * Accepts either a code or the label itself. "1" or "汽油" both give "汽油", "2" or "柴油" give
     * "柴油", and "3" or "天然气" give "天然气". Any other value is stored in oil_type but leaves
     * oil_type_str at its previous value; for example, setOil_type("4") after setOil_type("1")
     * keeps "汽油". The argument must be non-null, since equals is called on it.
     */
    public void setOil_type(String oil_type) {
        this.oil_type = oil_type;

        if (oil_type.equals("1") || "汽油".equals(oil_type)) {
            setOil_type_str("汽油");
        } else if (oil_type.equals("2") || "柴油".equals(oil_type)) {
            setOil_type_str("柴油");
        } else if (oil_type.equals("3") || "天然气".equals(oil_type)) {
            setOil_type_str("天然气");
        }
    }

    public String getOil_no() {
        return oil_no;
    }

    public void setOil_no(String oil_no) {
        this.oil_no = oil_no;
    }

    public String getOil_name() {
        return oil_name;
    }

    public void setOil_name(String oil_name) {
        this.oil_name = oil_name;
    }

    public String getOil_gun() {
        return oil_gun;
    }

    public void setOil_gun(String oil_gun) {
        this.oil_gun = oil_gun;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    /**
     * The three discount parts are independent of each other, and each stays null until its setter
     * is called.
     */
    private RxReduceBean rx_reduce;
    private ChannelReduceBean channel_reduce;
    private GpCouponsBean gp_coupons;

    public RxReduceBean getRx_reduce() {
        return rx_reduce;
    }

    public void setRx_reduce(RxReduceBean rx_reduce) {
        this.rx_reduce = rx_reduce;
    }

    public ChannelReduceBean getChannel_reduce() {
        return channel_reduce;
    }

    public void setChannel_reduce(ChannelReduceBean channel_reduce) {
        this.channel_reduce = channel_reduce;
    }

    public GpCouponsBean getGp_coupons() {
        return gp_coupons;
    }

    public void setGp_coupons(GpCouponsBean gp_coupons) {
        this.gp_coupons = gp_coupons;
    }

    /**
     * Here reduce is an int, while ChannelReduceBean keeps its reduce as a String. The two amounts
     * need different handling when shown or added.
     */
    public static class RxReduceBean implements Serializable {

        private int reduce;
        private List<String> memo;

        public int getReduce() {
            return reduce;
        }

        public void setReduce(int reduce) {
            this.reduce = reduce;
        }

        public List<String> getMemo() {
            return memo;
        }

        public void setMemo(List<String> memo) {
            this.memo = memo;
        }
    }

    /**
     * This part's reduce is a String, so a numeric use requires parsing, and a non-numeric value
     * fails at that point.
     */
    public static class ChannelReduceBean implements Serializable {

        private String reduce;
        private List<String> memo;

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }

        public List<String> getMemo() {
            return memo;
        }

        public void setMemo(List<String> memo) {
            this.memo = memo;
        }
    }

    /**
     * Unlike the other two discount parts, reduce here is a list of CouponsBean rather than a
     * single amount. memo holds the note lines.
     */
    public static class GpCouponsBean implements Serializable {

        private List<String> memo;

        private List<CouponsBean> reduce;

        public List<CouponsBean> getReduce() {
            return reduce;
        }

        public void setReduce(List<CouponsBean> reduce) {
            this.reduce = reduce;
        }

        public List<String> getMemo() {
            return memo;
        }

        public void setMemo(List<String> memo) {
            this.memo = memo;
        }
    }

    /**
     * One coupon entry. Money fields are doubles while the expiry start and end are kept as
     * strings, so comparing or formatting them is left to callers.
     */
    public static class CouponsBean implements Serializable {


        /**
         * Money values are doubles and may carry binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004. Round them before showing or comparing.
         */
        private double couponMoney;
        private double couponConditionMoney;
        private String reserve6;
        private String couponCode;
        private String couponSubTitle;
        private String couponDiscountText;
        private String expireDateEnd;
        private String expireDateStart;
        private String couponTitle;
        private int couponType;
        private int couponStatus;
        private int userId;
        /**
         * id is a long while userId is an int, so copying id into an int-typed field needs a
         * narrowing cast that can drop high bits.
         */
        private long id;
        private String couponSubType;
        private String couponDescription;

        public double getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(double couponMoney) {
            this.couponMoney = couponMoney;
        }

        public double getCouponConditionMoney() {
            return couponConditionMoney;
        }

        public void setCouponConditionMoney(double couponConditionMoney) {
            this.couponConditionMoney = couponConditionMoney;
        }

        public String getReserve6() {
            return reserve6;
        }

        public void setReserve6(String reserve6) {
            this.reserve6 = reserve6;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponSubTitle() {
            return couponSubTitle;
        }

        public void setCouponSubTitle(String couponSubTitle) {
            this.couponSubTitle = couponSubTitle;
        }

        public String getCouponDiscountText() {
            return couponDiscountText;
        }

        public void setCouponDiscountText(String couponDiscountText) {
            this.couponDiscountText = couponDiscountText;
        }

        public String getExpireDateEnd() {
            return expireDateEnd;
        }

        public void setExpireDateEnd(String expireDateEnd) {
            this.expireDateEnd = expireDateEnd;
        }

        public String getExpireDateStart() {
            return expireDateStart;
        }

        public void setExpireDateStart(String expireDateStart) {
            this.expireDateStart = expireDateStart;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCouponSubType() {
            return couponSubType;
        }

        public void setCouponSubType(String couponSubType) {
            this.couponSubType = couponSubType;
        }

        public String getCouponDescription() {
            return couponDescription;
        }

        public void setCouponDescription(String couponDescription) {
            this.couponDescription = couponDescription;
        }
    }
}
