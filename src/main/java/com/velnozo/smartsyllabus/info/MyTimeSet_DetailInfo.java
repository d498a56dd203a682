package com.velnozo.smartsyllabus.info;

/**
 * Plain holder for one period's index, start time and duration; no units are fixed here.
 */
public class MyTimeSet_DetailInfo {
    int classIndex;
    int classStartTime;
    int classDuration;
    public int getClassIndex() {
        return classIndex;
    }
    public void setClassIndex(int classIndex) {
        this.classIndex = classIndex;
    }
    public int getClassStartTime() {
        return classStartTime;
    }
    public void setClassStartTime(int classStartTime) {
        this.classStartTime = classStartTime;
    }
    public int getClassDuration() {
        return classDuration;
    }
    public void setClassDuration(int classDuration) {
        this.classDuration = classDuration;
    }
    @Override
    public String toString() {
        // Joins the three ints with an apostrophe, so index 3, start 480 and duration 45 give
        // "3'480'45".
        return classIndex + "'" + classStartTime + "'" + classDuration;
    }
}
