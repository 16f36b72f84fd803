/*
 * Sends audio player commands to a remote action web service and, once the service reports
 * success, copies the change into the locally stored Device record. Every public method follows
 * the same path. It builds an ActionHandler from the caller's member number, password hash, device
 * number and a fixed command code and argument, and passes its JSON through
 * WebServiceClient.execute. On success it loads the Device through DeviceAct, changes its state or
 * one item of its value string, and writes it back. Value-string edits all go through
 * setDeviceValue, and each setter uses its own one-letter key.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.model.Device;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 
 * 音响控制器<br>
 */
public class AudioMusicCtrl {

	/**
	 * open sends this as the action value and then stores state "1"; close uses the same command
	 * code but sends the value below and stores state "0".
	 */
	private static final String AUDIO_MUSIC_OPEN = "1";
	private static final String AUDIO_MUSIC_CLOSE = "0";
	
	/**
	 * Used only to build the DeviceAct instances that read and write the local record after a
	 * successful call.
	 */
	private Context context = null;
	
	public AudioMusicCtrl(Context context) {
		this.context = context;
	}
	
	/**
	 * 关闭音乐
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int close(String memberNo, String md5Pwd, String deviceNo) {
		// Stays 10000 if any step in the try block throws, because the catch block leaves it
		// untouched; a null vo would end here too, since vo.isSuccess() would throw.
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"16",
					AUDIO_MUSIC_CLOSE,
					"");
            WebServiceClient wsc = new WebServiceClient();  
            // makeUpJsonStr(120) builds the single "json" argument. The handler is also passed to
            // execute, which produces the TelsaNexVO checked below.
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		// The local database is written only after the service confirms, so a refused or
    		// failed command leaves the stored state as it was.
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			// If the device is not in the local database, nothing is stored, but the method
    			// still returns 1 because the remote command succeeded.
    			if(dev != null){
    				dev.setState("0");
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			// A refused command returns the service's own code to the caller unchanged.
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 打开音乐
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int open(String memberNo, String md5Pwd, String deviceNo) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"16",
					AUDIO_MUSIC_OPEN,
					"");
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		// Same flow as close, except that success stores state "1".
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				dev.setState("1");
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 设置音源
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setSource(String memberNo, String md5Pwd, String deviceNo, String source){
		int result = 10000;
		try {
			// From here on, each setter sends a fixed action value of "0" and carries the caller's
			// setting in the last parameter, under a command code of its own.
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"32",
					"0",
					source);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Replaces the S item of the stored value string. For example, value
    				// "V:20|S:1" with source "3" becomes "S:3|V:20": the new item goes first and
    				// the old S item is dropped.
    				dev.setValue(setDeviceValue(dev.getValue(),"S",source));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 设置音量
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setVolum(String memberNo, String md5Pwd, String deviceNo, String volum) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"48",
					"0",
					volum);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Volume is kept under key V, and the edited item always moves to the front of
    				// the value string.
    				dev.setValue(setDeviceValue(dev.getValue(),"V",volum));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 设置高音
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setHighPitch(String memberNo, String md5Pwd, String deviceNo, String highPitch) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"50",
					"0",
					highPitch);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// High pitch is stored under key G.
    				dev.setValue(setDeviceValue(dev.getValue(),"G",highPitch));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 设置低音
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setLowPitch(String memberNo, String md5Pwd, String deviceNo, String lowPitch) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"52",
					"0",
					lowPitch);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Low pitch is stored under key D.
    				dev.setValue(setDeviceValue(dev.getValue(),"D",lowPitch));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 设置音效
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setEffect(String memberNo, String md5Pwd, String deviceNo, String effect) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"54",
					"0",
					effect);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Effect is stored under key E.
    				dev.setValue(setDeviceValue(dev.getValue(),"E",effect));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 设置静音
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setMute(String memberNo, String md5Pwd, String deviceNo, String mute) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"56",
					"0",
					mute);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// The mute setting is stored under key Q exactly as the caller passed it.
    				dev.setValue(setDeviceValue(dev.getValue(),"Q",mute));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 播放，暂停
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setPlay(String memberNo, String md5Pwd, String deviceNo, String play) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"80",
					"0",
					play);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// The play/pause value is stored under key P.
    				dev.setValue(setDeviceValue(dev.getValue(),"P",play));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 调频
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setTune(String memberNo, String md5Pwd, String deviceNo, String tune) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"81",
					"0",
					tune);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		// Unlike the other setters, a successful tune command changes nothing in the local
    		// database; only the result code comes back.
    		if(vo.isSuccess()){
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	
	/**
	 * 设置模式
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setMode(String memberNo, String md5Pwd, String deviceNo, String mode) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"83",
					"0",
					mode);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Mode is stored under key M.
    				dev.setValue(setDeviceValue(dev.getValue(),"M",mode));
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	
	/**
	 * 设置device的value值，替换或加入key对应的项
	 * @param FValue 原value值，各项以"|"分隔
	 * @param key
	 * @param val
	 * @return 新的value值
	 */
	private String setDeviceValue(String FValue,String key,String val){
		// Builds the new value by writing key:val first and then copying each old item that does
		// not begin with key, so any old entry for that key is dropped and the other items keep
		// their order.
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append(":");
		sb.append(val);
		// A null or empty old value yields just key:val; for example, key "V" with val "30" gives
		// "V:30".
		if(FValue!=null && !"".equals(FValue)){
			// The pipe is escaped because split takes a regular expression, in which an unescaped
			// | means alternation.
			String[] splits = FValue.split("\\|");
			if(splits != null && splits.length>0){
				for(int i = 0;i<splits.length ;i++){
					// Matching uses the start of the item text, not the part before the colon, so
					// every item that begins with the key letter is removed.
					if(!splits[i].startsWith(key)){
						sb.append("|");
						sb.append(splits[i]);
					}
				}
			}
		}
		return sb.toString();
	}
}
