/*
 * Static helpers for app storage: they build directory chains under external or app-private
 * storage, derive database file paths from the last segment of the package name, copy files, test
 * for existence, list assets and start a package-install intent. get_db_filename and
 * get_dbcfg_filename go through get_package_end and gethomedir, so asking for a path also creates
 * the directories on the way. Diagnostics go to JLog under the tag "myok".
 */
package com.welvimex.mulin.v2.song;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class myfile {

    /**
     * Only logs three directories. If external storage is not mounted, all three stay null and
     * null is logged.
     */
    public void getSDPath() {
        File sdDir = null;
        File sdDir1 = null;
        File sdDir2 = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录

            sdDir1 = Environment.getDataDirectory();
            sdDir2 = Environment.getRootDirectory();

        }
        JLog.d("myok", "getExternalStorageDirectory():   " + sdDir);
        JLog.d("myok", "getDataDirectory():  " + sdDir1);
        JLog.d("myok", "getRootDirectory():  " + sdDir2);

    }

    public static void install(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * mkdir creates only the last level, so the parent must already exist; its result is not
     * checked.
     */
    public static void isExist(String dbPath) {
        File file = new File(dbPath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Also returns true when the path is a directory.
     */
    public static boolean fileExists(String strFile) {
        File f = new File(strFile);
        if (f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 复制文件
     * 执行复制任务
     */
    public static boolean fileCopy(String strFileOld, String strFileNew) throws IOException {
        // When the source is missing, it returns false before the destination is opened or
        // created.
        if (!fileExists(strFileOld)) {
            JLog.d("myok", "原始文件不存在");
            return false;
        }
        FileInputStream in = new FileInputStream(new File(strFileOld));
        byte[] buffer = new byte[1024];
        int c;
        // Opening the output creates the target or truncates an existing one.
        FileOutputStream out = new FileOutputStream(new File(strFileNew));
        while ((c = in.read(buffer)) != -1) {
            // Writing c bytes, not the whole buffer, keeps a short final read from adding stale
            // bytes.
            out.write(buffer, 0, c);
        }
        in.close();
        out.close();
        return true;
    }

    public static String get_package_end() {
        String packname = Myapp1.getPack_na().toString();
        JLog.d("myok", " MainApplication packname=" + packname);
        int lastIndexOf = packname.lastIndexOf(".");
        // For example, "com.x.song" has its last dot at index 5 and yields "song"; with no dot,
        // lastIndexOf gives -1 and the whole name is returned.
        String ss3 = packname.substring(lastIndexOf + 1);
        JLog.d("myok"," ss3="+ss3);
        return ss3;
    }

    public static String get_db_filename() {
        String ss3 = get_package_end();
        // The txt, img and mp4 directories are created as a side effect; only the db path is
        // returned, such as <home>/song/db/song.db.
        String txt_dir = gethomedir( ss3 + "/txt");
        String txt_dircfg= txt_dir + "/download.txt";
        String img_dir = gethomedir( ss3 + "/img");
        String img_dircfg= img_dir + "/download.jpg";
        String mp4_dir = gethomedir( ss3 + "/mp4");
        String mp4_dircfg= mp4_dir + "/download.mp4";
        String db_dir = gethomedir( ss3 + "/db");
        String db_name=db_dir+ "/" +ss3+".db";
        return db_name;
    }

    public static String get_dbcfg_filename() {
        String ss3 = get_package_end();
        String db_dir = gethomedir( ss3 + "/db");
        // Shares the db directory with get_db_filename but uses the fixed name dbcfg.db.
        String db_name=db_dir+ "/dbcfg.db";
        return db_name;
    }

    public static String gethomedir(String path) {
        String dirPath = "";
        File file1 = null;
        File file_sd = null;
        // Below Android 10 the root is shared external storage; from Android 10 on it is the
        // app-specific external files directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            file_sd = Environment.getExternalStorageDirectory();
        else {
            file_sd = Myapp1.getContext().getExternalFilesDir(null);// app-specific external files directory
        }

        // An empty path still splits into one empty element, so gethomedir("") returns the root
        // with a trailing "/".
        String[] arr1 = path.split("/");

        dirPath = file_sd.getPath();
        if (arr1.length > 0) {
            // One mkdir per level, top down: "song/db" first creates <root>/song and then
            // <root>/song/db.
            for (int ii = 0; ii < arr1.length; ii++) {
                dirPath = dirPath + "/" + arr1[ii];
                file1 = new File(dirPath);
                if (!file1.exists())
                    file1.mkdir(); // 沒資料夾就建一個新的
            }
        }
        JLog.d("myok", "gethomedir()=" + dirPath);
        return dirPath; // 返回SD卡路徑
    }

    public static String getmydatapath(String path) {
        String dirPath = "";
        File file1 = null;

        dirPath = Myapp1.getContext().getFilesDir().getPath();
        // Unlike gethomedir, an empty path is checked here, so it returns the internal files
        // directory unchanged.
        if (!path.equals("")) {
            String[] arr1 = path.split("/");
            if (arr1.length > 0) {
                for (int ii = 0; ii < arr1.length; ii++) {
                    dirPath = dirPath + "/" + arr1[ii];
                    file1 = new File(dirPath);
                    if (!file1.exists())
                        file1.mkdir(); // 沒資料夾就建一個新的
                }
            }
        }
        JLog.d("myok", "getmydatapath()=" + dirPath);
        return dirPath; // 返回內部儲存路徑
    }

    public static String[] assfile(String path) {
        String[] list0 = {};
        try {
            // Lists entries under an asset folder. On IOException the empty array set above is
            // returned instead of throwing.
            list0 = Myapp1.getContext().getAssets().list(path);
            for (int ii = 0; ii < list0.length; ii++) {
                JLog.d("myok", "list" + ii + "=" + list0[ii]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            JLog.d("myok", "MainApplication.getContext().getAssets().list=" + e.getMessage());
        }
        return list0;
    }

    private static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        // Reads one byte at a time until -1. The input stream is left open for the caller to
        // close.
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

}
