/*
 * Controls a central air conditioner through the same remote action web service and keeps the
 * local Device record in step after each confirmed command. Each public method builds an
 * ActionHandler with its own command code and argument and sends its JSON through
 * WebServiceClient.execute. On success it reads the Device through DeviceAct, sets its state or
 * one keyed item of its value string through setDeviceValue, and saves it. Results come back as 1
 * for success, the service's code for a refusal, or 10000 if any step throws.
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
 * 中央空调控制器<br>
 */
public class CentralAirCtrl {

	/**
	 * For this device the stored state equals the value sent: open sends "1" and stores "1", and
	 * close sends "0" and stores "0".
	 */
	private static final String CENTRAL_AIR_OPEN = "1";
	private static final String CENTRAL_AIR_CLOSE = "0";
	
	/**
	 * Used only to construct the DeviceAct instances for the local read and update.
	 */
	private Context context = null;
	
	public CentralAirCtrl(Context context) {
		this.context = context;
	}
	
	/**
	 * 关闭中央空调
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int close(String memberNo, String md5Pwd, String deviceNo) {
		// Left at 10000 when anything inside the try block throws, because the empty catch does
		// not change it.
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"16",
					CENTRAL_AIR_CLOSE,
					"");
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		// The local record changes only after the service reports success, so a failed call
    		// leaves the old state in place.
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			// A device absent from the local database is skipped, and 1 is still returned.
    			if(dev != null){
    				dev.setState("0");
    				new DeviceAct(context).updateDevice(dev);
    			}
    			result = 1;
    		}else{
    			// On refusal, the service's code is returned as is.
    			result = vo.getCode();
    		}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 打开中央空调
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
					CENTRAL_AIR_OPEN,
					"");
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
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
	 * 设置模式
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setMode(String memberNo, String md5Pwd, String deviceNo,
			String mode) {
		int result = 10000;
		try {
			// Mode, fan, temperature, wind direction and panel state all send the action value "0"
			// and carry the caller's setting in the last parameter, each under a different command
			// code.
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"32",
					"0",
					mode);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Mode is stored under key M. For example, value "T:26|M:1" with mode "2"
    				// becomes "M:2|T:26".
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
	 * 设置风速
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setFan(String memberNo, String md5Pwd, String deviceNo, String fan) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"48",
					"0",
					fan);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Fan speed is stored under key F.
    				dev.setValue(setDeviceValue(dev.getValue(),"F",fan));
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
	 * 设置温度
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setTemperature(String memberNo, String md5Pwd, String deviceNo, String parame1) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"64",
					"0",
					parame1);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// The temperature string is stored as given under key T; no range check is
    				// made here.
    				dev.setValue(setDeviceValue(dev.getValue(),"T",parame1));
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
	 * 设置风向
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setWindDirection(String memberNo, String md5Pwd, String deviceNo, String direction) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"80",
					"0",
					direction);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Wind direction is stored under key W.
    				dev.setValue(setDeviceValue(dev.getValue(),"W",direction));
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
	 * 设置面板状态
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int setPanelState(String memberNo, String md5Pwd, String deviceNo, String panelState) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"144",
					"0",
					panelState);
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Panel state is stored under key S in the value string, which is separate
    				// from the state field that open and close set.
    				dev.setValue(setDeviceValue(dev.getValue(),"S",panelState));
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
		// Writes key:val first, then appends each old pipe-separated item that does not start with
		// key, so the old entry for the key is replaced and the rest keep their order.
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append(":");
		sb.append(val);
		// A null or empty old value yields only the new item.
		if(FValue!=null && !"".equals(FValue)){
			String[] splits = FValue.split("\\|");
			if(splits != null && splits.length>0){
				for(int i = 0;i<splits.length ;i++){
					// This is a prefix test on the whole item, so any item beginning with the key
					// letter is dropped.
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
