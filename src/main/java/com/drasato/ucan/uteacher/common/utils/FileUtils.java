/*
 * Creates files at the root of external storage and reads whole text files as GBK; both methods
 * report I/O errors only by printing stack traces.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Returns null when HardwareUtils reports the card unusable; otherwise it returns the File
     * even if creation failed, so callers should check exists().
     */
    public static File createFileInSD(String fileName) {
        File file = null ;
        if (HardwareUtils.isSdcardValid()){
            File dir = new File(Environment.getExternalStorageDirectory() + "");
            // mkdirs only covers the storage root, so a nested name like "a/b.txt" gets no parent
            // folder, and createNewFile then fails and is caught.
            file = new File(dir + "/" + fileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }else{
            // SDCard是无法使用
        }
        return file ;
    }

    /**
     * 取文件内容string
     * @param path - 文件路径
     * @return text - string
     */
    public static String getText(String path) {
        // Returns "" for a missing or unreadable file, and whatever was read so far if reading
        // fails partway through.
        String str = "" ;
        BufferedReader input = null;
    	try {
    		input = new BufferedReader(new InputStreamReader(new FileInputStream(path), Charset.forName("gbk")));
            String line;
            while ((line = input.readLine()) != null) {
                // Every line, including the last, gets a trailing "\n", so a file containing
                // "a\r\nb" yields "a\nb\n".
                str += line + "\n" ;
            }
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
        	try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str ;
    }
}
