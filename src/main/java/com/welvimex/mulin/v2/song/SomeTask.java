/*
 * Sends a form-encoded POST on a background thread and hands the response text to a listener, and
 * separately downloads a file to external storage and opens it as an Android package.
 * doInBackground takes the endpoint in urls[0] and the payload in urls[1], and returns the body,
 * null, or a fixed message string. Any IOException it records in mException makes onPostExecute
 * call onFailure instead of onSuccess. Update blocks its calling thread and shares only mContext
 * with the task.
 */
package com.welvimex.mulin.v2.song;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SomeTask extends AsyncTask<String, Void, String> {
    /**
     * Assigned from a raw-typed constructor parameter; when null, onPostExecute delivers nothing.
     */
    private OnEventListener<String> mCallBack;
    private Context mContext;
    /**
     * Set by doInBackground on an IOException, including one from closing the reader, and never
     * reset. onPostExecute uses it to choose onFailure over onSuccess.
     */
    public Exception mException;

    public SomeTask(Context context, OnEventListener listener) {
        this.mCallBack = listener;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Without a network this returns a message string, not null. mException stays null, so the
        // caller receives it through onSuccess.
        if (!func.isnetok()) {
            return "沒有網路";
        }
        // Needs at least two arguments. A missing urls[1] throws ArrayIndexOutOfBoundsException,
        // which the Throwable branch cleans up and rethrows.
        JLog.d("myok", "params[0]=" + urls[0]);
        BufferedReader reader = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urls[0]);
            Log.d("myok", "new URL");
            urlConnection = (HttpURLConnection) url.openConnection();
            Log.d("myok", "url.openConnection 1");
            urlConnection.setRequestMethod("POST");
            // Allows 5 seconds per read and 10 seconds to connect.
            urlConnection.setReadTimeout(5000);
            Log.d("myok", "url.openConnection 2");
            urlConnection.setConnectTimeout(10000);
            Log.d("myok", "url.openConnection 3");
            urlConnection.setDoInput(true);
            // Required for getOutputStream to allow writing the request body.
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            String strUrl = urls[1];
            urlConnection.setRequestProperty("accept-charset", "UTF-8");
            urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            // The whole payload is encoded as one field value, so "a b&c" becomes "a+b%26c" and
            // the body is "postdata=a+b%26c".
            String strUrlEncoded = URLEncoder.encode(strUrl, "UTF-8");
            Log.d("myok", "strUrlEncoded=" + strUrlEncoded);
            Log.d("myok", "DDD" + String.format("postdata=%s", strUrlEncoded));
            writer.write(String.format("postdata=%s", strUrlEncoded));
            // Closing flushes the body before getResponseCode sends the request and reads the
            // status.
            writer.close();
            int retcode = urlConnection.getResponseCode();
            Log.d("myok", "url.openConnection 4");
            // Only status 200 reads a body. Any other code returns a fixed message string, which
            // still arrives via onSuccess.
            if (retcode == HttpURLConnection.HTTP_OK) {
                Log.d("myok", "urlConnection.connect");
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    return null;
                }
                // No charset is given, so the response is decoded with the platform default.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                JLog.d("myok", "result start");
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // readLine strips line endings and each line gets "\n" back, so a body "ok"
                    // with no final newline returns "ok\n".
                    buffer.append(line + "\n");
                    JLog.d("myok", "result=" + buffer);
                }
                JLog.d("myok", "result done");
                // An empty body yields null. That null goes to onSuccess unless closing the reader
                // failed.
                if (buffer.length() == 0) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Log.e("myok", "Error closing stream", e);
                            this.mException = e;
                        }
                    }
                    return null;
                }
                String mResult = buffer.toString();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("myok", "Error closing stream", e);
                        this.mException = e;
                    }
                }
                return mResult;
            }
            Log.d("myok", "retcode=" + retcode);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return "網路聯接失敗";
        } catch (IOException ex) {
            this.mException = ex;
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("myok", "Error closing stream", e);
                    this.mException = e;
                }
            }
            return null;
        } catch (Throwable th) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("myok", "Error closing stream", e);
                    this.mException = e;
                }
            }
            throw th;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (mCallBack != null) {
            if (mException == null) {
                mCallBack.onSuccess(s);
            } else {
                mCallBack.onFailure(mException);
            }
        }
    }

    /**
     * Runs a blocking GET on the caller's thread and overwrites download/app.apk under external
     * storage. It then starts a view intent with the package MIME type. FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity Context start it. An IOException ends the method without starting the
     * intent.
     */
    public void Update(String strURL) {
        String saveDir;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();
            saveDir = Environment.getExternalStorageDirectory() + "/download/";
            File file = new File(saveDir);
            file.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(file, "app.apk"));
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();
            Intent openfile = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(file, "app.apk")), "application/vnd.android.package-archive");
            mContext.startActivity(openfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (IOException e) {
        }
    }
}
