/*
 * Groups three lists from one reply, each of a nested type: houses, repair categories and visit
 * time slots. Every class implements Serializable, so a whole bean with its lists can go into an
 * Intent extra or a Bundle. Any type added to these lists must be Serializable as well, and so
 * must the runtime List objects, or writing the bean fails at runtime.
 */
package com.garteno.jxqz.module.community.repair;

import java.io.Serializable;
import java.util.List;

/**
 * 社区报修页的数据：住户的房屋、报修项目和可预约的上门时间。
 */
public class CommunityRepairBean implements Serializable {

    /**
     * All three lists are null until set, and the getters return them as is, not copies.
     */
    private List<HouseBean> house;
    private List<CategoryBean> category;
    private List<TimeBean> time;

    public List<HouseBean> getHouse() {
        return house;
    }

    public void setHouse(List<HouseBean> house) {
        this.house = house;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public List<TimeBean> getTime() {
        return time;
    }

    public void setTime(List<TimeBean> time) {
        this.time = time;
    }

    /**
     * Holds only display parts of an address: community name, building, unit and door number, all
     * strings.
     */
    public static class HouseBean implements Serializable {

        private String store_name;
        private String floor_number;
        private String unit_number;
        private String house_number;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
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
    }

    /**
     * 报修项目，selected 只在本地记录是否选中。
     */
    public static class CategoryBean implements Serializable {

        /**
         * Kept as a string.
         */
        private String id;
        private String category_name;
        /**
         * Not transient, so a selection made on the page survives when the bean is serialized and
         * passed on. Nothing here limits how many categories are selected.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 可选的上门时间段，selected 只在本地记录是否选中。
     */
    public static class TimeBean implements Serializable {

        private String id;
        private String title;
        /**
         * Not transient, so it is serialized along with the slot. Nothing here keeps only one slot
         * selected.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
