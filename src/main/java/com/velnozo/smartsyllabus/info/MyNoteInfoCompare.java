/*
 * Orders notes by firstTime in descending order because o2 is compared to o1, so a note at 200
 * precedes one at 100.
 */
package com.velnozo.smartsyllabus.info;

import java.util.Comparator;

public class MyNoteInfoCompare implements Comparator<MyNoteInfo> {

    @Override
    public int compare(MyNoteInfo o1, MyNoteInfo o2) {
        Long o1ID = o1.getFirstTime();
        Long o2ID = o2.getFirstTime();
        return o2ID.compareTo(o1ID);
    }

}
