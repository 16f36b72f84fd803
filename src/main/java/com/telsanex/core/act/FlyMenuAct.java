/*
 * Reads and writes FlyMenu data on the remote sync service. Each method builds a FlyMenuHandler
 * from account and pwd and has it produce a JSON request string. A new WebServiceClient sends that
 * string as the single "json" parameter of the "service" operation, and the same handler is passed
 * along. The returned TelsaNexVO then becomes 1 on success or the server's code otherwise.
 */
package com.telsanex.core.act;

import android.content.Context;

import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.handler.FlyMenuHandler;
import com.telsanex.core.model.FlyMenu;
import com.telsanex.core.result.FlyMenuResult;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

public class FlyMenuAct {
	private Context context = null;
	
	public FlyMenuAct(Context context){
		this.context = context;
	}
	
	/**
	 * 获取飞挂数据
	 * @param account
	 * @param id   当前键盘id
	 * @param rNo   资源id
	 * @return
	 */
	public FlyMenuResult getFlyMenuKeysFromServer(String account, String pwd, String id, String rNo){
		// The fetch uses request code 140. The FlyMenu is copied from the handler only on the
		// success path, so on a server failure or on code 10000 after an exception it is never set
		// by this method.
		FlyMenuResult result = new FlyMenuResult();
		
		try{
			FlyMenuHandler flyMenuHandler = new FlyMenuHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = flyMenuHandler.makeUpGetFlyMenuInfoJsonStr(140, id, rNo);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, flyMenuHandler);
			
			if(vo.isSuccess()){
				result.setFlyMenu(flyMenuHandler.getFlyMenu());
				result.setCode(1);
			}else{
				result.setCode(vo.getCode());
			}
		}catch(Exception e){
			result.setCode(10000);
		}

		return result;
	}
	
	/**
	 * 设置飞挂
	 * @param account
	 * @param flyMenu
	 * @return
	 */
	public int setFlyMenuKeysFromServer(String account, String pwd, FlyMenu flyMenu){
		int result = 1;
		
		try{
			// Both fields are written onto the caller's FlyMenu before the request is built, so
			// the passed object stays changed after the call, whatever the outcome.
			flyMenu.setMenuClass("1");
			flyMenu.setMenuType("S");
			FlyMenuHandler flyMenuHandler = new FlyMenuHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = flyMenuHandler.makeUpSettingFlyMenuJsonStr(141, flyMenu);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, flyMenuHandler);
			
			if(!vo.isSuccess()){
				result = vo.getCode();
			}
		}catch(WSExecuteException e){
			return 10001;
		}catch(Exception e){
			result = 10000;
		}

		return result;
	}
}
