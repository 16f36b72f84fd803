/*
 * Wraps each linkage operation on the remote sync service in a method that catches every Exception
 * and reports a result code. Every method follows the same path. It builds a fresh LinkageHandler
 * (once a DeviceHandler) from account and pwd, and has it produce a JSON request string, usually
 * for a numeric request code. A new WebServiceClient sends that string as the single "json"
 * parameter of the "service" operation, and the returned TelsaNexVO is checked. Success is
 * reported as code 1, with any result data read from the same handler that was passed to execute.
 * A server failure passes vo.getCode() through, and an exception yields 10000. Each call creates
 * its own handler and client, so no request state carries over between calls and they can run in
 * any order.
 */
package com.telsanex.core.act;

import android.content.Context;

import com.telsanex.core.handler.DeviceHandler;
import com.telsanex.core.handler.LinkageHandler;
import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.core.result.LinkageResult;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.util.List;

public class LinkageAct {
	private Context context = null;
	
	public LinkageAct(Context context){
		this.context = context;
	}
	
	/**
	 * 添加联动
	 * @param account
	 * @param linkage
	 * @param items
	 * @return
	 */
	public int addLinkageFromServer(String account, String pwd, Linkage linkage, List<LinkageExecute> items){
		// Sends request code 170 built from the linkage and its execute items. Returns 1 on
		// success or the server's code otherwise; because the catch does not assign result, any
		// exception returns the starting value 10000.
		int result = 10000;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpAddOrUpdateLinkageJsonStr(170, linkage, items);
			// The service takes one parameter: this single row pairs the key "json" with the
			// request string, and every call in this class sends it the same way.
			Object[][] objs = {{"json", reqStr}};
			// The handler that built the request is also handed to execute; its getters are read
			// afterwards, and only when vo reports success.
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result = 1;
			}else{
				result = vo.getCode();
			}
		}catch(Exception e){
		}
		
		return result;
	}
	
	/**
	 * 修改联动
	 * @param account
	 * @param linkage
	 * @param items
	 * @return
	 */
	public int updateLinkageFromServer(String account, String pwd, Linkage linkage, List<LinkageExecute> items){
		// Uses the same builder as the add above and differs only in request code 171, so add and
		// update send the same payload shape. The outcomes also match: 1, the server's code, or
		// 10000 after an exception.
		int result = 10000;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpAddOrUpdateLinkageJsonStr(171, linkage, items);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result = 1;
			}else{
				result = vo.getCode();
			}
		}catch(Exception e){
		}
		
		return result;
	}
	
	/**
	 * 删除联动
	 * @param account
	 * @param FLinkageNo 联动编号
	 * @return
	 */
	public int delLinkageFromServer(String account, String pwd, String FLinkageNo){
		// Here result starts at 1 and the catch sets 10000. That gives the same outcomes as the
		// methods starting at 10000: 1 on success, vo.getCode() on failure, 10000 on an exception.
		int result = 1;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			// The same single-number builder serves this delete with code 172 and the detail fetch
			// below with code 173.
			String reqStr = linkageHandler.makeUpLinkageJsonStr(172, FLinkageNo);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(!vo.isSuccess()){
				result = vo.getCode();
			}
		}catch(Exception e){
			result = 10000;
		}
		
		return result;
	}
	
	/**
	 * 获取联动详细
	 * @param account
	 * @param FLinkageNo 联动编号
	 * @return
	 */
	public LinkageResult getLinkageFromServer(String account, String pwd, String FLinkageNo){
		// A fresh LinkageResult is filled in place: code 1 with the linkage and its executes on
		// success, the server's code on failure, or 10000 after an exception. The data setters run
		// only on the success path, so callers check the code before reading data.
		LinkageResult result = new LinkageResult();
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpLinkageJsonStr(173, FLinkageNo);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result.setCode(1);
				// Both values come from the handler passed to execute, so these reads must stay
				// after the call and inside the success branch.
				result.setLinkage(linkageHandler.getLinkage());
				result.setExecutes(linkageHandler.getExecutes());
			}else{
				result.setCode(vo.getCode());
			}
		}catch(Exception e){
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 创建联动-获取联动设备
	 * @param account
	 * @return
	 */
	public LinkageResult getLinkageDevicesFromServer(String account, String pwd){
		// Request code 175 is the builder's only argument; account and pwd reach the handler
		// solely through its constructor. On success only the device list is copied into the
		// result.
		LinkageResult result = new LinkageResult();
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpJsonStr(175);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result.setCode(1);
				result.setLinkageDevices(linkageHandler.getLinkageDevices());
			}else{
				result.setCode(vo.getCode());
			}
		}catch(Exception e){
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 创建联动-获取联动窗帘、红外接口
	 * @param account
	 * @return
	 */
	public LinkageResult getLinkagePatternsFromServer(String account, String pwd){
		// Same shape as the device fetch above but with request code 176, copying only the pattern
		// list on success.
		LinkageResult result = new LinkageResult();
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpJsonStr(176);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result.setCode(1);
				result.setLinkagePatterns(linkageHandler.getLinkagePatterns());
			}else{
				result.setCode(vo.getCode());
			}
		}catch(Exception e){
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 更新联动状态(启用、停用)
	 * @param account
	 * @param FLinkageNo
	 * @param FIsUse
	 * @return
	 */
	public int updateLinkageStateFromServer(String account, String pwd, String FLinkageNo, String FIsUse){
		// Sends code 177 with the linkage number and FIsUse exactly as given. Returns 1, the
		// server's code, or 10000 when an exception leaves result at its starting value.
		int result = 10000;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpUpdateLinkageStateJsonStr(177, FLinkageNo, FIsUse);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result = 1;
			}else{
				result = vo.getCode();
			}
		}catch(Exception e){
		}
		return result;
	}
	
	/**
	 * 添加安防
	 * @param account
	 * @param linkage
	 * @return
	 */
	public int addLinkageForEverFlourishFromServer(String account, String pwd, Linkage linkage){
		// Request code 1232 here and 1233 in the update below share one builder that takes only
		// the Linkage, with no execute list. Result starts at 1, and the catch sets 10000.
		int result = 1;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpAddOrUpdateLinkageForEverFlourishJsonStr(1232, linkage);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(!vo.isSuccess()){
				result = vo.getCode();
			}
		}catch(Exception e){
			result = 10000;
		}
		
		return result;
	}
	
	/**
	 * 修改安防
	 * @param account
	 * @param linkage
	 * @return
	 */
	public int updateLinkageForEverFlourishFromServer(String account, String pwd, Linkage linkage){
		// Differs from the add above only in request code 1233; the result codes follow the same
		// pattern.
		int result = 1;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpAddOrUpdateLinkageForEverFlourishJsonStr(1233, linkage);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(!vo.isSuccess()){
				result = vo.getCode();
			}
		}catch(Exception e){
			result = 10000;
		}
		
		return result;
	}
	
	/**
	 * 获取联动列表
	 * @param account
	 * @param type 0联动 1定时联动
	 * @param content 消息内容：deviceType、deviceName、scene
	 * @param state 查询条件：开(on)关(off)退(away)安(home)
	 * @param value 编号或名称
	 * @return
	 */
	public LinkageResult getLinkageListFromServer(String account, String pwd, String type, String content, String state, String value){
		// Request code 3203 sends type, content, state and value as the query. On success four
		// outputs are copied from the handler (state, list, single linkage and executes), and none
		// of them is set on any other path.
		LinkageResult result = new LinkageResult();
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpLinkageJsonStr(3203, type, content, state, value);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result.setCode(1);
				result.setLinkageState(linkageHandler.getLinkageState());
				result.setLinkages(linkageHandler.getLinkages());
				result.setLinkage(linkageHandler.getLinkage());
				result.setExecutes(linkageHandler.getExecutes());
			}else{
				result.setCode(vo.getCode());
			}
		}catch(Exception e){
			result.setCode(10000);
		}
		
		return result;
	}

	/**
	 * 单个联动操作
	 * @param account
	 * @param FLinkageNo 联动编号
	 * @param FIsUse 启用/停用
	 * @return
	 */
	public Integer setSingleLinkageOnOff(String account, String pwd, String FLinkageNo, String FIsUse){
		// Returns Integer boxed from an int that starts at 10000, so the value is never null: 1,
		// the server's code, or 10000 after an exception. Request code 3204 carries the one
		// linkage number and FIsUse.
		int result = 10000;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpUpdateLinkageFIsUseJsonStr(3204, FLinkageNo, FIsUse);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result = 1;
			}else{
				result = vo.getCode();
			}
		}catch(Exception e){
		}
		
		return result;
	}
	

	/**
	 * 所有联动操作
	 * @param account
	 * @param FLinkageNo 联动编号
	 * @param FIsUse 启用/停用
	 * @return
	 */
	public Integer setAllLinkageOnOff(String account, String pwd, String FLinkageNo, String FIsUse){
		// Same builder as the single toggle above but with request code 3205; FLinkageNo is still
		// passed along with FIsUse.
		int result = 10000;
		
		try{
			LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
			WebServiceClient webServiceClient = new WebServiceClient();
			String reqStr = linkageHandler.makeUpUpdateLinkageFIsUseJsonStr(3205, FLinkageNo, FIsUse);
			Object[][] objs = {{"json", reqStr}};
			TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);
		
			if(vo.isSuccess()){
				result = 1;
			}else{
				result = vo.getCode();
			}
		}catch(Exception e){
		}
		
		return result;
	}

    /**
     * 删除联动字段
     * @param account
     * @param FLinkageNo 联动编号
     * @return
     */
    public Integer deleteLinkage(String account, String pwd, String FLinkageNo){
        // Reuses the FIsUse builder with request code 3202, passing null for FIsUse alongside the
        // linkage number. The outcomes follow the same pattern: 1, the server's code, or 10000.
        int result = 10000;

        try{
            LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = linkageHandler.makeUpUpdateLinkageFIsUseJsonStr(3202, FLinkageNo, null);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);

            if(vo.isSuccess()){
                result = 1;
            }else{
                result = vo.getCode();
            }
        }catch(Exception e){
        }

        return result;
    }

    /**
     * 隐藏联动
     * @param account
     * @param FLinkageNo 联动编号
     * @param isHidden
     * @return
     */
    public Integer hideLinkage(String account, String pwd, String FLinkageNo, boolean isHidden){
        // Request code 3252 with the linkage number and the isHidden flag, which goes to the
        // builder unchanged.
        int result = 10000;

        try{
            LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = linkageHandler.makeUpHideLinkageJsonStr(3252, FLinkageNo, isHidden);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);

            if(vo.isSuccess()){
                result = 1;
            }else{
                result = vo.getCode();
            }
        }catch(Exception e){
        }

        return result;
    }

    /**
     * 隐藏所有联动
     * @param account
     * @param type
     * @param content
     * @param state
     * @return
     */
    public Integer hideAllLinkages(String account, String pwd, String type, String content, String state){
        // Request code 3253 with type, content and state, the same filters the list query at 3203
        // takes except value.
        int result = 10000;

        try{
            LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = linkageHandler.makeUpHideAllLinkagesJsonStr(3253, type, content, state);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);

            if(vo.isSuccess()){
                result = 1;
            }else{
                result = vo.getCode();
            }
        }catch(Exception e){
        }

        return result;
    }

	/**
	 * 添加联动
	 */
	public LinkageResult addLinkageFromServer(String account, String pwd, LinkageTrigger linkageTrigger, String linkageType, String belongNo){
		// This overload of the add takes a LinkageTrigger instead of a Linkage and an execute
		// list, and returns a LinkageResult rather than an int. Request code 3200 goes to a
		// different builder overload together with linkageType and belongNo.
		LinkageResult result = new LinkageResult();
        try{
            LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = linkageHandler.makeUpAddOrUpdateLinkageJsonStr(3200, linkageTrigger, linkageType, belongNo);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);

            // On success it copies the same four outputs as the list query at 3203, all read from
            // the handler after execute.
            if(vo.isSuccess()){
                result.setCode(1);
                result.setLinkageState(linkageHandler.getLinkageState());
                result.setLinkages(linkageHandler.getLinkages());
                result.setLinkage(linkageHandler.getLinkage());
                result.setExecutes(linkageHandler.getExecutes());
            }else{
                result.setCode(vo.getCode());
            }
        }catch(Exception e){
            result.setCode(10000);
        }
        return result;
	}

    /**
     * 修改联动
     */
    public LinkageResult updateLinkageFromServer(String account, String pwd, LinkageTrigger linkageTrigger, String linkageType, String belongNo){
        // Request code 3201 goes through the same builder as the trigger add above. Unlike that
        // add, only the linkage list is copied on success; the single linkage, executes and state
        // are not set by this method.
        LinkageResult result = new LinkageResult();
        try{
            LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = linkageHandler.makeUpAddOrUpdateLinkageJsonStr(3201, linkageTrigger, linkageType, belongNo);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);

            if(vo.isSuccess()){
                result.setCode(1);
                result.setLinkages(linkageHandler.getLinkages());
            }else{
                result.setCode(vo.getCode());
            }
        }catch(Exception e){
            result.setCode(10000);
        }
        return result;
    }

    /**
     * 自定义功能用 恢复联动为默认设置
     * @param account
     * @param FDeviceNo
     * @return
     */
    public Integer defaultUserCustomSettting(String account, String pwd, String FDeviceNo) {
        // Request code 3209 with only the device number. Returns 1, the server's code, or 10000
        // after an exception leaves result untouched.
        int result = 10000;

        try{
            LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = linkageHandler.makeUpUpdateLinkageCustomSettingJsonStr(3209, FDeviceNo);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);

            if(vo.isSuccess()){
                result = 1;
            }else{
                result = vo.getCode();
            }
        }catch(Exception e){
        }

        return result;
    }

    /**
     * 获取设备列表 自定义功能
     * @param account
     * @return
     */
    public DeviceSettingResult getDevicesFromServer(String account, String pwd) {
        // The only method here that uses DeviceHandler instead of LinkageHandler. It builds
        // request code 3210 from the account alone, reads the device list back from that handler
        // on success, and returns it in a DeviceSettingResult.
        DeviceSettingResult result = new DeviceSettingResult();

        try{
            DeviceHandler deviceHandler = new DeviceHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = deviceHandler.makeUpAccountJsonStr(3210);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, deviceHandler);

            if(vo.isSuccess()){
                result.setCode(1);
                result.setDevices(deviceHandler.getDevices());
            }else{
                result.setCode(vo.getCode());
            }
        }catch(Exception e){
            result.setCode(10000);
        }

        return result;
    }

    /**
     * 排序
     * @param account
     * @param linkageTriggers
     * @return
     */
    public int sortLinkage(String account, String pwd, List<LinkageTrigger> linkageTriggers) {
        // Sends the whole trigger list in one request. Unlike every other call in this class, no
        // request code is passed to the builder.
        int result = 10000;

        try {
            LinkageHandler linkageHandler = new LinkageHandler(account, pwd);
            WebServiceClient webServiceClient = new WebServiceClient();
            String reqStr = linkageHandler.makeUpUpdateLinkageListJsonStr(linkageTriggers);
            Object[][] objs = {{"json", reqStr}};
            TelsaNexVO vo = webServiceClient.execute("https://m.devicecloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", objs, linkageHandler);

            if (vo.isSuccess()) {
                result = 1;
            } else {
                result = vo.getCode();
            }
        } catch (Exception e) {
        }
        return result;
    }
}
