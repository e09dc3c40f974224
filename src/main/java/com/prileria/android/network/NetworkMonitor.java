/*
 * Tracks device connectivity: a one-time init stores the Context and registers a receiver for
 * connectivity-change broadcasts, after which getInstance returns the shared monitor. On each
 * broadcast the receiver rebuilds a state bit mask under a lock, signals waiters and posts a
 * NetworkStateEvent with that mask on its EventBus. Separately, getNetworkTypeName queries the
 * active network on demand and reduces it through detectNetworkType and classifyNetworkType to a
 * label.
 */
package com.prileria.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prileria.android.event.EventBus;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkMonitor {
	private ConnectivityReceiver connectivityReceiver;
	private short networkState = 0;
	private Context context;
	
	/**
	 * These final fields have constant initializers, so the switches below can use them as case
	 * labels.
	 */
	private final int UNAVAILABLE = -1;
	private final int WIFI_TYPE = UNAVAILABLE - 100;
	/**
	 * Equals WIFI_TYPE (-101), so classifyNetworkType maps a Wi-Fi result to itself; NONE likewise
	 * equals UNAVAILABLE, so -1 stays unavailable.
	 */
	private  final int WIFI_FALLBACK = WIFI_TYPE;
	private final int NONE = -1;
	private final int UNKNOWN = 0;
	private final int GEN_2G = 1;
	private final int GEN_3G = 2;
	private final int GEN_4G = 3;
	
	private EventBus eventDispatcher = new EventBus();
	private Lock lock = new ReentrantLock();
	private Condition stateCondition =  lock.newCondition();
	
	NetworkMonitor() {
	}
	
	/**
	 * Only the first call takes effect, while the holder's context is still null; the context is
	 * kept even without a Wi-Fi service, but then no receiver is registered.
	 */
	public synchronized static void init(Context context) {
		NetworkMonitor helper = NetworkMonitorHolder.INSTANCE.helper;
		
		if ( helper.context == null ) {
			helper.context = context;
			
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if ( wifiManager != null ) {
				helper.registerReceiver();
			}
		}
	}
	
	/**
	 * Throws until init has stored a context, so init must run first.
	 */
	public synchronized static NetworkMonitor getInstance() {
		if ( NetworkMonitorHolder.INSTANCE.helper.context == null ) {
			throw new RuntimeException("not regist");
		}
		
		return NetworkMonitorHolder.INSTANCE.helper;
	}
	
	// Recomputes the state bit mask: 0x01 mobile connected, 0x04 wifi connected, 0x08 suspended, 0x10 connecting
	private void updateNetworkState() {
		lock.lock();
		
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
			// Starts from zero so no bits from the previous update remain; wifi and mobile share
			// the suspended and connecting bits, so wifi connected plus mobile connecting gives
			// 0x04 | 0x10 = 0x14.
			networkState = 0;
			NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
			//wifi
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			state = ( info == null ? NetworkInfo.State.UNKNOWN : info.getState());
			
			switch (state) {
			case CONNECTED:
				networkState |= 0x04;
				break;
			case SUSPENDED:
				networkState |= 0x08;
				break;
			case CONNECTING:
				networkState |= 0x10;
				break;
			case DISCONNECTED:
				break;
			default:
				break;
			} // switch-case
			
			//mobile
			info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = ( info == null ? NetworkInfo.State.UNKNOWN : info.getState());
			
			switch (state) {
			case CONNECTED:
				networkState |= 0x01;
				break;
			case SUSPENDED:
				networkState |= 0x08;
				break;
			case CONNECTING:
				networkState |= 0x10;
				break;
			case DISCONNECTED:
				break;
			default:
				break;
			} // switch-case
			
			// Wakes threads waiting on stateCondition while the lock is still held, as Condition
			// requires.
			this.stateCondition.signalAll();
		} finally {
			lock.unlock();
		}
	}
	
	private void registerReceiver() {
		if (null == connectivityReceiver) {
			connectivityReceiver = new ConnectivityReceiver();
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(connectivityReceiver, intentFilter);
	}
	
	public String getNetworkTypeName() {
		String name = "unknown";
		// Example: an active LTE link classifies to GEN_4G (3) and yields "4G"; a code with no
		// case keeps the "unknown" default.
		int type = detectNetworkType();
		switch(type) {
		case UNKNOWN:
			name = "unknown";
			break;
		case UNAVAILABLE:
			name = "unavailable";
			break;
		case GEN_2G:
			name = "2G";
			break;
		case GEN_3G:
			name = "3G";
			break;
		case GEN_4G:
			name = "4G";
			break;
		case WIFI_TYPE:
			name = "Wi-Fi";
			break;
		}
		return name;
	}
	
	//检测是哪种网络类型
	private int detectNetworkType(){
		int type = UNKNOWN;
		try{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		// A null active network, or one that is not both available and connected, counts as
		// unavailable.
		if(activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()){
			int netType = activeNetInfo.getType();
			if(netType == ConnectivityManager.TYPE_WIFI){//detect wifi
				type = WIFI_TYPE;
			}else if(netType == ConnectivityManager.TYPE_MOBILE){//detect 2g/3g
				final TelephonyManager networkInfo = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				// The raw telephony type is grouped by generation in classifyNetworkType; active
				// types other than wifi or mobile stay UNKNOWN.
				type = networkInfo.getNetworkType(); 
			}
		}else{//without network
			type = UNAVAILABLE;
		}
		}catch(Exception e){
			// On an exception the type keeps what it held, UNKNOWN if nothing was assigned yet.
			e.printStackTrace();
		}
		return classifyNetworkType(type);
	}
	
	private int classifyNetworkType(int type) {
		// Telephony codes are grouped by generation, the monitor's own Wi-Fi and unavailable
		// values map to themselves, and unlisted codes become UNKNOWN.
		switch(type) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		  return GEN_2G;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		  return GEN_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		  return GEN_4G;
		case WIFI_FALLBACK:
		  return WIFI_TYPE;
		case NONE:
			return UNAVAILABLE;
		case UNKNOWN:
		  return UNKNOWN;
		default:
		  return UNKNOWN;
		}
	} // classifyNetworkType()
	
	//网络类型变化监听接收器
	private class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Logs the mask as it was before this broadcast is handled.
			Log.d("networkinfo","netState=="+networkState+"==action=="+action);
			if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {//网络类型变化广播消息
				// The mask is rebuilt first so the posted event carries the state after this
				// change.
				updateNetworkState();
				eventDispatcher.broadcast(new NetworkStateEvent(networkState));
			}
			
		}
	}
}
