/*
 * Gson fills the private fields by name from the outline reply, and LearningCampDetailActivity
 * hands listdata to its adapter.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

/**
 * The outline of a camp: one entry per lesson (times in seconds since 1970).
 */
public class CampDetailOutLineModel {
    /**
     * Stays null when the reply has no listdata key, because Gson leaves absent fields unset.
     */
    private List<ListdataBean> listdata;

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public static class ListdataBean {
        private int id;
        private int studyid;
        private String outlinename;
        private long studytimea;
        private long studytimeb;

        public int getId() {
            return id;
        }

        public int getStudyid() {
            return studyid;
        }

        public String getOutlinename() {
            return outlinename;
        }

        public long getStudytimea() {
            return studytimea;
        }

        public long getStudytimeb() {
            return studytimeb;
        }
    }
}
