package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class txtfile extends Activity {
    private EditText editor;
    private static final String NOTES = "song_v1.txt";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Myapp1.init(this);
        setContentView(R.layout.txtfile);

        editor = (EditText) findViewById(R.id.editor);

        final Button close = (Button) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // The private file written in onPause is read when there is one, else the bundled asset.
            InputStream is = getFileStreamPath(NOTES).exists() ? openFileInput(NOTES) : this.getBaseContext().getAssets().open(NOTES);
            if (is != null) {
                // Both are UTF-8, as txtfile1 reads the asset.
                InputStreamReader isr = new InputStreamReader(is,"UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                String line;
                StringBuilder buffer = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // Every line gets "\n", so the text always ends with a newline even if the
                    // file did not.
                    buffer.append(line).append("\n");
                }
                is.close();
                editor.setText(buffer.toString());
            }
        } catch (FileNotFoundException e) {
            // asset missing: leave the editor empty
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), 2000).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // MODE_PRIVATE truncates, so each pause replaces the whole file. The writer uses the
            // platform default charset (UTF-8 on Android).
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(NOTES, MODE_PRIVATE));
            out.write(editor.getText().toString());
            out.close();
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), 2000).show();
        }
    }

}
