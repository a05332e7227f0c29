/*
 * Holds a category tree one level deep: each top category has an id, a name and a list of child
 * categories, plus UI flags that start false.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class LeftTabModel {

    private List<CategorysBean> categorys;

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    public static class CategorysBean {

        public boolean isVisible;
        /**
         * Unlike isVisible and the children's public ischeck, this flag is private, changed only
         * through setIscheck and read back with ischeck().
         */
        private boolean ischeck;
        private String category_id;
        private String category_name;
        private List<ChildrenBean> children;

        public boolean ischeck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            public boolean ischeck;
            private String category_id;
            private String category_name;

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }
        }
    }
}
