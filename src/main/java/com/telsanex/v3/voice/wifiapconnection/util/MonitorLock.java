/*
 * Passes a one-shot signal between threads: doNotify sets a flag and wakes one waiter, and doWait
 * blocks until the flag is set, then clears it.
 */
package com.telsanex.v3.voice.wifiapconnection.util;

import android.util.Log;

/** 锁对象 */
public class MonitorLock {
	protected Object mMonitorVar;
	protected boolean mIsSignal;
	
	public MonitorLock(){
		mMonitorVar = new Object();
		mIsSignal = false;
	}
	
	public void doWait(){
		synchronized (mMonitorVar){
			// An interrupt does not end the wait; the loop waits again until signalled.
			while (!mIsSignal){
				try{
					Log.i("MonitorLock", "MonitorLock enter wait");
					mMonitorVar.wait();
					Log.i("MonitorLock", "====>>MonitorLock exit wait");		
					
				}catch (InterruptedException e){
					Log.i("MonitorLock", "MonitorLock catch InterruptedException.");
				}
			}
			mIsSignal = false;
		}
	}
	
	public void doNotify(){
		synchronized (mMonitorVar){
			mIsSignal = true;
			Log.i("MonitorLock", "MonitorLock enter notify");
			mMonitorVar.notify();
			Log.i("MonitorLock", "====>>MonitorLock exit notify");
		}
	}
}
