/*
 * Orders MyClassTimeInfo entries by start time, smallest first, comparing the values as boxed
 * Integers.
 */
package com.velnozo.smartsyllabus.info;

import java.util.Comparator;

public class MyClassTimeInfoCompare implements Comparator<MyClassTimeInfo> {

    @Override
    public int compare(MyClassTimeInfo o1, MyClassTimeInfo o2) {
        Integer o1ID = o1.getStartTime();
        Integer o2ID = o2.getStartTime();
        return o1ID.compareTo(o2ID);
    }

}
