/*
 * Downloads a URL to a file under external storage on a background thread while a progress dialog
 * is shown. The constructor resets the static readok flag to 0, shows the dialog and starts a
 * thread that runs DownFile. When DownFile returns or throws, the thread sets readok to 1 and
 * dismisses the dialog. Because readok is static, it tracks only the most recently started
 * download.
 */
package com.welvimex.mulin.v2.song;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Mydownurl {
    String url1 = "";

    String savepath1 = "";
    /**
     * 0 while the latest download runs, and 1 once its thread ends, whether the transfer worked or
     * failed.
     */
    static int readok = 0;
    Handler handler;
    private int DownedFileLength = 0;
    Dialog myDialog;
    public Mydownurl(String url,String savePath,Context context) {
        url1 = url;
        savepath1=savePath;
        DownedFileLength = 0;
        readok = 0;
        Log.d("myok1", " Mydownurl url1=" + url1);
        myDialog = ProgressDialog.show(context, "檔案下載中", savePath +"\n" + "請稍候...", true);
        new Thread() {
            public void run() {
                try {
                    DownFile(url1,savepath1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                readok = 1;
                myDialog.dismiss();
            }
        }.start();
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks and returns the bytes, or returns
     * null if opening or reading throws an IOException.
     */
    private byte[] downloadUrl(URL toDownload) {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[4096];
            int bytesRead;
            InputStream stream = toDownload.openStream();

            while ((bytesRead = stream.read(chunk)) > 0) {
                outstream.write(chunk, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outstream.toByteArray();
    }

    private OutputStream outputStream;
    private InputStream inputStream;
    private URLConnection connection;


    private void DownFile(String url,String savePathString) {
        // savePath is relative to the external storage root: "songs/a.mp3" becomes the root plus
        // "/songs/a.mp3". The file is created before the connection opens, so a connection that
        // fails to open can leave an empty file behind.
        String dir1 = Environment.getExternalStorageDirectory() + "/";
        savePathString=dir1+savePathString;
        Log.d("myok1", "savePathString =" + savePathString);
        File file = new File(savePathString);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            URL toDownload = new URL(url);
            connection = toDownload.openConnection();
            //超时
            if (connection.getReadTimeout() == 5) {
                Log.i("myok", "當前網路有問題");
                return;
            }
            inputStream = connection.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            // The loop reads to the end of the stream, so a reply without Content-Length is saved
            // whole and a connection that ends early stops the loop.
            int ch = 0;
            while ((ch = inputStream.read(buffer)) != -1) {
                // DownedFileLength totals the bytes written: chunks of 4096, 4096 and 1000 give
                // 9192.
                DownedFileLength += ch;
                outputStream.write(buffer, 0, ch);
                Log.d("myok", "readlen=" + ch);
                Log.d("myok", "DownedFileLength=" + DownedFileLength);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
