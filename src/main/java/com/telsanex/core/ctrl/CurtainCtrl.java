/*
 * Drives a curtain motor through the remote action web service and updates the local Device record
 * after confirmed commands. open, stop, close and adjust all send the same command code with
 * different action values, while settingAddr uses its own code and changes nothing locally. On
 * success, each of the first four sets the stored state, and adjust also records its percentage
 * under key V through setDeviceValue. Each method returns 1 on success, the service's code on
 * refusal, or 10000 if anything throws.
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
 * 窗帘控制器<br>
 */
public class CurtainCtrl {

	/**
	 * The action values sent differ from the states stored afterwards: open sends "1" and stores
	 * "1", stop sends "2" and stores "0", and close sends "3" and stores "2".
	 */
	private static final String CURTAIN_OPEN = "1";
	private static final String CURTAIN_STOP = "2";
	private static final String CURTAIN_CLOSE = "3";
	/**
	 * Action value used by adjust; the percentage itself travels as the extra parameter.
	 */
	private static final String CURTAIN_ADJUST = "5";
	
	private Context context = null;
	
	public CurtainCtrl(Context context) {
		this.context = context;
	}
	
	/**
	 * 打开
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int open(String memberNo, String md5Pwd, String deviceNo) {
		// Remains 10000 if any step throws, because the catch block leaves it as is.
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"16",
					CURTAIN_OPEN,
					"");
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		// The stored state changes only after the service confirms the command.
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
	 * 停止
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int stop(String memberNo, String md5Pwd, String deviceNo) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"16",
					CURTAIN_STOP,
					"");
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				dev.setState("0");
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
	 * 关闭
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int close(String memberNo, String md5Pwd, String deviceNo) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"16",
					CURTAIN_CLOSE,
					"");
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				dev.setState("2");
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
	 * 窗帘百分比调整
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @param param1
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int adjust(String memberNo, String md5Pwd, String deviceNo, String param1) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"16",
					CURTAIN_ADJUST,
					param1);//参数，窗帘开关百分比
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		if(vo.isSuccess()){
    			//成功更新数据库
    			Device dev = new DeviceAct(context).getDeviceFromDB(deviceNo);
    			if(dev != null){
    				// Only the exact string "0" is stored as state "2", the same as close. Any
    				// other value, such as "100" or "00", is stored as "1", the same as open.
    				if("0".equals(param1)){
    					dev.setState("2");
    				}else{
    					dev.setState("1");
    				}
    				//更新本地调节百分比
    				dev.setValue(setDeviceValue(dev.getValue(),"V",param1));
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
	 * 窗帘联动地址对码
	 * @param memberNo
	 * @param md5Pwd
	 * @param deviceNo
	 * @return 1:成功 10000:调用异常 其他:服务端返回码
	 */
	public int settingAddr(String memberNo, String md5Pwd, String deviceNo) {
		int result = 10000;
		try {
			ActionHandler handler = new ActionHandler(memberNo, md5Pwd,
					"5",
					deviceNo,
					"160",
					"0",
					"");
            WebServiceClient wsc = new WebServiceClient();  
            TelsaNexVO  vo = wsc.execute("https://m.smarthome-gateway.example/wsi/action/ActionWebService.asmx?wsdl", "service", 
            		new Object[][] {{"json",handler.makeUpJsonStr(120)}}, handler);
            
    		// Address pairing only reports the service result; no local record is read or changed.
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
	 * 设置device的value值，替换或加入key对应的项
	 * @param FValue 原value值，各项以"|"分隔
	 * @param key
	 * @param val
	 * @return 新的value值
	 */
	private String setDeviceValue(String FValue,String key,String val){
		// Same rule as the other controllers: key:val goes first, then each old pipe-separated
		// item that does not start with key. For example, "V:40" with val "70" gives "V:70".
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append(":");
		sb.append(val);
		// A null or empty old value produces just the new key:val item.
		if(FValue!=null && !"".equals(FValue)){
			String[] splits = FValue.split("\\|");
			if(splits != null && splits.length>0){
				for(int i = 0;i<splits.length ;i++){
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
