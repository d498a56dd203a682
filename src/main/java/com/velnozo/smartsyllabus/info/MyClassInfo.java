/*
 * Serializable record of one timetable course: id, name, place, several int fields, an RGB color
 * split into three ints, a note flag, a message type, and a timetable index with two display
 * strings. It also declares int constants and renders its main fields as a "div"-separated string.
 */
package com.velnozo.smartsyllabus.info;

import java.io.Serializable;

public class MyClassInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets stored instances still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stays -1 until setId is called.
     */
    private int id = -1;
    private String name;
    private String place;
    private int classNum;
    private int nextWeek;
    /**
     * Color is kept as three separate int channels, each set on its own.
     */
    private int r;
    private int g;
    private int b;
    /**
     * CLICKED/LONGPRESS and TYPE_BIGCLASS/TYPE_LITTLECLASS reuse the values 1 and 2, so an int
     * alone does not show which group it belongs to.
     */
    public static final int CLICKED = 2;
    public static final int LONGPRESS = 1;
    private int msgType;
    public static final int TYPE_BIGCLASS = 1;
    public static final int TYPE_LITTLECLASS = 2;
    private int nextClass;
    private boolean haveNote;
    public static final int TIME_ALL = 3;
    public static final int TIME_SINGLE = 4;
    public static final int TIME_DOUBLE = 5;
    /**
     * Single timetable position: the warning dialog derives day and period from it, and
     * MyClassInfoCompare sorts by it.
     */
    private int index;
    private String whichClass;
    private String whichWeek;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getNextWeek() {
        return nextWeek;
    }

    public void setNextWeek(int nextWeek) {
        this.nextWeek = nextWeek;
    }

    public int getR() {
        return r;
    }

    public void setR(int color) {
        this.r = color;
    }

    public int getG() {
        return g;
    }

    public void setG(int color) {
        this.g = color;
    }

    public int getB() {
        return b;
    }

    public void setB(int color) {
        this.b = color;
    }

    public int getNextClass() {
        return nextClass;
    }

    public void setNextClass(int nextClass) {
        this.nextClass = nextClass;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isHaveNote() {
        return haveNote;
    }

    public void setHaveNote(boolean haveNote) {
        this.haveNote = haveNote;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWhichClass() {
        return whichClass;
    }

    public void setWhichClass(String whichClass) {
        this.whichClass = whichClass;
    }

    public String getWhichWeek() {
        return whichWeek;
    }

    public void setWhichWeek(String whichWeek) {
        this.whichWeek = whichWeek;
    }

    @Override
    public String toString() {
        // Joins index, name, place, whichClass, whichWeek, r, g and b with "div"; other fields are
        // omitted and null strings print as "null", so index 9, name "Math", null place starts
        // "9divMathdivnull".
        return index + "div" + name + "div" + place + "div" + whichClass + "div" + whichWeek + "div" + r + "div"
                + g + "div" + b;
    }
}
