/*
 * Read-only wallet summary: balance and phone text, an int has_payPwd, and one nested advert with
 * type, image, goods id and url. has_payPwd is an int, so a missing value reads as 0; balance is
 * text and needs parsing before arithmetic.
 */
package com.garteno.jxqz.http.bean;

public class WalletBean {

    private String balance;
    private String phone;
    private int has_payPwd;
    private AdvertBean advert;

    public String getBalance() {
        return balance;
    }

    public String getPhone() {
        return phone;
    }

    public int getHas_payPwd() {
        return has_payPwd;
    }

    public AdvertBean getAdvert() {
        return advert;
    }

    public static class AdvertBean {

        private String type;
        private String advert_img;
        private String goods_id;
        private String url;

        public String getType() {
            return type;
        }

        public String getAdvert_img() {
            return advert_img;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
