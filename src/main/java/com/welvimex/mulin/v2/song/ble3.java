/*
 * Shows text passed in by the launching intent in a scrolling text view, lets the user share it as
 * plain text, and lists nearby Bluetooth devices in a spinner. Discovery broadcasts reach the
 * searchDevices receiver, which is registered in onCreate and unregistered in onDestroy. Each
 * broadcast adds a "status:name;address" entry to the spinner's adapter, and choosing an entry
 * appends it to the text view. The share button sends the text view's current contents. Back asks
 * for confirmation, then closes btSocket if connect succeeded, then finishes.
 */
package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.UUID;

public class ble3 extends Activity {
	String prt_dat = "";
	MyButton btn4;
	Spinner sp1;
	Mytextview tv1;
	private BluetoothAdapter mBluetoothAdapter;
	private ArrayAdapter<String> adapter;
	/**
	 * Set by connect and read by the back dialog to decide whether btSocket must be closed;
	 * btSocket is assigned only in connect.
	 */
	boolean isconnect = false;
	private BluetoothSocket btSocket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Myapp1.init(this); // 起動程式
		// The launching intent must carry extras; without them getExtras() returns null and this
		// line throws.
		prt_dat = this.getIntent().getExtras().getString("EMPLOYEE_ID");
		// 介面

		LinearLayout LayoutX = func.LinearLayoutV();
		LinearLayout L1 = func.LinearLayoutH();
		btn4 = new MyButton("分享", L1, 0.1f, 1, new myonclick());
		sp1 = new Spinner(this);
		LinearLayout.LayoutParams Spparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Spparam.weight = 8f;
		Spparam.height = LinearLayout.LayoutParams.MATCH_PARENT; // as tall as the button's row
		sp1.setLayoutParams(Spparam);
		L1.addView(sp1);

		LinearLayout L2 = func.LinearLayoutH();
		tv1 = new Mytextview(prt_dat, L2, 1.0f, 0, null);
		// Lets the text view scroll once appended spinner entries grow past its height.
		tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
		LayoutX.addView(L1);
		LayoutX.addView(L2);
		setContentView(LayoutX);

		// 取得藍芽媒合訊息
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Stays registered for the activity's whole life; onDestroy unregisters it.
		registerReceiver(searchDevices, filter);// 登濾鏡
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);// spinner的adapter
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Appends the full entry with no separator, so repeated selections pile up in the
				// text that is later shared.
				String sa1 = sp1.getSelectedItem().toString();
				tv1.append(sa1);
				// Splitting on ";" keeps the status and name and drops the address part of the
				// entry.
				JLog.d("myok", sa1.split(";")[0].toString());
			}

			public void onNothingSelected(AdapterView<?> parent) {
				String sa1 = sp1.getSelectedItem().toString();
				tv1.append(sa1);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Checking for a repeat count of 0 keeps a held back key from stacking several
			// dialogs.
			if (event.getRepeatCount() == 0) {
				func.message("歌單APP 分享::你要離開嗎?",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								switch (whichButton) {
								// Any other button just dismisses and leaves the activity open.
								case DialogInterface.BUTTON_POSITIVE:
									if (isconnect) {
										try {
											btSocket.close();
										} catch (IOException e) {
											JLog.d("myok", e.getMessage());
										}
									}
									finish();
									break;
								}
							}
						});
			}
			break;
		}
		return false;
	}

	public void onBlueToothSearch() {
		// A null default adapter means the device has no Bluetooth; the toast then shows the
		// launcher icon above its message.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Log.d("myok", "3-1");
			Toast toast = Toast.makeText(getApplicationContext(), "設備不支援藍牙",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
			ImageView windowBody = new ImageView(getApplicationContext());
			windowBody.setImageResource(R.drawable.ic_launcher);
			LinearLayout toastView = (LinearLayout) toast.getView();
			toastView.setOrientation(LinearLayout.VERTICAL);
			toastView.addView(windowBody, 0);
			toast.show();
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			Log.d("myok", "3-2");
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Asks the user to enable Bluetooth with request code 1, while also calling enable()
			// directly; discovery is started in both branches.
			startActivityForResult(enableBtIntent, 1);
			mBluetoothAdapter.enable();
			mBluetoothAdapter.startDiscovery();
			super.onResume();
		} else {
			Log.d("myok", "3-3");
			// Cancelling first makes startDiscovery begin a fresh scan instead of joining one
			// already running.
			mBluetoothAdapter.cancelDiscovery();
			mBluetoothAdapter.startDiscovery();// 直接搜尋設備
			super.onResume();
		}
	}

	private BroadcastReceiver searchDevices = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only ACTION_FOUND adds entries; the other registered actions fall through to the
			// adapter setup below.
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String mac_name_adr = "";
				switch (device.getBondState()) {
				case BluetoothDevice.BOND_BONDING:
					mac_name_adr = "正配對" + ":" + device.getName() + ";"
							+ device.getAddress();
					break;
				case BluetoothDevice.BOND_BONDED:
					mac_name_adr = "已配對" + ":" + device.getName() + ";"
							+ device.getAddress();
					Log.d("myok", "已配對");
					break;
				case BluetoothDevice.BOND_NONE:
					mac_name_adr = "未配對" + ":" + device.getName() + ";"
							+ device.getAddress();
					break;
				// Any unlisted bond state gets the same "正配對" label as BOND_BONDING.
				default:
					mac_name_adr = "正配對" + ":" + device.getName() + ";"
							+ device.getAddress();
				}

				// getPosition returns -1 only for a string not yet listed, so the same device
				// shows up twice if its bond-state label changes between broadcasts.
				if (adapter.getPosition(mac_name_adr) == -1)
					adapter.add(mac_name_adr);
			}
			// Runs for every registered action, not only ACTION_FOUND; the adapter is set once, so
			// later entries do not reset the selection.
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (sp1.getAdapter() != adapter)
				sp1.setAdapter(adapter);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(searchDevices);
	}

	private void connect(BluetoothDevice dev) {

		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			// Builds an RFCOMM socket to the service record with the fixed UUID above.
			btSocket = dev.createRfcommSocketToServiceRecord(uuid);
			Log.d("myok", "開始連接...");
			// Blocks until the link is made or fails; on IOException isconnect is reset to false,
			// but btSocket keeps the failed socket.
			btSocket.connect();// wait...
			
			isconnect = true;
			Log.d("myok", "連接OK...");
		} catch (IOException e) {
			isconnect = false;
			Log.d("myok", "連接 ERROR...");
		}
	}

	public class myonclick implements View.OnClickListener {
		public void onClick(View v) {
			// Dispatches on the clicked view's id: 1 shares the text, 3 does nothing, and any
			// other id shows a toast with the id and "建設中".
			switch (v.getId()) {
			case 1:
				// Takes the text view's contents at click time, so the shared text includes every
				// appended spinner entry.
				String now_menu = tv1.getText().toString();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, "歌單APP分享");
				intent.putExtra(Intent.EXTRA_TEXT, now_menu);
				intent.setType("text/plain");
				// Wrapping the intent in a chooser makes the user pick the target app on each
				// share.
				startActivity(Intent.createChooser(intent, "請選擇分享資料 到..."));
				break;
			case 3:
				break;

			default:
				func.showToast(v.getId() + " 建設中");
			}
		}
	}
}
