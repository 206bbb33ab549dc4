/*
 * Checks the two Bluetooth screens under Robolectric's shadow adapter, faking discovery by
 * broadcasting ACTION_FOUND for shadow devices. ble2 goes through finding printers, connecting off
 * the main thread, printing the receipt, disconnecting or rescanning, sharing and leaving. ble3
 * shows the passed text, appends the first device it hears and shares. For both, a broadcast sent
 * after destroy must leave the spinner's count unchanged.
 */
package com.welvimex.mulin.v2.song;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/** ble2 (Bluetooth print) and ble3 (share text). */
public class BluetoothShareTest extends SongTestBase {
    private static final String MAC = "00:11:22:AA:BB:CC";

    private static <T extends Activity> ActivityController<T> start(Class<T> c, String text) {
        // Both screens take their text from the EMPLOYEE_ID extra. setup runs the lifecycle
        // through resume, so receivers registered on start are live.
        return Robolectric.buildActivity(c, new Intent().putExtra("EMPLOYEE_ID", text)).setup();
    }

    /** Discovery reports a device with that address, name and bond state. */
    private void found(String mac, String name, int bond) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bond);
        // Sent as a broadcast so the screen's own receiver handles it the way it would handle a
        // real scan result.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        idle();
    }

    /** The chooser's ACTION_SEND text. */
    private static String sharedText(Activity a) {
        return shared(a).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Back asks; the positive button finishes. */
    private static void backAsksAndLeaves(Activity a, String text) {
        // Back goes straight to onKeyDown and must open a dialog instead of finishing.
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
        ActivityController<ble2> c = start(ble2.class, "");
        ble2 b = c.get();
        String receipt = ((TextView) b.findViewById(R.id.TextView2)).getText().toString();
        assertTrue(receipt.startsWith("印表測試\n"));

        found(MAC, "PT-210", BluetoothDevice.BOND_BONDED);
        Spinner spinner = b.findViewById(R.id.spinner1);
        // A bonded device is listed as 已配對:name;address and is selected at once.
        assertEquals("已配對:PT-210;" + MAC, spinner.getSelectedItem());
        found("00:11:22:AA:BB:CD", "PT-300", BluetoothDevice.BOND_NONE);
        spinner.setSelection(1);
        idle();
        found("00:11:22:AA:BB:CE", "PT-400", BluetoothDevice.BOND_NONE);
        assertEquals("a later device keeps the pick", "未配對:PT-300;00:11:22:AA:BB:CD", spinner.getSelectedItem());
        spinner.setSelection(0);
        idle();

        BluetoothSocket socket = adapter.getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).blockConnect(); // the printer takes its time to answer
        AtomicBoolean answered = new AtomicBoolean();
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            answered.set(true);
            shadowOf(socket).unblockConnect();
        }).start();
        b.findViewById(R.id.button3).performClick();
        // Checked right after the click, while the connect is still blocked, so the click must
        // have returned without waiting. waitFor then polls isconnect.
        assertFalse("the screen does not wait for the printer", answered.get());
        waitFor(() -> b.isconnect);

        b.findViewById(R.id.button1).performClick();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        // The print is the receipt plus three line feeds, encoded as GBK bytes.
        assertEquals(receipt + "\n\n\n", new String(sent, "GBK")); // traditional characters too

        b.findViewById(R.id.button2).performClick();
        assertFalse(socket.isConnected());
        // The first press disconnects. Discovery is cancelled before the second press so that
        // press, made while not connected, visibly restarts the scan.
        adapter.cancelDiscovery();
        b.findViewById(R.id.button2).performClick();
        assertTrue("not connected: scans again", adapter.isDiscovering());

        b.findViewById(R.id.button4).performClick();
        assertEquals(receipt + "\n\n\n", sharedText(b));
        backAsksAndLeaves(b, "離開印表::確定要離開？");
        c.pause().stop().destroy();
        found("00:11:22:AA:BB:CF", "PT-500", BluetoothDevice.BOND_NONE);
        // Three devices were heard before destroy, and the fourth is ignored.
        assertEquals("a closed screen hears no more", 3, spinner.getAdapter().getCount());
    }

    @Test
    public void ble3ShowsSharesAndLeaves() {
        ActivityController<ble3> c = start(ble3.class, "歌單分享\n1001 小城故事");
        ble3 b = c.get();
        assertEquals("歌單分享\n1001 小城故事", b.tv1.getText().toString());
        // A height above zero shows the spinner was laid out as visible.
        assertTrue("the device picker can be seen", b.sp1.getHeight() > 0);
        found(MAC, "PT-210", BluetoothDevice.BOND_BONDED);
        found("00:11:22:AA:BB:CD", "PT-300", BluetoothDevice.BOND_NONE);
        // Only the first device heard is appended to the text, right after it. Later devices only
        // join the spinner.
        assertEquals("picked once", "歌單分享\n1001 小城故事已配對:PT-210;" + MAC, b.tv1.getText().toString());
        b.findViewById(1).performClick();
        assertEquals(b.tv1.getText().toString(), sharedText(b));
        backAsksAndLeaves(b, "歌單APP 分享::你要離開嗎?");
        c.pause().stop().destroy();
        found("00:11:22:AA:BB:CE", "PT-400", BluetoothDevice.BOND_NONE);
        assertEquals("a closed screen hears no more", 2, b.sp1.getAdapter().getCount());
    }
}
