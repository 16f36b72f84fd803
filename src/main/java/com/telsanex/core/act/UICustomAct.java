/*
 * Manages the custom icon entries stored per device and view type. Lookups and deletes run against
 * the local UICustom table by column conditions. updateUICustomFromServer first sends the entry to
 * the server under command 125. Only after the server accepts it does the method update the
 * matching local row or insert a new one.
 */
package com.telsanex.core.act;

import android.content.Context;

import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.handler.UICustomHandler;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.util.List;

public class UICustomAct {

	private Context context = null;

	public UICustomAct(Context context) {
		this.context = context;
	}

	/**
	 * 获取本地对应界面的自定义图标信息
	 * @param FDeviceNo
	 * @param FViewType
	 * @return
	 */
	public List<UICustom> getUICustomsFromDB(String FDeviceNo, String FViewType) {
		return UICustom.find(UICustom.class, "device_no = ? and view_type = ?", FDeviceNo, FViewType);
	}
	
	/**
	 * 获取本地对应的自定义图标信息
	 * @param FDeviceNo
	 * @param FViewType
	 * @param FKey
	 * @return
	 */
	public UICustom getUICustomFromDB(String FDeviceNo, String FViewType, String FKey) {
		// Matches on device, view type and key. When several rows match, only the first is
		// returned; with none, the result is null.
		List<UICustom> customs = UICustom.find(UICustom.class, "device_no = ? and view_type = ? and key = ?", FDeviceNo, FViewType, FKey);
		if (customs != null && customs.size() > 0) {
			return customs.get(0);
		}
		return null;
	}
	
	/**
	 * 修改自定义图标信息
	 * @param username
	 * @param md5Pwd
	 * @param uicustom
	 * @return
	 */
	public int updateUICustomFromServer(String username, String md5Pwd, UICustom uicustom) {
		int status;
		TelsaNexVO vo = null;
		
		try {
			UICustomHandler ch = new UICustomHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", ch.makeUpUICustomJsonStr(125, uicustom) } }, ch);
			if (vo.isSuccess()) {
				// Only reached after the server accepts the change, so a server failure leaves the
				// local table untouched.
				UICustom custom = getUICustomFromDB(uicustom.getDeviceNo(), uicustom.getViewType(), uicustom.getKey());
				if(custom != null){
					// The uicustom argument is what gets passed on, so its new values are written
					// to the stored row here.
					updateUICustom(uicustom);
				}else{
					uicustom.save();
				}
				// 1 marks success; a server refusal returns its own code, 10001 a web service
				// failure and 10000 any other exception.
				status = 1;
			} else {
				status = vo.getCode();
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * 更新本地数据库自定义图标信息
	 * @param uicustom
	 */
	public void updateUICustom(UICustom uicustom) {
		// Delegates to the model's own update method, so the matching rules live in UICustom.
		uicustom.updateUICustom();
	}
	
	/**
	 * 删除本地数据库自定义图标信息
	 * @param uicustom
	 */
	public void deleteUICustom(UICustom uicustom) {
		// A row is removed only if all nine fields equal the given object's values; a row
		// differing in any one field remains.
		UICustom.deleteAll(UICustom.class, "device_no = ? and view_type = ? and key = ? and name = ? and image = ? and action = ? and key_num = ? and value = ? and is_hidden = ?",
				uicustom.getDeviceNo(), uicustom.getViewType(), uicustom.getKey(), uicustom.getName(), uicustom.getImage(), uicustom.getAction(), uicustom.getKeyNum(), uicustom.getValue(), uicustom.getIsHidden());
	}
	
	/**
	 * 根据设备编号删除自定义内容
	 * @param deviceNo
	 */
	public void deleteUICustomByDeviceNo(String deviceNo) {
		// Removes the device's entries across all view types.
		UICustom.deleteAll(UICustom.class, "device_no = ?", deviceNo);
	}
	
	/**
	 * 添加默认自定义图标信息到本地数据库
	 * @param uiCustoms
	 */
	public void addUICustoms(List<UICustom> uiCustoms) {
		// A null list is ignored. Each entry is saved one by one, with no check against rows
		// already stored.
		if (uiCustoms != null) {
			for (UICustom uiCustom : uiCustoms) {
				uiCustom.save();
			}
		}
	}
}
