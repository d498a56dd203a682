/*
 * Sorts MyClassInfo ascending by timetable index, compared numerically, so index 3 precedes index
 * 10.
 */
package com.velnozo.smartsyllabus.info;

import java.util.Comparator;

public class MyClassInfoCompare implements Comparator<MyClassInfo> {

    @Override
    public int compare(MyClassInfo o1, MyClassInfo o2) {
        Integer o1ID = o1.getIndex();
        Integer o2ID = o2.getIndex();
        return o1ID.compareTo(o2ID);
    }

}
