/*
 * Holds one activity entry: an int picture, strings for title, people, sponsor intro, expiration
 * date, sponsor, address and date, a free flag and an int exercise status. Besides the empty
 * constructor there are three overloads. Each sets picture, title, address, date and exercise
 * status, and the larger ones add sponsor and then free. Fields not passed keep their defaults of
 * null, false or 0.
 */
package com.garteno.jxqz.data;

public class ActionData {
        private int picture;
        private String title;
        private String people;
        private String sponsorIntroduce;
        private String expirationDate;
        private String sponsor;
        private String address;
        private String date;
        private boolean free;
        private int exerciseStatus;

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getSponsorIntroduce() {
        return sponsorIntroduce;
    }

    public void setSponsorIntroduce(String sponsorIntroduce) {
        this.sponsorIntroduce = sponsorIntroduce;
    }

    public ActionData() {

            }
            /**
             * Leaves sponsor null and free false.
             */
            public ActionData(int picture, String title, String address, String date, int exerciseStatus) {
                        this.picture = picture;
                        this.title = title;
                        this.address = address;
                        this.date = date;
                        this.exerciseStatus = exerciseStatus;
                    }

    /**
     * Also sets sponsor. free stays false.
     */
    public ActionData(int picture, String title, String sponsor, String address, String date, int exerciseStatus) {
        this.picture = picture;
        this.title = title;
        this.sponsor = sponsor;
        this.address = address;
        this.date = date;
        this.exerciseStatus = exerciseStatus;
    }

            /**
             * The only constructor that sets free. people, sponsorIntroduce and expirationDate can
             * still be filled only through setters.
             */
            public ActionData(int picture, String title, String sponsor, String address, String date, boolean free, int exerciseStatus) {
                        this.picture = picture;
                        this.title = title;
                        this.sponsor = sponsor;
                        this.address = address;
                        this.date = date;
                        this.free = free;
                        this.exerciseStatus = exerciseStatus;
                    }

            public int getPicture() {
                        return picture;
                    }

            public void setPicture(int picture) {
                        this.picture = picture;
                    }

            public String getTitle() {
                        return title;
                    }

            public void setTitle(String title) {
                        this.title = title;
                    }

            public String getSponsor() {
                        return sponsor;
                    }

            public void setSponsor(String sponsor) {
                        this.sponsor = sponsor;
                    }

            public String getAddress() {
                        return address;
                    }

            public void setAddress(String address) {
                        this.address = address;
                    }

            public String getDate() {
                        return date;
                    }

            public void setDate(String date) {
                        this.date = date;
                    }

            public boolean isFree() {
                        return free;
                    }

            public void setFree(boolean free) {
                        this.free = free;
                    }

            public int getExerciseStatus() {
                        return exerciseStatus;
                    }

            public void setExerciseStatus(int exerciseStatus) {
                        this.exerciseStatus = exerciseStatus;
                    }

            public String getExpirationDate() {
                        return expirationDate;
                    }

            public void setExpirationDate(String expirationDate) {
                        this.expirationDate = expirationDate;
                    }

        }
