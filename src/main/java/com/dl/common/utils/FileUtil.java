/*
 * Defines the app's directories under external storage and writes downloaded response bodies to
 * files. The static block creates both directories the first time the class is loaded.
 * getRecordDir creates the record directory again on every call in case it has been removed since.
 */
package com.dl.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件相关。
 * ROOT_PATH：外部存储下的 Sprout 目录；
 * DATA_FILE_PATH：本地监护记录（xxx_fhr.json、xxx.mp3、xxx.wav）所在目录，与 getRecordDir() 是同一个目录；
 * DOWN_FILE_PATH：下载的服务端记录缓存目录。
 * 这几个路径都以分隔符结尾，可以直接拼文件名；目录不存在时会创建。
 */
public class FileUtil {

    /**
     * Resolved once, when the class loads, from Environment.getExternalStorageDirectory(); a later
     * change of storage is not picked up.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Sprout" + File.separator;

    public static final String DATA_FILE_PATH = ROOT_PATH + "record" + File.separator;

    public static final String DOWN_FILE_PATH = ROOT_PATH + "download" + File.separator;

    static {
        mkdirs(DATA_FILE_PATH);
        mkdirs(DOWN_FILE_PATH);
    }

    /**
     * 本地监护记录目录（即 DATA_FILE_PATH），不存在时创建
     */
    public static File getRecordDir() {
        return mkdirs(DATA_FILE_PATH);
    }

    private static File mkdirs(String path) {
        File dir = new File(path);
        // The result of mkdirs() is ignored because it returns false both on failure and when the
        // directory already exists; the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    /**
     * 删除文件，返回是否已删除
     */
    public static boolean delFile(File file) {
        return file.delete();
    }

    /**
     * 把下载的内容写到 path（上级目录不存在时创建），写完关闭 body，返回写好的文件
     */
    public static File saveFile(String path, ResponseBody body) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // try-with-resources closes the body's stream and the output file even when a read or
        // write throws, and the IOException still reaches the caller.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream. Only the bytes just read are written, so a
            // short final chunk carries no stale bytes from the 8 KB buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
