/*
 * Gson fills these fields from the lesson replies read by BaseNormalFragment.changeBtn and
 * OneCamplessVideoActivity. Field names must match the JSON keys exactly, KQ included.
 */
package com.example.yujian.myapplication.bean;

/**
 * A lesson, as the server hands it out (times in seconds since 1970).
 */
public class LessonList3 {
    private int id;
    private String className;
    private int classType;
    /**
     * Kept as a string because changeBtn compares it with "0", "2", "3" and "4" and also treats
     * null and empty as their own case.
     */
    private String isStudy;
    private int KQ;
    /**
     * changeBtn compares startTime and endTime with the current time in seconds, so they must be
     * seconds, not milliseconds.
     */
    private long startTime;
    private long endTime;
    private int flownum2;
    private int infactEnrollNum;
    private String changenum;
    private String classcover;
    private String directPlayUrl;
    private String videoUrl;

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public int getClassType() {
        return classType;
    }

    public String getIsStudy() {
        return isStudy;
    }

    public int getKQ() {
        return KQ;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFlownum2() {
        return flownum2;
    }

    public int getInfactEnrollNum() {
        return infactEnrollNum;
    }

    public String getChangenum() {
        return changenum;
    }

    public String getClasscover() {
        return classcover;
    }

    public String getDirectPlayUrl() {
        return directPlayUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
