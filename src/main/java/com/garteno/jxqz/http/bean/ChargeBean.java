/*
 * ChargeBean has no fields of its own. ChargeData holds the option list, and each OptionBean
 * carries its amounts as text plus a local select flag.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class ChargeBean {
    public static class ChargeData {
        private List<OptionBean> option;

        public List<OptionBean> getOption() {
            return option;
        }

        public static class OptionBean {

            private String amount;
            private String is_first;
            private String qt_give_amount;
            private String rx_give_amount;
            /**
             * select starts false and changes only through setSelect; nothing here keeps at most
             * one option selected, so a caller picking one option must clear the others itself.
             */
            private boolean select;

            public String getAmount() {
                return amount;
            }

            public String getIs_first() {
                return is_first;
            }

            public String getQt_give_amount() {
                return qt_give_amount;
            }

            public String getRx_give_amount() {
                return rx_give_amount;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
