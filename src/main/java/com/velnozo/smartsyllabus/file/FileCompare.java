/*
 * Orders FileModel entries alphabetically by file name, ignoring case, so "b.mp3" sorts after
 * "A.mp3".
 */
package com.velnozo.smartsyllabus.file;

import java.util.Comparator;

public class FileCompare implements Comparator<FileModel> {

	@Override
	public int compare(FileModel lsh, FileModel rsh) {
		return lsh.getFileName().compareToIgnoreCase(rsh.getFileName());
	}

}
