/*
 * Wraps the sync web service for coordinators, their devices, terminal settings, indicator
 * schemes, firmware and camera-account calls, and mirrors accepted results into the local
 * database. A server call builds a CoordHandler from the user number and password, asks it for the
 * request JSON, and sends that JSON through a new WebServiceClient. Methods that use execute read
 * parsed results back from the same handler they passed in. Methods that use getJsonStr parse
 * head.status and the body themselves with JSONObject. Local rows change only after the server
 * accepts a request, and server failures come back as integer codes rather than exceptions.
 */
package com.telsanex.core.act;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.gson.coord.MFRResult;
import com.telsanex.core.handler.CoordHandler;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Head;
import com.telsanex.core.model.IndicatorAttributeSetting;
import com.telsanex.core.model.IndicatorAttributeSettings;
import com.telsanex.core.model.Resource;
import com.telsanex.core.model.TerminalSetting;
import com.telsanex.core.model.YingShi;
import com.telsanex.core.result.CoordResult;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state besides the context; each server call creates its own handler and client, so
 * separate calls share only the local database.
 */
public class CoordAct {
	
	/**
	 * Set by the constructor; only replaceCoordinator reads it, to build a second CoordAct for a
	 * database lookup.
	 */
	private Context context = null;
	
	public CoordAct(Context context) {
		this.context = context;
	}
	
	/**
	 * 从服务器查找入网方式
	 * @param FSN 序列号，长度为19时使用旧接口
	 * @return
	 */
	public CoordResult getCoordRegWay(String FUserNo, String FPassword, String FSN) {
		// Every path below sets the code: 1 with the coordinator on success, the service code on
		// rejection, and 10001 or 10000 when an exception is caught.
		CoordResult result = new CoordResult();
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			int method;
			// The serial's length alone picks the request: a 19-character serial sends 108 to the
			// handler, and any other length, such as 20, sends 3108. A null FSN throws here and
			// the method returns 10000.
			if (FSN.length() == 19) {
				method = 108;
			} else {
				method = 3108;
			}
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpCoordSNJsonStr(method, FSN)}},handler);
			// On success the coordinator is read back from the handler that was given to execute,
			// which holds the parsed response.
			if (vo.isSuccess())
			{
				result.setCode(1);
				result.setCoord(handler.getCoord());
			}
			else
			{
				// A rejected request passes the service's own code through unchanged, so callers
				// must tell it apart from 1, 10000 and 10001.
				result.setCode(vo.getCode());
			}
			
		} catch (WSExecuteException e) {
			// Transport failures from the client map to 10001; anything else, including a null
			// argument, maps to 10000.
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}
		return result;
	}
	
	/**
	 * 检查协调器是否已经联网
	 * @param FUserNo
	 * @param FPassword
	 * @param FCoordNo
	 * @return
	 */
	public int checkCoordIsConnected(String FUserNo, String FPassword, String FCoordNo) {
		// Starts at 1 and keeps it when the service accepts the request; only a rejection or an
		// exception replaces it.
		int result = 1;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpCoordSNJsonStr(109,FCoordNo)}},handler);
			// Unlike the lookup methods, nothing is read from the handler and no local row
			// changes; only the outcome matters.
			if (!vo.isSuccess()) {
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	/**
	 * 根据MAC地址获取协调器
	 * @param FUserNo
	 * @param FPassword
	 * @param FMac
	 * @return
	 */
	public CoordResult getCoordNoByMAC(String FUserNo, String FPassword, String FMac) {
		CoordResult result = new CoordResult();
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			// Same flow as getCoordRegWay, but the request is built from the MAC with
			// makeUpCoordMACJsonStr and code 107.
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpCoordMACJsonStr(107,FMac)}},handler);
			if (vo.isSuccess())
			{
				result.setCode(1);
				result.setCoord(handler.getCoord());
			}
			else
			{
				// The caller receives the service's code, with no coordinator set on the result.
				result.setCode(vo.getCode());
			}
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}
		return result;
	}
	
	/**
	 * 添加设备到本地数据库
	 * @param devices
	 */
	private void addDevices(List<Device> devices) {
		// A null list is skipped and each device is saved in list order; no existing rows are
		// removed here, so callers that replace data delete first.
		if (devices != null) { 
			for (Device d : devices) {
				d.save();
			}
		}
	}
	
	public int regCoord(String FUserNo, String FPassword, String FCoordNo, String FName) {
		// Starts at 10001 because the WSExecuteException catch below assigns nothing, so this
		// initial value is what such a failure returns.
		int result = 10001;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			
			Log.d("json", "json: " + handler.makeUpCoordSNJsonStr(3110,FCoordNo,FName));
			
			// The request JSON is built a second time with the same arguments as the log line
			// above.
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",
					new Object[][]{{"json", handler.makeUpCoordSNJsonStr(3110,FCoordNo,FName)}},
					handler);
			// On success coordinators are saved before devices, and existing rows are not deleted
			// first, so rows are added on top of what is stored.
			if (vo.isSuccess())
			{
				//添加所有设备到本地数据库
				addCoordinators(handler.getCoords());
				addDevices(handler.getDevices());
				result = 1;
			}
			else
			{
				// A rejection returns the service code and leaves the database untouched.
				result = vo.getCode(); 
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	/**
	 * Works like addDevices for coordinators: a null list is skipped and each entry is saved.
	 */
	private void addCoordinators(List<Coordinator> coords) {
		
		if (coords != null) {
			for(Coordinator c : coords) {
				c.save();
			}
		}
	}

	/**
	 * Returns the handler itself, so the caller gets the parsed coordinators, the devices and a
	 * status together. The success code here is 200, not the 1 that regCoord returns.
	 */
	public CoordHandler regXZCoord(String FUserNo, String FPassword, String FSN, String FName) {
		CoordHandler handler = new CoordHandler(FUserNo,FPassword);
		try {
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			
			Log.d("json", "json: " + handler.makeUpCoordSNJsonStr(3110,FSN,FName));
			
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",
					new Object[][]{{"json", handler.makeUpCoordSNJsonStr(3110,FSN,FName)}},
					handler);
			if (vo.isSuccess())
			{
				//添加所有设备到本地数据库
				addCoordinators(handler.getCoords());
				addDevices(handler.getDevices());
				handler.setCode(200);
			}
			else
			{
				// The failure codes match regCoord, but they are stored on the handler instead of
				// being returned.
				handler.setCode(vo.getCode());
			}
		} catch (WSExecuteException e) {
			handler.setCode(10001);
		} catch (Exception e) {
			handler.setCode(10000);
		}
		return handler;
	}
	
	
	/**
	 * Sends request code 110 and changes no local data, unlike regCoord; 1 means the service
	 * accepted it.
	 */
	public int regGHomaCoord(String FUserNo, String FPassword, String FCoordNo) {
		int result = 1;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpCoordSNJsonStr(110,FCoordNo)}},handler);
			if (!vo.isSuccess())
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public Coordinator getCoordFromDBWithTerminalSequence(String FTerminalSequence) {
		// Returns the first matching row or null; when several rows share a terminal sequence, the
		// query order decides which one is first.
		List<Coordinator> temp = Coordinator.find(Coordinator.class, "terminal_sequence = ?", FTerminalSequence);
		if (temp == null || temp.size() == 0) {
			return null;
		} else {
			return temp.get(0);
		}
	}
	
	/**
	 * 从本地数据库获得所有的协调器数据
	 * @return 返回一个集合对象，需要判断为空
	 */
	public List<Coordinator> getCoordsFromDB() {
		// Rows are ordered by coord_sequence and then is_slave before deduplication, and that
		// order decides which row unique keeps for each terminal sequence.
		List<Coordinator> tempCoords = Coordinator.findWithQuery(Coordinator.class, "SELECT * FROM coordinator ORDER BY coord_sequence,is_slave");
		return unique(tempCoords);
	}
	
	/**
	 * 去重：终端编号的处理
	 * @param coords
	 * @return
	 */
	public List<Coordinator> unique(List<Coordinator> coords) {
		List<Coordinator> result = new ArrayList<Coordinator>();
		// A null input gives null, not the empty list created above, so callers must check for
		// both.
		if (coords == null) {
			result = null;
		} else {
			// Keyed by terminal sequence in insertion order: a repeated key keeps its first
			// position but takes the later row. For rows A(X), B(Y), C(X) the result is C then B.
			Map<String,Coordinator> map = new LinkedHashMap<String,Coordinator>();
			for (Coordinator c : coords) {
				map.put(c.getTerminalSequence(), c);
			}
			for (String key : map.keySet()) {
				result.add(map.get(key));
			}
		}
		return result;
	}
	
	/**
	 * 从本地数据库查询指定FCoordSequence下的设备数据
	 * @param FCoordSequence
	 * @return
	 */
	public List<Device> getCoordDevicesFromDB(String FCoordSequence) {
		// Returns every device whose coord_sequence equals the argument, without deduplication.
		return Device.find(Device.class, "coord_sequence = ?", FCoordSequence);
	}
	
	/**
	 * 从本地数据库根据设备sequence查询设备数据
	 * @param FTerminalSequence
	 * @return
	 */
	public List<Device> getCoordDevicesFromDBByFTerminalSequence(String FTerminalSequence) {
		// Matches the device's sequence column against the given terminal sequence and returns all
		// hits as a list.
		return Device.find(Device.class, "sequence = ?", FTerminalSequence);
	}
	
	
	private void deleteDeviceByCoordSequence(String FCoordSequence) {
		Device.deleteAll(Device.class, "coord_sequence = ?", FCoordSequence);
	}
	
	private void deleteDeviceByDeviceNo(String FDeviceNo) {
		Device.deleteAll(Device.class, "device_no = ?", FDeviceNo);
	}
	
	/**
	 * 从服务器获取当前用户下已绑好的协调器，获取到之后存储到本地数据库中
	 * @param FUserNo 用户名
	 * @param FPassword 密码
	 */
	public CoordResult getCoordDevicesFromServer(String FUserNo, String FPassword) {
		CoordResult result = new CoordResult();
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpCoordSequenceJsonStr(3138)}},handler);
			// The request is built from a code alone, with no sequence argument.
			if (vo.isSuccess())
			{
				//删除数据库中所有数据
				Coordinator.deleteAll(Coordinator.class);
				//添加协调器到数据库
				addCoordinators(handler.getCoords());
				//添加设备到数据库，首先删除，然后再添加
				List<Device> devices = handler.getDevices();
				// On success all coordinators are wiped unconditionally, but devices are wiped
				// only when the server returns at least one. An empty or null device list
				// therefore leaves the old device rows in place.
				if (devices != null && devices.size() > 0) {
					Device.deleteAll(Device.class);
					for(Device device : devices) {
						device.save();
					}
				}
				// 1 is returned even when the server sent no coordinators, in which case the
				// coordinator table is now empty.
				result.setCode(1);
			}
			else
			{
				result.setCode(vo.getCode());
			}
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}
		return result;
	}
	
	public int updateCoordInfoFromServer(String FUserNo, String FPassword, Coordinator FCoord) {
		// 10001 is what a WSExecuteException leaves, since that catch assigns nothing.
		int result = 10001;
		try 
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpUpdateCoordinatorJsonStr(3132,FCoord)}},handler);
			if (vo.isSuccess())
			{
				// Only name and location are copied into the stored row; a missing row is skipped
				// and the result is still 1.
				Coordinator coord = getCoordFromDBWithTerminalSequence(FCoord.getTerminalSequence());
				if (coord != null)
				{
					coord.setName(FCoord.getName());
					coord.setLocation(FCoord.getLocation());
					updateCoord(coord);
				}
				
				//同步到终端信息表
				List<TerminalSetting> terminalSettingList = TerminalSetting.find(TerminalSetting.class, "terminal_sequence = ?", FCoord.getTerminalSequence());
				// Only the first terminal setting with this sequence is renamed.
				if (terminalSettingList.size() > 0) {
					terminalSettingList.get(0).setName(FCoord.getName());
					terminalSettingList.get(0).save();
				}
				result = 1;
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {	
			result = 10000;
		}
		return result;
	}
	
	public int updateSiteImageAndDescriber(String FUserNo, String FPassword, Coordinator FCoord, List<String> img, List<String> imgBase64, String FDescribe){
		// 10001 is kept when a WSExecuteException is caught, since that catch assigns nothing.
		int result = 10001;
		try 
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpUpdateSiteImageAndDescribeJsonStr(3159,FCoord.getTerminalSequence(),img,imgBase64,FDescribe)}},handler);
			if (vo.isSuccess())
			{
				Coordinator coord = getCoordFromDBWithTerminalSequence(FCoord.getTerminalSequence());
				coord.setDescribe(FDescribe);
				
				String siteImage = "";
				// Joins the image names with semicolons and no trailing separator: [a.jpg, b.jpg]
				// gives a.jpg;b.jpg, and an empty list gives the empty string.
				for (int i=0;i<img.size();i++){
					if (i>0)
					{
						siteImage = siteImage + ";";
					}
					siteImage = siteImage + img.get(i);
				}
				
				coord.setSiteImage(siteImage);
				// The caller's object is updated too, so it matches the stored row without a
				// reload.
				FCoord.setSiteImage(siteImage);
				FCoord.setDescribe(FDescribe);
				updateCoord(coord);
				
				//同步到终端信息表
				List<TerminalSetting> terminalSettingList = TerminalSetting.find(TerminalSetting.class, "terminal_sequence = ?", FCoord.getTerminalSequence());
				// Only the first matching terminal setting receives the new description.
				if (terminalSettingList.size() > 0) {
					terminalSettingList.get(0).setDescribe(FDescribe);
					terminalSettingList.get(0).save();
				}
				result = 1;
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {	
			result = 10000;
		}
		return result;
	}
	 
	/**
	 * 删除完成之后，修改本地数据
	 * @param FTerminalSequence
	 */
	private void deleteCoordByTerminalSequence(String FTerminalSequence) {
		// Deletes every row with this terminal sequence, not only the first.
		List<Coordinator> coords = Coordinator.find(Coordinator.class, "terminal_sequence = ?", FTerminalSequence);
		if (coords != null) {
			for(Coordinator coord : coords) {
				coord.delete();
			}
		}
	}
	
	private void deleteCoordByCoordSequence(String FCoordSequence) {
		List<Coordinator> coords = Coordinator.find(Coordinator.class, "coord_sequence = ?", FCoordSequence);
		if (coords != null) {
			for(Coordinator coord : coords) {
				coord.delete();
			}
		}
	}
	
	/**
	 * 从服务器中删除指定TerminalSequence的协调器
	 * @param FUserNo
	 * @param FPassword
	 * @param FCoord
	 */
	public int delCoordByTerSeqFromServer(String FUserNo, String FPassword, Coordinator FCoord) {
		// 10001 is also the result of a WSExecuteException, whose catch assigns nothing.
		int result = 10001;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]
					{{"json", handler.makeUpCoordSequenceJsonStr(3133, FCoord.getTerminalSequence())}},handler);
			if (vo.isSuccess())
			{
				// Coordinators are removed by terminal sequence but devices by coord sequence, so
				// FCoord must carry both fields.
				deleteCoordByTerminalSequence(FCoord.getTerminalSequence());
				deleteDeviceByCoordSequence(FCoord.getCoordSequence());
				result = 1;
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	/**
	 * 从服务器删除指定FCoordSequence的协调器
	 * @param FUserNo 用户名
	 * @param FPassword 密码
	 */
	public int delCoordFromServer(String FUserNo, String FPassword, String FCoordSequence) {
		// Starts at 1, which is kept on success after rows with this coord sequence are removed
		// from both tables.
		int result = 1;
		try 
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpCoordSequenceJsonStr(133, FCoordSequence)}},handler);
			if (vo.isSuccess())
			{
				//删除数据库数据
				deleteCoordByCoordSequence(FCoordSequence);
				// Devices go after their coordinator; both deletes use the same coord sequence.
				deleteDeviceByCoordSequence(FCoordSequence);
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {	
			result = 10000;
		}
		return result;
	}
	
	/**
	 * Same as delCoordFromServer, except the request JSON comes from
	 * makeUpGHomaCoordSequenceJsonStr.
	 */
	public int delGHomaCoordFromServer(String FUserNo, String FPassword, String FCoordSequence) {
		int result = 1;
		try 
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpGHomaCoordSequenceJsonStr(133, FCoordSequence)}},handler);
			if (vo.isSuccess())
			{
				//删除数据库数据
				deleteCoordByCoordSequence(FCoordSequence);
				deleteDeviceByCoordSequence(FCoordSequence);
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {	
			result = 10000;
		}
		return result;
	}
	
	
	/**
	 * 上传数据给服务器，并且更新本地数据库
	 * @param FUserNo
	 * @param FPassword
	 * @param FCoords
	 * @return
	 */
	public int sortCoordsFromServer(String FUserNo, String FPassword, List<Coordinator> FCoords) {
		// 10001 is kept if a WSExecuteException is caught.
		int result = 10001;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpUpdateCoordsSortJsonStr(134, FCoords)}},handler);
			if (vo.isSuccess())
			{
				// A null or empty list still returns 1 once the server accepts it, with no local
				// change.
				if (FCoords != null && FCoords.size() > 0) {
					for (int i=0;i<FCoords.size();i++) {
						// For FCoords [X, Y], every local row with terminal sequence X gets
						// sequence 1 and every row with Y gets 2; rows absent from the list keep
						// their old value.
						List<Coordinator> coords = Coordinator.find(Coordinator.class, "terminal_sequence = ?", FCoords.get(i).getTerminalSequence());
						if (coords != null) {
							for(Coordinator coord : coords) {
								// The server numbers the coordinators from 1 in the order sent.
								coord.setSequence(i + 1);
								updateCoord(coord);
							}
						}
					}
				}
				result = 1;
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {	
			result = 10000;
		}
		return result;
	}
	
	
	/**
	 * 获取协调特殊设备的资源
	 * @param FUserNo
	 * @param FPassword
	 * @param FCoordSequence
	 * @return
	 */
	public CoordResult getCoordResourcesFromServer(String FUserNo, String FPassword, String FCoordSequence) {
		CoordResult result = new CoordResult();
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]
					{{"json", handler.makeUpCoordSequenceJsonStr(3135, FCoordSequence)}},handler);
			if (vo.isSuccess())
			{
				result.setCode(1);
				// Resources are only handed back through the result; nothing is saved locally.
				result.setResources(handler.getResources());
			}
			else
			{
				result.setCode(vo.getCode());
			}
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}
		return result;
	}
	
	/**
	 * 修改协调器特殊设备的资源
	 * @param FUserNo
	 * @param FPassword
	 * @param FCoordSequence
	 * @return
	 */
	public int updateCoordResourcesFromServer(String FUserNo, String FPassword, int code ,String FCoordSequence, List<Resource> FResources, Device device) {
		// The request code comes from the caller instead of being fixed here. 10001 also covers
		// the WSExecuteException catch, which assigns nothing.
		int result = 10001;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]
					{{"json", handler.makeUpUpdateCoordResourcesJsonStr(code, FCoordSequence, FResources)}},handler);
			if (vo.isSuccess())
			{
				if (device != null)
				{
					// After a successful update, the given device's local rows are deleted by
					// device number; a null device skips this.
					deleteDeviceByDeviceNo(device.getDeviceNo());
				}
				result = 1;
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int updateCoordDevicesFromServer(String FUserNo, String FPassword, Coordinator coord) {
		// 1 stays the result on success; the request is built from the terminal sequence, but
		// local devices are replaced by coord sequence.
		int result = 1;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl","service",new Object[][]{{"json", handler.makeUpUpdateCoordinatorDevicesJsonStr(coord.getTerminalSequence())}},handler);
			if (vo.isSuccess())
			{
				// Existing devices of this coordinator are deleted before the returned ones are
				// saved, so a null list from the handler leaves the coordinator with no local
				// devices.
				deleteDeviceByCoordSequence(coord.getCoordSequence());
				addDevices(handler.getDevices());
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public MFRResult getManufacturerInfoFromServer(String FUserNo, String FPassword, String FProductModel, String FUtility) {
		// The failure codes here are 1001 and 1000 rather than the 10001 and 10000 used elsewhere.
		// On success the result is whatever HttpUtils parses from the raw JSON.
		MFRResult result = null;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpCoordProductJsonStr(3158, FProductModel, FUtility)}});
			result = HttpUtils.getJsonData(jsonStr, MFRResult.class);
		} catch (WSExecuteException e) {
			result = new MFRResult(1001);
		} catch (Exception e) {
			result = new MFRResult(1000);
		}
		return result;
	}
	
	public int updateYingShiAccessTokenManually(String FUserNo, String FPassword) {
		// 9099 is returned both for a rejected request and for any exception; only success changes
		// it to 1.
		int result = 9099;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.updateYingShiAccessTokenJsonStr()}},handler);
			if (vo.isSuccess())
			{
				result = 1;
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
		}
		return result;
	}
	
	public int mappingYingShi(String FUserNo, String FPassword, String FDeviceCode, String FDeviceSerial) {
		// Same result scheme as updateYingShiAccessTokenManually: 1 on success, otherwise 9099.
		int result = 9099;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.mappingYingShiJsonStr(FDeviceCode, FDeviceSerial)}},handler);
			if (vo.isSuccess())
			{
				result = 1;
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
		}
		return result;
	}
	
	public int verifyYingShi(String FUserNo, String FPassword, String FUtility) {
		// Same result scheme: 1 on success, 9099 for any rejection or exception.
		int result = 9099;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.verifyYingShiJsonStr(FUtility)}},handler);
			if (vo.isSuccess())
			{
				result = 1;
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String removeHtmlTag(String str) {        
        // Removes each tag with a non-greedy match and then trims, so <b>Hi</b> becomes Hi; a null
        // argument throws.
        return str.replaceAll("\\<.*?\\>", "").trim();    
    } 
	
	public String getYingShiSign(String FUserNo, String FPassword, String FUtility) {
		String result = null;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String str = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.getYingShiSMSJsonStr(FUtility)}});
			//这里比较特殊，Webservice传回来的数据全是html格式，把html去掉
			result = Html.fromHtml(str).toString();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
		}
		return result;
	}
	
	public YingShi syncYingShiAccessToken(String FUserNo, String FPassword, String FUtility) {
		YingShi ys = new YingShi();
		// The fallback object gets a head with code 3247 and, on rejection or exception, status
		// 9099.
		Head h = new Head();
		h.setCode("3247");
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.syncYingShiAccessTokenJsonStr(FUtility)}},handler);
			if (vo.isSuccess())
			{
				// On success the whole object is replaced by the parsed response, so the fallback
				// head above is not part of it.
				ys = HttpUtils.getJsonData(vo.getResponse(), YingShi.class);
			}
			else
			{
				h.setStatus("9099");
				ys.setHead(h);
			}
		} catch (WSExecuteException e) {
			h.setStatus("9099");
			ys.setHead(h);
		} catch (Exception e) {
			h.setStatus("9099");
			ys.setHead(h);
		}
		return ys;
	}
	
	public YingShi getYingShiInfo(String FUserNo, String FPassword, String FUtility) {
		// Same fallback as syncYingShiAccessToken; only the request JSON differs.
		YingShi ys = new YingShi();
		Head h = new Head();
		h.setCode("3247");
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.getYingShiInfoJsonStr(FUtility)}},handler);
			if (vo.isSuccess())
			{
				ys = HttpUtils.getJsonData(vo.getResponse(), YingShi.class);
			}
			else
			{
				h.setStatus("9099");
				ys.setHead(h);
			}
		} catch (WSExecuteException e) {
			h.setStatus("9099");
			ys.setHead(h);
		} catch (Exception e) {
			h.setStatus("9099");
			ys.setHead(h);
		}
		return ys;
	}
	
	public int setYingShiDirection(String FUserNo, String FPassword, String deviceSerial, String channelNo, String command, String accessToken) {
		Head h = new Head();
		h.setCode("3302");
		// 0 is returned when either exception is caught, 200 on success, and the service code
		// otherwise.
		int result = 0;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			TelsaNexVO vo = sc.execute("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.getYingShiDirection(deviceSerial, channelNo, command, accessToken)}},handler);
			if (vo.isSuccess())
			{
				result = 200;
			}
			else
			{
				result = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
		}
		return result;
	}
	
	public BaseResponse checkFirmwareStatus(String FUserNo, String FPassword, String FSequence) {
		BaseResponse result;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.checkFirmwareUpdateJsonStr(FSequence)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			// A response without head.status throws here, and the outer catch returns 10000.
			int status = obj.getJSONObject("head").getInt("status");
			
			if (status == 200) {
				// With status 200, a missing body or firmwareinfo is caught locally, so the caller
				// still gets status 200 with an empty string.
				try {
					String str = obj.getJSONObject("body").getJSONObject("firmwareinfo").toString();
					result = new BaseResponse(status, str);
				} catch (Exception e) {
					e.printStackTrace();
					result = new BaseResponse(status, "");
				}
				
			} else {
				// Any non-200 status is passed through with an empty payload.
				result = new BaseResponse(status, "");
			}
		} catch (WSExecuteException e) {
			result = new BaseResponse(10001, "");
		} catch (Exception e) {
			result = new BaseResponse(10000, "");
		}
		return result;
	}
	
	
	public int getCoordinatorInfo(String FUserNo, String FPassword, String FTerminalSequence) {
		int result;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.getTerminalInfoJsonStr(FTerminalSequence)}});
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			int status = obj.getJSONObject("head").getInt("status");
			result = status;
			if (status == 200) {
				try {
					// The old setting is deleted before the body is parsed, so if parsing fails,
					// the inner catch leaves no local row while the method still returns 200.
					TerminalSetting.deleteAll(TerminalSetting.class, "terminal_sequence = ?", FTerminalSequence);
					TerminalSetting ts = HttpUtils.getJsonData(obj.getJSONObject("body").getJSONObject("terminalsetting").toString(), TerminalSetting.class);
					// The parsed setting is tagged with the requested sequence so later lookups by
					// terminal_sequence find it.
					ts.setTerminalSequence(FTerminalSequence);
					ts.save();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int updateFirmware(String FUserNo, String FPassword, String FSequence) {
		// Returns head.status as it arrives; 10001 remains only when WSExecuteException is caught,
		// since that catch assigns nothing.
		int result = 10001;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.updateFirmwareJsonStr(FSequence)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			result = obj.getJSONObject("head").getInt("status");
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int getIndicatorSolution(String FUserNo, String FPassword, String FTerminalSequence) {
		int result;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.getIndicatorSolutionJsonStr(FTerminalSequence)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			int status = obj.getJSONObject("head").getInt("status");
			result = status;
			if (status == 200) {
				//删除数据库中的指示灯方案
				IndicatorAttributeSettings.deleteAll(IndicatorAttributeSettings.class, "terminal_sequence = ?", FTerminalSequence);
				IndicatorAttributeSetting.deleteAll(IndicatorAttributeSetting.class, "terminal_sequence = ?", FTerminalSequence);
				
				// Each array entry and the single setting are tagged with the terminal sequence
				// before saving, because they are looked up by it.
				IndicatorAttributeSettings[] arr = HttpUtils.getJsonData(obj.getJSONObject("body").getJSONArray("attributesettings").toString(), IndicatorAttributeSettings[].class);
				for (IndicatorAttributeSettings ias : arr) {
					ias.setTerminalSequence(FTerminalSequence);
					ias.save();
				}
				IndicatorAttributeSetting ias = HttpUtils.getJsonData(obj.getJSONObject("body").getJSONObject("attributesetting").toString(), IndicatorAttributeSetting.class);
				ias.setTerminalSequence(FTerminalSequence);
				ias.save();
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int restoreIndicatorSolutionFeedback(String FUserNo, String FPassword, String FTerminalSequence) {
		int result;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.restoreIndicatorSolutionFeedbackJsonStr(FTerminalSequence)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			int status = obj.getJSONObject("head").getInt("status");
			result = status;
			if (status == 200) {
				//删除数据库中的指示灯方案
				IndicatorAttributeSettings.deleteAll(IndicatorAttributeSettings.class, "terminal_sequence = ?", FTerminalSequence);
				// Only the array table is cleared and refilled; the single attribute-setting row
				// for this terminal is kept.
				IndicatorAttributeSettings[] arr = HttpUtils.getJsonData(obj.getJSONObject("body").getJSONArray("attributesettings").toString(), IndicatorAttributeSettings[].class);
				for (IndicatorAttributeSettings ias : arr) {
					ias.setTerminalSequence(FTerminalSequence);
					ias.save();
				}
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int saveIndicatorSolutionFeedback(String FUserNo, String FPassword, String FTerminalSequence, List<IndicatorAttributeSettings> list) {
		int result;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.saveIndicatorSolutionFeedbackJsonStr(list)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			int status = obj.getJSONObject("head").getInt("status");
			result = status;
			if (status == 200) {
				
				List<IndicatorAttributeSettings> temp = IndicatorAttributeSettings.find(IndicatorAttributeSettings.class, "terminal_sequence = ?", FTerminalSequence);
				
				// Local rows are matched to the submitted list by resource number. Each list entry
				// with the same number overwrites the value, so with duplicates the last one wins,
				// and rows not in the list stay unchanged.
				for(IndicatorAttributeSettings t : temp)
				{
					for (IndicatorAttributeSettings ias : list) {
						if (t.getResourceNo().equals(ias.getResourceNo())) {
							t.setValue(ias.getValue());
							t.save();
						}
					}
				}
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int saveIndicatorSolutionNightShow(String FUserNo, String FPassword, IndicatorAttributeSetting ias) {
		int result;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.saveIndicatorSolutionNightShowJsonStr(ias)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			int status = obj.getJSONObject("head").getInt("status");
			result = status;
			// The setting passed in is saved only after status 200, so a rejected change leaves
			// the database untouched.
			if (status == 200) {
				//保存到数据库
				ias.save();
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int replaceCoordinator(String FUserNo, String FPassword, Coordinator coord, String newSequence) {
		int result;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			// This request goes to the advanced service URL, not the sync URL the other calls use.
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/advanced/AdvancedWebService.asmx", "service",new Object[][]{{"json", handler.replaceCoordinatorJsonStr(coord.getTerminalSequence(), newSequence)}});
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			int status = obj.getJSONObject("head").getInt("status");
			result = status;
			if (result == 200) {
				//更换成功，更新数据库
				String ts = obj.getJSONObject("body").getJSONObject("terminalchange").getString("newSequence");
				// The stored row is looked up by the old sequence before the caller's object is
				// changed, because the lookup reads coord's current value.
				Coordinator c = new CoordAct(context).getCoordFromDBWithTerminalSequence(coord.getTerminalSequence());
				coord.setTerminalSequence(ts);
				if (c != null) {
					// A missing local row is skipped, but the caller's object has already taken
					// the new sequence.
					c.setTerminalSequence(ts);
					updateCoord(c);
				}
			}
		} catch (WSExecuteException e) {
			result = 10001;
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	public int searchCoordinator(String FUserNo, String FPassword, String FSequence) {
		// Returns head.status; 10001 remains only on WSExecuteException.
		int result = 10001;
		try
		{
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/sync/SyncWebService.asmx?wsdl", "service",new Object[][]{{"json", handler.searchCoordinatorJsonStr(FSequence)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			result = obj.getJSONObject("head").getInt("status");
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
	
	/**
	 * 更新协调器
	 * @param coord
	 */
	public void updateCoord(Coordinator coord) {
		// Every coordinator update in this class goes through this method: renames, site images,
		// sort order and sequence replacement.
		coord.updateCoordinator();
	}
	
	
	/**
	 * 检查是否已经绑定了语音
	 * @param FUserNo
	 * @param FPassword
	 * @param FUtility
	 * @return 成功时返回绑定状态
	 */
	public int checkVoiceBinding(String FUserNo, String FPassword, String FUtility) {
		int result = 10001;
		try {
			CoordHandler handler = new CoordHandler(FUserNo,FPassword);
			WebServiceClient sc = new WebServiceClient();
			//请求Webservice
			String jsonStr = sc.getJsonStr("https://m.smarthub.example/wsi/advanced/AdvancedWebService.asmx", "service",new Object[][]{{"json", handler.checkVoiceBindingJsonStr(FUtility)}});
			
			//解析jsonStr
			JSONObject obj = new JSONObject(jsonStr);
			int status = obj.getJSONObject("head").getInt("status");
			// On status 200 the result is the body's state value. Any other status gives 10001,
			// the same code as a transport failure, while other exceptions give 10000.
			if (status == 200) {
				result = obj.getJSONObject("body").getInt("state");
			} else {
				result = 10001;
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			result = 10000;
		}
		return result;
	}
}
