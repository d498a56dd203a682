package com.velnozo.smartsyllabus.info;

/**
 * Holds a span as a start and a stop, each given as a year plus a day number within that year. It
 * has getters, setters and a bracketed toString for logging.
 */
public class MyTimeInfo {
    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartDayOfYear() {
        return startDayOfYear;
    }

    public void setStartDayOfYear(int startDayOfYear) {
        this.startDayOfYear = startDayOfYear;
    }

    public int getStopYear() {
        return stopYear;
    }

    public void setStopYear(int stopYear) {
        this.stopYear = stopYear;
    }

    public int getStopDayOfYear() {
        return stopDayOfYear;
    }

    public void setStopDayOfYear(int stopDayOfYear) {
        this.stopDayOfYear = stopDayOfYear;
    }

    @Override
    public String toString() {
        return "MyTimeInfo [startYear=" + startYear + ", startDayOfYear=" + startDayOfYear + ", stopYear=" + stopYear + ", stopDayOfYear=" + stopDayOfYear
                + "]";
    }

    /**
     * These package-private fields default to 0, so an unset bound prints as year 0, day 0.
     */
    int startYear;
    int startDayOfYear;
    int stopYear;
    int stopDayOfYear;
}
