/*
 * Wraps one connected Bluetooth LE device for a subclass. The constructor registers a broadcast
 * receiver and binds RFStarBLEService, and the bind callback hands the device to the service.
 * Reads, writes and notification toggles are forwarded to that bound service, so they can only
 * work after onServiceConnected has run. The receiver tracks connection state, retries the
 * connection every two seconds after a disconnect, relays raw frames to the application's cubic
 * device, and turns action frames into BatTableTwo rows stored in the database and in the
 * real-time activity's list. Each broadcast, except a data frame with no payload, is then passed
 * to the delegate with the device address and characteristic UUID.
 */
package com.example.kulangxiaoyu.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.newactivity.RealTimeActivity_20160801;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.interfaces.OnSendDataFailListener;
import com.example.kulangxiaoyu.model.BatTableTwo;
import com.example.kulangxiaoyu.model.UnTrainTable;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * 此类是用于bleService的基类对象
 * 
 */
public abstract class BLEDevice {
	protected static final int RECONNETING = 0x00;
	/**
	 * These fields are overwritten by each SEND_ACTIONDATA broadcast and then read by
	 * dealEveryBatDataTwo and saveDataToDBTwo, so they always describe the latest action request.
	 */
	String typeID, type, classID, planID;
	String HistoryID;
	boolean show;
	/** context对象 */
	protected Context context = null;
	/** 连接中的设备名称 */
	public String deviceName = null;
	/** 连接中的设备MAC */
	public String deviceMac = null;

	/** 开启BLEService类的代理对象 */
	protected RFStarBLEService bleService = null;
	/** 连接中的BluetoothDevice对象 */
	public BluetoothDevice device = null;
	/** 指定此BLEDevice对象的代理 */
	public RFStarBLEBroadcastReceiver delegate = null;
	/**
	 * Starts true before any event arrives. It turns false on service loss or a GATT disconnect,
	 * and true on service bind or a GATT connect.
	 */
	private boolean isConnected = true;
	/**
	 * BLEService的连接Servcice对象
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			bleService = null;
			isConnected = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// bleService stays null until this runs, and every forwarding method below
			// dereferences it.
			bleService = ((RFStarBLEService.LocalBinder) service).getService();
			bleService.initBluetoothDevice(device);
			isConnected = true;
		}
	};

	private int countDisconted = 0;

	/**
	 * 断开后每2秒重新连接一次，直到连接成功
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message attempts a connect and queues itself again after 2000 ms. The loop ends
			// only when the message is removed, or when device or bleService is null, because then
			// nothing is re-queued.
			if (msg.what == RECONNETING && device != null && bleService != null) {
				bleService.connect(device);
				handler.sendEmptyMessageDelayed(RECONNETING, 2000);
			}
		}
	};

	/**
	 * 连接设备接口BLEDevice对象的构造函数
	 * 
	 * @param context
	 *            ：连接中Activity的上下文对象
	 * @param brtDevice
	 *            ：连接的蓝牙设备对象
	 */
	public BLEDevice(Context context, BluetoothDevice brtDevice) {
		// The device is dereferenced at once, so brtDevice must not be null.
		this.device = brtDevice;
		deviceName = this.device.getName();
		deviceMac = this.device.getAddress();
		this.context = context;
		registerReceiver();
		// serviceIntent has no initialiser, so it is always null here and each new instance binds
		// the service once.
		if (serviceIntent == null) {
			serviceIntent = new Intent(this.context, RFStarBLEService.class);
			this.context.bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);

		}

	}

	Intent serviceIntent;

	/**
	 * 此方法用于获取指定此对象的广播代理
	 * 
	 * @param broadcastDelegate
	 *            ：实现RFStarBLEBroadcastReceiver接口的广播监听
	 */
	public void setBLEBroadcastDelegate(
			RFStarBLEBroadcastReceiver broadcastDelegate) {
		delegate = broadcastDelegate;
	}

	/**
	 * 指定读取GattCharacteristic设备数据，之后方法会在onCharacteristicRead()中获取
	 * 
	 * @param characteristic
	 *            ：需要读取的数据对象
	 */
	public void readValue(BluetoothGattCharacteristic characteristic) {
		// No value is returned here; the result arrives later through the service. A null
		// characteristic is silently ignored, as in the two methods below.
		if (characteristic != null)
			bleService.readValue(device, characteristic);
	}

	/**
	 * 写入GattCharacteristic设备数据，device为设备对象，character为特征值对象
	 * 
	 * @param characteristic
	 *            ：需要写入的数据
	 */
	public void writeValue(BluetoothGattCharacteristic characteristic) {
		if (characteristic != null) {
			Log.d("App.TAG", "charaterUUID write is success  : "
					+ characteristic.getUuid().toString());
			bleService.writeValue(device, characteristic);
		}

	}

	/**
	 * 开启或者关闭接收通知功能
	 * @param characteristic ：
	 * @param enabled 开启／关闭
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (characteristic != null) {
			bleService.setCharacteristicNotification(device, characteristic,
					enabled);
		}

	}

	/**
	 * 断开当前的设备链接
	 */
	public void disconnectedDevice() {
		// Undoes the constructor, and afterwards the forwarding methods cannot be used. It must
		// not run after closeDevice: both unregister the same receiver, and Android throws
		// IllegalArgumentException for a receiver that is not registered.
		bleService.disconnect(device);
		context.unregisterReceiver(gattUpdateRecevice);
		context.unbindService(serviceConnection);
		// Cancelling the queued retry stops the reconnect loop from starting another connect after
		// an intentional disconnect.
		if (handler.hasMessages(RECONNETING)) {
			handler.removeMessages(RECONNETING);
		}

		// Cleared by hand because unbindService does not invoke onServiceDisconnected.
		bleService = null;

	}

	/**
	 * Unregisters and unbinds, but does not disconnect the GATT link, cancel a queued retry or
	 * clear bleService.
	 */
	public void closeDevice() {
		ungisterReceiver();
		context.unbindService(serviceConnection);

	}

	/**
	 * 获取设备所支持的Gatt服务列表
	 * 
	 * @return List<BluetoothGattService>
	 */
	public List<BluetoothGattService> getBLEGattServices() {
		// Needs the bind to have completed, since bleService is used directly.
		return bleService
				.getSupportedGattServices(device);
	}

	/**
	 * 注册Gatt广播监听
	 * 
	 * @return IntentFilter
	 */
	protected IntentFilter bleIntentFilter() {
		// Holds six service GATT actions plus four app-level commands, all dispatched in
		// gattUpdateRecevice.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.rfstar.kevin.service.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.rfstar.kevin.service.RSSI");
		intentFilter.addAction("com.rfstar.kevin.service.ACTION_GATT_CONNECTING");
		intentFilter.addAction("SEND_DATA");
		intentFilter.addAction("SEND_ACTIONDATA");
		intentFilter.addAction("FINISHED");
		intentFilter.addAction("NOTSHOWTOAST");
		return intentFilter;
	}

	public void registerReceiver() {
		// Other apps can't send it SEND_DATA frames to write to the racket (the flag exists from Android 13).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(gattUpdateRecevice, bleIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(gattUpdateRecevice, bleIntentFilter());
		}
	}

	public void ungisterReceiver() {
		this.context.unregisterReceiver(gattUpdateRecevice);
	}

	/**
	 * gatt广播监听 可以在这里实现更多的监听。如GATT_CONNECT_SUCCESS等
	 */
	private BroadcastReceiver gattUpdateRecevice = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Read for every action. It is null for the app-level commands, and the delegate
			// receives it as is.
			String characterUUID = intent
					.getStringExtra("com.rfstar.kevin.service.characteristic");
			if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(intent
					.getAction())) {
				
				Log.d("App.TAG"," connect is succed");
				// A successful connection cancels the two-second retry loop and resets the
				// disconnect counter.
				if (handler.hasMessages(RECONNETING)) {
					handler.removeMessages(RECONNETING);
				}
				isConnected = true;
				countDisconted = 0;
			} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(intent
					.getAction())) {
				// The check keeps a single retry queued when several disconnect broadcasts arrive.
				if (!handler.hasMessages(RECONNETING)){
					handler.sendEmptyMessageDelayed(RECONNETING, 2000);
				}
				isConnected = false;
			} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(intent.getAction())) {
				discoverCharacteristicsFromService();
				// 发现蓝牙服务后需要做的事情写在这里

			} else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent
					.getAction())) {
				byte[] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				// Data frames are not parsed here. A null payload returns before the delegate
				// call, and any other payload falls through to it.
				if(data == null)
					return;

			}else if("SEND_DATA".equals(intent.getAction())){
				byte[] dataa = intent.getByteArrayExtra("DATA");
				// Written through the application's cubic device on the MyConstants write service
				// and characteristic, not through this instance's bleService. Nothing is sent when
				// that device is null.
				if(MyApplication.getInstance().cubicBLEDevice!=null)
					MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE,MyConstants.CUUID_WRITE,dataa);
			}else if("SEND_ACTIONDATA".equals(intent.getAction())){
				byte[] dataa = intent.getByteArrayExtra("DATA");
				// Context strings are stored before the frame is handled because the handlers read
				// them from fields. A missing SHOW extra defaults to true, which allows the
				// mismatch toast.
				typeID = intent.getStringExtra("TYPEID");
				type = intent.getStringExtra("TYPE");
				classID = intent.getStringExtra("CLASSID");
				planID = intent.getStringExtra("PLANID");
				HistoryID = intent.getStringExtra("HISTORYID");
				show = intent.getBooleanExtra("SHOW", true);
				dealEveryBatDataTwo(dataa);
			}else if("FINISHED".equals(intent.getAction())){
				EventBus.getDefault().post(new EventBusMark("", 1, EventBusMark.THREEDTIMEBATLIST));
			}else if("NOTSHOWTOAST".equals(intent.getAction())){
				// Sets the global tip flag; nothing in this class sets it back.
				MyApplication.showTips = false;
			}
			// Must have a delegate set via setBLEBroadcastDelegate before the first broadcast
			// arrives.
			delegate.onReceive(context, intent, device.getAddress(),
					characterUUID);
		}
	};

	/**
	 * GATT发现服务后的回调函数中，调用此方法实现BLE服务所分配的特征对象，以及激活 一些特殊的特征如：TXPwoer等数据
	 */
	protected abstract void discoverCharacteristicsFromService();

	/**
	 * 
	 * UUID查询返回的广播内使用字符串标识广播中需要发送的数据通道的 RFStarBLEDevice的代理接口
	 */
	public interface RFStarBLEBroadcastReceiver {
		void onReceive(Context context, Intent intent, String deviceAddress,
				String characteristicUUIDString);
	}
	/**
	 * Needs at least 16 bytes, because index 15 is read. Byte 4 is the action code, and bit
	 * flags[5] of byte 15 must fit the typeID. For example, code 6 with typeID "3" and flags[5] ==
	 * 0 saves a row with T "6". typeID "1" accepts any code, and codes outside 4 to 9 get T "10".
	 */
	private void dealEveryBatDataTwo(byte[] dataa) {
		BatTableTwo batTable = new BatTableTwo();
		byte[] flags = Utils.getBooleanArray(dataa[15]);
		// 数据与当前训练动作都不匹配时，exit为false，按SHOW提示Toast
		boolean exit = false;
		// Formatting as hex and parsing base 16 gives the unsigned byte value. For example, byte
		// -1 becomes "FF", which is 255, and falls to default.
		switch (Integer.parseInt(String.format("%02X", dataa[4]), 16)) {
		case 4:
			// typeID holds one string, so at most one branch per case matches and a frame is saved
			// at most once.
			if ("12".equals(typeID) && flags[5] == 0) {
				batTable.setT("4");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("13".equals(typeID) && flags[5] == 1) {
				batTable.setT("4");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("1".equals(typeID)) {
				batTable.setT("4");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			break;
		case 5:
			if ("1".equals(typeID)) {
				batTable.setT("5");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			break;
		case 6:
			if ("2".equals(typeID) && flags[5] == 0) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("3".equals(typeID) && flags[5] == 0) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("4".equals(typeID) && flags[5] == 0) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("5".equals(typeID) && flags[5] == 1) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("6".equals(typeID) && flags[5] == 1) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("7".equals(typeID) && flags[5] == 1) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("17".equals(typeID) && flags[5] == 0) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("18".equals(typeID) && flags[5] == 1) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			// Matches regardless of the flag bit.
			if ("1".equals(typeID)) {
				batTable.setT("6");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			break;
		case 7:
			if ("8".equals(typeID) && flags[5] == 0) {
				batTable.setT("7");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("9".equals(typeID) && flags[5] == 1) {
				batTable.setT("7");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("1".equals(typeID)) {
				batTable.setT("7");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			break;
		case 8:
			if ("10".equals(typeID) && flags[5] == 0) {
				batTable.setT("8");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("11".equals(typeID) && flags[5] == 1) {
				batTable.setT("8");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("1".equals(typeID)) {
				batTable.setT("8");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			break;
		case 9:
			if ("15".equals(typeID) && flags[5] == 0) {
				batTable.setT("9");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("16".equals(typeID) && flags[5] == 1) {
				batTable.setT("9");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			if ("1".equals(typeID)) {
				batTable.setT("9");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			break;
		default:
			if ("1".equals(typeID)) {
				batTable.setT("10");
				saveDataToDBTwo(dataa, batTable);
				exit = true;
			}
			break;
		}
		// The tip appears only when no branch matched and show is true.
		if (!exit) {
			if(show)
				ToastUntil.makeSingleToast(context, context.getString(R.string.popupwindow_guide_text2), Toast.LENGTH_SHORT);
		}

	}
	/**
	 * 数据存储到数据库
	 * @param dataa
	 * @param batTable
	 */
	private void saveDataToDBTwo(byte[] dataa, BatTableTwo batTable) {
		Gson gson = new Gson();
		UnTrainTable unTrainTable = new UnTrainTable();
		// Bytes 11 to 14 form D, the duplicate key. A frame whose D is already stored is dropped
		// entirely, so neither the list nor UnTrainTable changes.
		batTable.setD(Utils.bytetoLong(dataa[11], dataa[12], dataa[13], dataa[14])+"");
		batTable.setHistoryID(HistoryID);
		batTable.setPlanID(planID);
		batTable.setClassID(classID);
		batTable.setTypeID(typeID);
		if (!DataBaseUtils.isExistsD(BatTableTwo.class, batTable.getD())) {// 看本地是否存在，
			int Spercaspress = Utils.extrackCount(dataa[5], dataa[6]);
			int Percaspress = Utils.extrackCount(dataa[7], dataa[8]);
			int number = Utils.extrackCount(dataa[9], dataa[10]);
			batTable.setS(Spercaspress + "");
			batTable.setI((Percaspress/10)+ "");
			batTable.setR(number + "");
			// F inverts bit 5: a 0 bit stores "1".
			if (Utils.getBooleanArray(dataa[15])[5] == 0) {
				batTable.setF("1");
			} else {
				batTable.setF("0");
			}
			// B is forced to "1" for these four typeIDs. Otherwise it inverts bit 4 the same way F
			// inverts bit 5.
			if ("8".equals(typeID) || "9".equals(typeID)
					|| "12".equals(typeID) || "13".equals(typeID)) {
				batTable.setB("1");
			} else {
				if (Utils.getBooleanArray(dataa[15])[4] == 0) {
					batTable.setB("1");
				} else {
					batTable.setB("0");
				}
			}
			DataBaseUtils.insert(batTable);
			// The shared static list grows with each saved row, and the whole list is serialised
			// into UnTrainTable under type. The stored JSON therefore holds every row added so
			// far, not just this one.
			RealTimeActivity_20160801.batTableList.add(batTable);
			unTrainTable.setBatTableList(gson
					.toJson(RealTimeActivity_20160801.batTableList));
			DataBaseUtils.updateUnTrain(unTrainTable, type);
		}
	}
	/**
	 * 获取当前手机时间的系统时间 年月日时分秒
	 * 
	 * @return <Byte>共七个字节
	 */
	protected byte[] getSystemTime() {
		// Packs seven bytes: the year low byte first, then month, day, hour, minute and second.
		// One is added to the month because Calendar.MONTH counts from zero.
		Calendar c = Calendar.getInstance();
		byte[] time = new byte[7];
		time[0] = (byte) (c.get(Calendar.YEAR) & 0xFF);
		time[1] = (byte) ((c.get(Calendar.YEAR) >> 8) & 0xFF);
		time[2] = (byte) ((c.get(Calendar.MONTH)+1) & 0xFF);
		time[3] = (byte) (c.get(Calendar.DATE) & 0xFF);
		time[4] = (byte) (c.get(Calendar.HOUR_OF_DAY) & 0xFF);
		time[5] = (byte) (c.get(Calendar.MINUTE) & 0xFF);
		time[6] = (byte) (c.get(Calendar.SECOND) & 0xFF);
		return time;
	}

	public void setOnSendDataFailListener(OnSendDataFailListener onSendDataFailListener){
		// Needs a bound service, since bleService is used directly.
		bleService.setOnSendDataFailListener(onSendDataFailListener);
	}

	public boolean isConnected(){
		// Reflects only the latest service or GATT event received.
		return isConnected;
	}

}
