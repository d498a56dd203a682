/*
 * Static helpers that create, look up, delete and list files on external storage. Each path-taking
 * method except the listing ones first checks whether the string starts with the storage root; if
 * so it is used as given, otherwise it is joined under that root. Creation methods make missing
 * parent folders through createDir. The listing methods turn each directory entry into a FileModel
 * holding its name, its path and a MediaPlayer duration in seconds.
 */
package com.velnozo.smartsyllabus.file;

import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileManager {

    /**
     * Root used to resolve relative paths; it is read once when the class loads.
     */
    private static File SD_CARD = Environment.getExternalStorageDirectory();

    /**
     * 创建文件夹(根目录的进入绝对路径 例如创建 sdcard/smartSchedule
     * 则传入的参数是/sdcard/smartSchedule)
     *
     * @param dirName 文件夹路径
     */
    public static boolean createDir(String dirName) {
        File dir;
        // Concatenating with "" turns the File into its path string for the prefix test;
        // "smartSchedule" does not match, so it becomes the root plus "/smartSchedule".
        if (dirName.startsWith(SD_CARD + "")) {
            dir = new File(dirName);
        } else {
            dir = new File(SD_CARD + File.separator + dirName);
        }
        // Returns true only when this call created the directory; an existing directory, or a
        // failed mkdirs, yields false.
        boolean flag = false;
        if (!dir.exists()) {
            flag = dir.mkdirs();

        }
        return flag;

    }

    /**
     * @param filename 文件名
     */
    public static File isFileExiet(String dir, String filename) {
        // Looks up filename inside dir after the same root resolution and returns the File only
        // when it exists, otherwise null; nothing is created.
        File file;
        if (dir.startsWith(SD_CARD + "")) {
            file = new File(dir, filename);
        } else {
            file = new File(SD_CARD + File.separator + dir, filename);
        }
        if (!file.exists()) {
            file = null;
        }

        return file;
    }

    /**
     * Resolves the path like the other helpers and returns the File when something already exists
     * there, or null; no file or folder is made.
     */
    public static File createEmptyFile(String dir) {
        File file;
        if (dir.startsWith(SD_CARD + "")) {
            file = new File(dir);
        } else {
            file = new File(SD_CARD + File.separator + dir);
        }
        if (!file.exists()) {
            file = null;
        }

        return file;
    }

    /**
     * 创建文件
     */
    public static File createFile(String dir, String filename) {
        // An existing file is returned as is. The result of createDir is ignored, so a failure
        // shows only through createNewFile's exception.
        File file;
        if (dir.startsWith(SD_CARD + "")) {
            file = new File(dir, filename);
        } else {
            file = new File(SD_CARD + File.separator + dir, filename);
        }
        // Parent directories are created first so createNewFile has somewhere to write. When the
        // file can't be created the IOException is printed and null is returned.
        if (!file.exists()) {
            createDir(file.getParent());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * 新建文件(绝对路径)
     */
    public static File createFile(String dirName) {
        // Same as the two-argument form, but takes the whole path in one string and prints a
        // message to standard output when the file already exists.
        File file;
        if (dirName.startsWith(SD_CARD + "")) {
            file = new File(dirName);
        } else {
            file = new File(SD_CARD + File.separator + dirName);
        }

        if (!file.exists()) {
            createDir(file.getParent());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        } else {
            System.out.println("文件已经存在");
        }
        return file;
    }

    /**
     * 删除文件夹(绝对路径，此路径的相对路径)
     *
     * @param dirName 文件夹名
     */
    public static boolean deleteDir(String dirName) {
        // Clears the folder depth first: plain files are deleted directly, and subfolders are
        // recursed into by path, then deleted once empty.
        File dir;
        if (dirName.startsWith(SD_CARD + "")) {
            dir = new File(File.separator + dirName);
        } else {
            dir = new File(SD_CARD + File.separator + dirName);
        }

        // The result is that of deleting the top folder itself: false when the path is not a
        // directory, or when any entry inside was left behind.
        boolean flag = false;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else if (files[i].isDirectory()) {
                    deleteDir(files[i].getPath());
                    files[i].delete();
                }
            }
            flag = dir.delete();
        }
        return flag;
    }

    /**
     * Deletes filename inside dir; returns true only if the file existed and was removed.
     */
    public static boolean deleteFile(String dir, String filename) {
        File file;
        if (dir.startsWith(SD_CARD + "")) {
            file = new File(File.separator + dir, filename);
        } else {
            file = new File(SD_CARD + File.separator + dir, filename);
        }
        boolean flag = false;
        if (file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * Deletes whatever sits at the resolved path and returns false when nothing is there or the
     * deletion fails; File.delete removes a folder only when it is empty.
     */
    public static boolean deleteFile(String dir) {
        File file;
        if (dir.startsWith(SD_CARD + "")) {
            file = new File(File.separator + dir);
        } else {
            file = new File(SD_CARD + File.separator + dir);
        }
        boolean flag = false;
        if (file.exists()) {
            flag = file.delete();
        }

        return flag;
    }

    /**
     * 获取文件列表(绝对路径)
     */
    public static List<FileModel> getFileList(String rootPath) {
        // Uses rootPath as given, without joining it under the storage root.
        File rootFile = new File(rootPath);
        // Returns null when the path is not a readable directory, and an empty list when the
        // directory is empty. The list is not sorted.
        List<FileModel> fileList = null;
        File[] files = rootFile.listFiles();
        if (files != null) {
            fileList = new ArrayList<FileModel>();
            for (int i = 0; i < files.length; i++) {
                FileModel model = new FileModel();
                model.setFileName(files[i].getName());
                model.setFilePath(files[i].getPath());

                //播放时间
                MediaPlayer player = new MediaPlayer();
                // A MediaPlayer is prepared on each entry only to read its length, then released.
                // Failures are printed, and the duration is read anyway.
                try {
                    player.setDataSource(files[i].getPath());
                    player.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // getDuration reports milliseconds, so integer division keeps whole seconds:
                // 125400 becomes 125.
                model.setDuration(player.getDuration() / 1000);
                // Each player's native resources are freed before the next entry gets a new one.
                player.release();
                fileList.add(model);
            }
        }
        return fileList;
    }

    /**
     * 获取文件夹下的目录和文件并去掉隐藏文件
     */
    public static List<FileModel> getFileListWithOutHide(String rootPath) {
        // Unlike getFileList, this checks that storage is mounted, drops dot-prefixed names and
        // sorts the result.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        // Returns null when storage is not mounted or the path is not a readable directory.
        List<FileModel> fileList = null;
        if (sdCardExist) {
            File rootFile = new File(rootPath);
            File[] files = rootFile.listFiles();
            if (files != null) {
                fileList = new ArrayList<FileModel>();
                for (int i = 0; i < files.length; i++) {

                    // Names such as ".nomedia" are skipped, so hidden files and hidden folders
                    // both drop out.
                    if (!files[i].getName().startsWith(".")) {
                        FileModel model = new FileModel();
                        model.setFileName(files[i].getName());
                        model.setFilePath(files[i].getPath());

                        //获取播放时长
                        MediaPlayer player = new MediaPlayer();
                        try {
                            player.setDataSource(files[i].getPath());
                            player.prepare();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        model.setDuration(player.getDuration() / 1000);
                        player.release();

                        fileList.add(model);

                    }

                }
            }
            // Only a non-null, non-empty list is sorted, in FileCompare's case-insensitive name
            // order.
            FileCompare fileCompare = new FileCompare();
            if (fileList != null && !fileList.isEmpty()) {
                Collections.sort(fileList, fileCompare);
            }
        }
        return fileList;
    }
}
