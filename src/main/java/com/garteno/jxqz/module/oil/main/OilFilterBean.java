/*
 * Holds the filter choices for oil stations as two lists. One is gas types, each with an id and a
 * name. The other is oil numbers grouped by an oil_type string, where each group carries its own
 * list of OilNosBean entries. Both leaf types have a select flag that starts as false, so
 * selection state is kept on the objects themselves.
 */
package com.garteno.jxqz.module.oil.main;

import java.util.List;

public class OilFilterBean {

    /**
     * Null until set. The getters return the stored list as is, so changes made through the
     * returned list change this bean.
     */
    private List<GasTypeBean> gasType;

    private List<OilNoBean> oilNo;

    public List<OilNoBean> getOilNo() {
        return oilNo;
    }

    public void setOilNo(List<OilNoBean> oilNo) {
        this.oilNo = oilNo;
    }

    public List<GasTypeBean> getGasType() {
        return gasType;
    }

    public void setGasType(List<GasTypeBean> gasType) {
        this.gasType = gasType;
    }

    public static class GasTypeBean {
        /**
         * Selection state for this gas type; it stays false until setSelect is called.
         */
        private boolean select;
        private String id;
        private String name;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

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
    }

    public static class OilNoBean {
        /**
         * The group key. Each OilNosBean inside also has its own oil_type field, and nothing here
         * keeps the two in step.
         */
        private String oil_type;

        private List<OilNosBean> oil_nos;

        public String getOil_type() {
            return oil_type;
        }

        public void setOil_type(String oil_type) {
            this.oil_type = oil_type;
        }

        public List<OilNosBean> getOil_nos() {
            return oil_nos;
        }

        public void setOil_nos(List<OilNosBean> oil_nos) {
            this.oil_nos = oil_nos;
        }

        public static class OilNosBean {
            private String oil_no;
            private String oil_name;
            private String oil_type;
            private boolean select;

            public String getOil_type() {
                return oil_type;
            }

            public void setOil_type(String oil_type) {
                this.oil_type = oil_type;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getOil_name() {
                return oil_name;
            }

            public void setOil_name(String oil_name) {
                this.oil_name = oil_name;
            }

            public String getOil_no() {
                return oil_no;
            }

            public void setOil_no(String oil_no) {
                this.oil_no = oil_no;
            }
        }
    }
}
