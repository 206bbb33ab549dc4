/*
 * Prints a block of text on a Bluetooth serial printer or shares it as plain text. The text comes
 * from the EMPLOYEE_ID extra, or a sample receipt when that is empty, and is shown in et2.
 * Discovery broadcasts fill a spinner with entries of the form status:name;address. Button 3
 * connects to the chosen address on a background thread, button 1 writes the text to the socket,
 * button 2 closes the link or rescans, and button 4 shares. btSocket and isconnect are shared
 * between the connecting thread and the UI thread.
 */
package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ble2 extends Activity {
	/**
	 * Each spinner selection is appended here, so the field accumulates entries rather than
	 * holding only the last one.
	 */
	EditText et1;
	TextView et2;
	Spinner spinner1;
	Button btn1,btn2,btn3,btn4;
	private BluetoothAdapter mBluetoothAdapter;
	private ArrayAdapter<String> adapter;
	private BluetoothSocket btSocket;
	String prt_dat="";
	/**
	 * Written by the connecting thread and read by click handlers on the UI thread, hence
	 * volatile. It is true only after connect() succeeded and until button 2 closes the link.
	 */
	volatile boolean isconnect=false;
	String aaa="aaaaaaaaa";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Myapp1.init(this);
		setContentView(R.layout.ble2);

		et1 = (EditText)findViewById(R.id.editText1);

		et2 = (TextView)findViewById(R.id.TextView2);
		et2.setMovementMethod(ScrollingMovementMethod.getInstance());



		Bundle bundle = this.getIntent().getExtras();
		prt_dat = bundle.getString("EMPLOYEE_ID");

		// Sample receipt used when the caller passes an empty string; its ruled and item rows are
		// 32 characters wide.
		if (prt_dat.toString().equals("")){
			et2.setText("印表測試\n");
			et2.append("\n");
			et2.append("客戶:13 XXXXX\n");
			et2.append("日期:2015/01/20\n");
			et2.append("================================\n");
			et2.append("   品號            帳上 盤點  差\n");
			et2.append("================== ==== ==== ===\n");
			et2.append("01-P08AM1137-80XL     1    0  -1\n");
			et2.append("02-P08AM1137-80L      1    0  -1\n");
			et2.append("================== ==== ==== ===\n");
			et2.append("帳上數:101 盤點數:99 盤差:-2\n");
			et2.append("\n");
			et2.append("\n");
			et2.append("客戶簽名:_______________________\n");
			et2.append("\n");
			et2.append("\n");
			et2.append("盤點人簽名:_____________________\n");
		}else{
			et2.setText(prt_dat);
		}


		// The first of these broadcasts binds the spinner adapter. Only ACTION_FOUND adds entries.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(searchDevices, filter);


		// Starts empty; searchDevices fills it and attaches it to the spinner.
		adapter = new ArrayAdapter<String>(ble2.this, android.R.layout.simple_spinner_item);

		onBlueToothSearch();



		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0,View arg1,int arg2, long arg3) {
				// Entry text is status:name;address, so arr[0] holds the status and name, and
				// arr[1] holds the address.
				String bd =spinner1.getSelectedItem().toString();
				et1.append(bd);
				String[] arr = bd.split(";");
				JLog.d("myok",arr[0].toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				String bd =spinner1.getSelectedItem().toString();
				et1.append(bd);
			}
		});

		btn1=(Button)findViewById(R.id.button1);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String str=et2.getText().toString();
				// Three newlines go after the text, and the share button uses the same padding.
				str=str+"\n\n\n";
				try
				{
					OutputStream nps = btSocket.getOutputStream();
					// The text is encoded as GBK (GB2312 with the traditional characters) before
					// sending. With no socket yet, the exception is caught and a toast tells.
					nps.write(str.getBytes("GBK"));
					nps.flush();
					JLog.d("myok", "write" + str.toString() + "\n");
				}
				catch (Exception e)
				{
					JLog.d("myok", "write err" );
					func.showToast(ble2.this, "印表失敗,請先連線");
				}
			}
		});

		btn2=(Button)findViewById(R.id.button2);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles: with a live link it closes the socket and turns button 3 back to green;
				// without one it restarts discovery.
				if (isconnect) {
					try {
						btSocket.close();
						isconnect = false ;
						btn3.setBackgroundColor(Color.GREEN);
						JLog.d("myok", "close ok" );
					} catch (Exception e) {
						JLog.d("myok", "close err" );
					}
				}else{
					onBlueToothSearch();
				}


			}
		});

		btn3=(Button)findViewById(R.id.button3);
		btn3.setBackgroundColor(Color.GREEN);
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isconnect) {
					try {

						// arr[1] is the device address. An empty spinner or a malformed address
						// throws here, and the catch only logs.
						String bd=spinner1.getSelectedItem().toString();
						et1.append(bd);
						String[] arr = bd.split(";");

						final BluetoothDevice mydevice=mBluetoothAdapter.getRemoteDevice(arr[1].toString());
						// connect() blocks, so it runs off the UI thread; blue marks a link that is up.
						new Thread() {
							public void run() {
								connect(mydevice);
								// Views may only be changed on the UI thread. If connect failed,
								// isconnect stays false and the button stays green.
								runOnUiThread(new Runnable() {
									public void run() {
										if (isconnect) {
											btn3.setBackgroundColor(Color.BLUE);
											JLog.d("myok", "connect ok" );
										}
									}
								});
							}
						}.start();
					} catch (Exception e) {
						JLog.d("myok", "connect err" );
					}
				}
			}
		});

		btn4=(Button)findViewById(R.id.button4);
		btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String str=et2.getText().toString();
				str=str+"\n\n\n";

				// Shares the same padded text through the system chooser, without needing a
				// Bluetooth link.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, "印表分享");
				intent.putExtra(Intent.EXTRA_TEXT, str);
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, "請選擇分享資料 到..."));


			}
		});




	}

@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event){

		// Back with a repeat count of 0 opens the exit dialog. Held-down repeats and other keys
		// get no handling here, since the method returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
	{
		dialog();
	}
		return false;
	}


	private void dialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("確定要離開？");
		dialog.setTitle("離開印表");
		dialog.setPositiveButton("確認",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Socket close errors are ignored, so leaving always proceeds.
						if (isconnect) {
							try {
								btSocket.close();
							} catch (IOException e) {}
						}
						ble2.this.finish();
					}
				});
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(searchDevices);
	}

	/**
	 * Handles three cases. With no adapter it shows a toast with the launcher icon. A disabled
	 * adapter gets both the system enable prompt and a direct enable() before discovery. An
	 * enabled one has discovery cancelled and then restarted. Found devices arrive through
	 * searchDevices.
	 */
	public void onBlueToothSearch() {
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			JLog.d("myok", "3-1");
			Toast toast = Toast.makeText(this.getApplicationContext(), "設備不支援藍芽", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);

			ImageView image=new ImageView(this.getApplicationContext());
			image.setImageResource(R.drawable.ic_launcher);
			LinearLayout toastView=(LinearLayout)toast.getView();
			toastView.setOrientation(LinearLayout.VERTICAL);
			toastView.addView(image,0);

			toast.show();
		} else if (!mBluetoothAdapter.isEnabled()) {
			JLog.d("myok", "3-2");
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
			this.mBluetoothAdapter.enable();
			this.mBluetoothAdapter.startDiscovery();
			super.onResume();
		} else {
			JLog.d("myok", "3-3");
			mBluetoothAdapter.cancelDiscovery();
			mBluetoothAdapter.startDiscovery();
			super.onResume();
		}
	}


	private BroadcastReceiver searchDevices = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)){
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String str;
				// BOND_BONDING shares the default branch, so any unlisted state is labelled 正配對. A
				// bonded device also turns button 1 green.
				switch (device.getBondState()) {
					case BluetoothDevice.BOND_BONDING:
					default:
						str="正配對:"+device.getName()+";"+device.getAddress();
						break;
					case BluetoothDevice.BOND_BONDED:
						str="已配對:"+ device.getName() +";"+device.getAddress();
						btn1.setBackgroundColor(Color.GREEN);
						JLog.d("myok", "已配對");
						break;
					case BluetoothDevice.BOND_NONE:
						str="未配對:"+ device.getName() +";"+device.getAddress();
						break;
				}


				// getPosition returns -1 only for text not yet listed, so repeated reports of the
				// same device are skipped. A device whose bond state changed gets a second entry
				// because its label differs.
				if (adapter.getPosition(str) == -1) {
					adapter.add(str);
				}
			}
			Spinner acs1 = (Spinner) findViewById(R.id.spinner1);
			adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item
			);

			// Set once: adding entries later keeps the picked device selected.
			if (acs1.getAdapter() != adapter)
				acs1.setAdapter(adapter);


		}
	};

	private void connect(BluetoothDevice device) {
		// The standard Serial Port Profile UUID for RFCOMM.
		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			// Runs on the thread started by button 3. connect() blocks until linked or failed, and
			// isconnect is set only when it returns normally.
			btSocket = device.createRfcommSocketToServiceRecord(uuid);
			JLog.d("myok", "開始連接...");
			btSocket.connect();
			isconnect=true;
			JLog.d("myok", "連接OK...");
		} catch (IOException e) {
			isconnect=false;
			JLog.d("myok", "連接 ERROR...");
		}
	}



}
