/*
 * Holds one entry of a file listing, its name, full path and playing length in whole seconds,
 * through plain getters and setters that do no checks.
 */
package com.velnozo.smartsyllabus.file;

/**
 * 文件列表中的一项：文件名、路径和播放时长(秒)
 */
public class FileModel {
	private String fileName;
	private String filePath;
	private int duration;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
