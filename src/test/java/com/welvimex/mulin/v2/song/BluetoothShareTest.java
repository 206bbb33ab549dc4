package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.util.UUID;

/** ble2 (Bluetooth print) and ble3 (share text). */
public class BluetoothShareTest extends SongTestBase {
    private static final String MAC = "00:11:22:AA:BB:CC";

    private static <T extends Activity> T start(Class<T> c, String text) {
        return Robolectric.buildActivity(c, new Intent().putExtra("EMPLOYEE_ID", text)).setup().get();
    }

    /** The chooser's ACTION_SEND text. */
    private static String sharedText(Activity a) {
        return shared(a).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Back asks; the positive button finishes. */
    private static void backAsksAndLeaves(Activity a, String text) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog d = dialog();
        assertEquals(text, dialogText(d));
        assertFalse(a.isFinishing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ble2FindsConnectsPrintsSharesAndLeaves() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ble2 b = start(ble2.class, "");
        String receipt = ((TextView) b.findViewById(R.id.TextView2)).getText().toString();
        assertTrue(receipt.startsWith("印表測試\n"));

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(printer).setName("PT-210");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idle();
        Spinner spinner = b.findViewById(R.id.spinner1);
        assertEquals("已配對:PT-210;" + MAC, spinner.getSelectedItem());

        b.findViewById(R.id.button3).performClick();
        BluetoothSocket socket = adapter.getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        assertTrue(socket.isConnected());

        b.findViewById(R.id.button1).performClick();
        byte[] expected = (receipt + "\n\n\n").getBytes("GB2312");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertArrayEquals(expected, sent);

        b.findViewById(R.id.button2).performClick();
        assertFalse(socket.isConnected());
        adapter.cancelDiscovery();
        b.findViewById(R.id.button2).performClick();
        assertTrue("not connected: scans again", adapter.isDiscovering());

        b.findViewById(R.id.button4).performClick();
        assertEquals(receipt + "\n\n\n", sharedText(b));
        backAsksAndLeaves(b, "離開印表::確定要離開？");
    }

    @Test
    public void ble3ShowsSharesAndLeaves() {
        ble3 b = start(ble3.class, "歌單分享\n1001 小城故事");
        assertEquals("歌單分享\n1001 小城故事", b.tv1.getText().toString());
        b.findViewById(1).performClick();
        assertEquals("歌單分享\n1001 小城故事", sharedText(b));
        backAsksAndLeaves(b, "歌單APP 分享::你要離開嗎?");
    }
}
