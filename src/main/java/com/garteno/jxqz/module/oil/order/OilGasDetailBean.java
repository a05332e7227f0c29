/*
 * Describes one gas station as text details plus a three-level tree of choices: fuel types holding
 * fuel grades, which hold pump guns. oilPriceList is the flat list of grades, and oilTypeBeans
 * groups grades by type and starts empty. Every level has its own select flag, and nothing here
 * keeps those flags consistent, so selecting a grade neither selects its type nor clears a
 * sibling.
 */
package com.garteno.jxqz.module.oil.order;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油站详情：名称、地址、经纬度文本和各油号的价格及油枪。oilTypeBeans 不来自接口，由下单页按汽油/柴油/天然气分组后填入。
 */
public class OilGasDetailBean {

    private String gasName;
    private String gas_address;
    /**
     * lat and lng are text; using them as coordinates needs Double.parseDouble, which throws on
     * null or non-numeric text.
     */
    private String lat;
    private String lng;
    private List<OilPriceListBean> oilPriceList;
    /**
     * Starts as an empty ArrayList, so a new instance returns a non-null list until
     * setOilTypeBeans puts something else in.
     */
    private List<OilTypeBean> oilTypeBeans = new ArrayList<>();

    public String getGasName() {
        return gasName;
    }

    public void setGasName(String gasName) {
        this.gasName = gasName;
    }

    public String getGas_address() {
        return gas_address;
    }

    public void setGas_address(String gas_address) {
        this.gas_address = gas_address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<OilPriceListBean> getOilPriceList() {
        return oilPriceList;
    }

    public void setOilPriceList(List<OilPriceListBean> oilPriceList) {
        this.oilPriceList = oilPriceList;
    }

    public List<OilTypeBean> getOilTypeBeans() {
        return oilTypeBeans;
    }

    /**
     * Replaces the list reference; the old list is neither cleared nor merged.
     */
    public void setOilTypeBeans(List<OilTypeBean> oilTypeBeans) {
        this.oilTypeBeans = oilTypeBeans;
    }

    /**
     * 一个油号：oilType 为 1 汽油、2 柴油、3 天然气；priceYfq 为本平台价，priceOfficial 为国标价；select 只在本地记录是否选中。
     */
    public static class OilPriceListBean {

        /**
         * An int defaulting to 0, which matches none of the type codes listed above.
         */
        private int oilType;
        private int oilNo;
        private String oilName;
        /**
         * priceYfq and priceOfficial are text; their difference needs both parsed, e.g. 8.20 -
         * 7.80 = 0.40.
         */
        private String priceYfq;
        private String priceOfficial;
        /**
         * Null until set, so check it before iterating.
         */
        private List<GunNosBean> gunNos;
        private boolean select;

        public int getOilType() {
            return oilType;
        }

        public void setOilType(int oilType) {
            this.oilType = oilType;
        }

        public int getOilNo() {
            return oilNo;
        }

        public void setOilNo(int oilNo) {
            this.oilNo = oilNo;
        }

        public String getOilName() {
            return oilName;
        }

        public void setOilName(String oilName) {
            this.oilName = oilName;
        }

        public String getPriceYfq() {
            return priceYfq;
        }

        public void setPriceYfq(String priceYfq) {
            this.priceYfq = priceYfq;
        }

        public String getPriceOfficial() {
            return priceOfficial;
        }

        public void setPriceOfficial(String priceOfficial) {
            this.priceOfficial = priceOfficial;
        }

        public List<GunNosBean> getGunNos() {
            return gunNos;
        }

        public void setGunNos(List<GunNosBean> gunNos) {
            this.gunNos = gunNos;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * 一把油枪，select 只在本地记录是否选中。
         */
        public static class GunNosBean {

            /**
             * gunNo is an int and reads 0 when unset.
             */
            private int gunNo;
            private boolean select;

            public int getGunNo() {
                return gunNo;
            }

            public void setGunNo(int gunNo) {
                this.gunNo = gunNo;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * 一类油品（1 汽油、2 柴油、3 天然气）及其油号，select 只在本地记录是否选中。
     */
    public static class OilTypeBean {

        private int type;
        private String name;
        /**
         * Holds references to grade beans; when they are the same objects as in oilPriceList, a
         * select flag set through one list shows in the other.
         */
        private List<OilPriceListBean> oilPriceListBeans;
        private boolean select;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<OilPriceListBean> getOilPriceListBeans() {
            return oilPriceListBeans;
        }

        public void setOilPriceListBeans(List<OilPriceListBean> oilPriceListBeans) {
            this.oilPriceListBeans = oilPriceListBeans;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
