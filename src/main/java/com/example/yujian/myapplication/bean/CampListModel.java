/*
 * Gson fills the fields by name from the learning-list reply. LearningCampActivity passes listdata
 * to CampLearningRvAdapter. On a tap it takes the row's outlineid and id as the lesson request's
 * id and studyid.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

/**
 * The camps being learned, as the server hands them out (times in seconds since 1970).
 */
public class CampListModel {
    /**
     * Stays null when the reply lacks listdata, because Gson leaves absent fields unset.
     */
    private List<ListdataBean> listdata;

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public static class ListdataBean {
        /**
         * The camp's id; it is sent as studyid when a row opens its lesson.
         */
        private int id;
        /**
         * Sent as id to OneCamplessVideoActivity when the row is tapped.
         */
        private int outlineid;
        private String studytitle;
        private long starttime;
        private long endtime;
        private long studytimea;
        private long studytimeb;
        /**
         * All time fields are longs in seconds, ready for TimeUtil's formatters, which multiply
         * them by 1000.
         */
        private long nowtime;
        private long starttimeoutline;
        private String teachname;
        private String teachimg;
        private String assistantname;
        private String assistantimg;
        private int status;
        private int isshelf;

        public int getId() {
            return id;
        }

        public int getOutlineid() {
            return outlineid;
        }

        public String getStudytitle() {
            return studytitle;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public long getStudytimea() {
            return studytimea;
        }

        public long getStudytimeb() {
            return studytimeb;
        }

        public long getNowtime() {
            return nowtime;
        }

        public long getStarttimeoutline() {
            return starttimeoutline;
        }

        public String getTeachname() {
            return teachname;
        }

        public String getTeachimg() {
            return teachimg;
        }

        public String getAssistantname() {
            return assistantname;
        }

        public String getAssistantimg() {
            return assistantimg;
        }

        public int getStatus() {
            return status;
        }

        public int getIsshelf() {
            return isshelf;
        }
    }
}
