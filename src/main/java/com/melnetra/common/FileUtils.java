/*
 * Reads a whole file into a String through a read-only memory map, and writes a String over a
 * file. Both helpers print and swallow exceptions instead of throwing them.
 */
package com.melnetra.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class FileUtils {
    /**
     * 读取本地文件到string
     */
    public static String readLocalFile(String url) {
        String result = null;
        File file = new File(url);
        try (FileInputStream in = new FileInputStream(file)) {
            FileChannel channel = in.getChannel();
            // Maps the full file length reported by the channel; an empty file maps zero bytes and
            // decodes to "".
            MappedByteBuffer buff = channel.map(FileChannel.MapMode.READ_ONLY, 0,
                    channel.size());
            // Decodes with the platform default charset, the same one FileWriter uses below, so
            // text written by stringToLocal reads back unchanged.
            result = Charset.defaultCharset().decode(buff).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null signals a missing or unreadable file, since the exception was swallowed.
        return result;
    }

    /**
     * 把string存入本地文件做临时缓存
     */
    public static void stringToLocal(String str, String path) {
        try {
            // FileWriter truncates any existing file at this path before writing.
            FileWriter fw = new FileWriter(path);
            fw.flush();
            fw.write(str);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
