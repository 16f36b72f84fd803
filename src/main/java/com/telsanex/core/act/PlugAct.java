/*
 * Sends on/off and parameter commands for devices to a remote action web service and, for the
 * on/off calls, copies the new state into the locally stored device record. Each command builds an
 * ActionHandler, stamps an operator time for the device, sends the handler's JSON under the "json"
 * parameter through WebServiceClient.execute, and turns the TelsaNexVO outcome into an int. The
 * int is 1 on success, vo.getCode() when the service reports failure, and 10000 when any step
 * throws. The parameter setters all delegate to the seven-argument handleDeviceSwitch with type
 * "5" and action "0".
 */
package com.telsanex.core.act;

import android.content.Context;
import android.util.Log;

import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceOperatorTime;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.util.List;

public class PlugAct {

	private Context context = null;

	/**
	 * These strings are sent as the action and then written unchanged as the device's local state,
	 * so stored state uses the same values as the command.
	 */
	private static final String PLUG_OPEN = "1";
	private static final String PLUG_CLOSE = "0";

	public PlugAct(Context context) {
		this.context = context;
	}

	/**
	 * The operator time is saved before the request, so it is recorded even when the call then
	 * fails or throws. A successful call returns 1, a service failure returns the service's code,
	 * and any exception leaves the result at 10000.
	 */
	public int open(String username, String password, String actionNO) {
		int code = 10000;
		try {
			// 创建一个执行对象
			ActionHandler handler = new ActionHandler(username, password,
					"5", actionNO, "0", PLUG_OPEN, "");
			WebServiceClient sc = new WebServiceClient();
			updateDeviceOperatorTime(actionNO);
			TelsaNexVO vo = sc
					.execute("https://m.controlhub.example/wsi/action/ActionWebService.asmx?wsdl", "service",
							new Object[][] { {
									"json",
									handler.makeUpJsonStr(120) } },
							handler);
			if (vo.isSuccess()) {
				// The local record is looked up by the same actionNO that was sent. If no record
				// exists, the update is skipped but the call still counts as a success.
				Device device = new DeviceAct(this.context)
						.getDeviceFromDB(actionNO);
				if (device != null) {
					device.setState(PLUG_OPEN);
					new DeviceAct(this.context).updateDevice(device);
				}
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (Exception ex) {
		}

		return code;
	}

	/**
	 * Mirrors open with PLUG_CLOSE as both the sent action and the stored state.
	 */
	public int close(String username, String password, String actionNO) {
		int code = 10000;
		try {
			// 创建一个执行对象
			ActionHandler handler = new ActionHandler(username, password,
					"5", actionNO, "0", PLUG_CLOSE, "");

			WebServiceClient sc = new WebServiceClient();
			updateDeviceOperatorTime(actionNO);
			TelsaNexVO vo = sc
					.execute("https://m.controlhub.example/wsi/action/ActionWebService.asmx?wsdl", "service",
							new Object[][] { {
									"json",
									handler.makeUpJsonStr(120) } },
							handler);
			if (vo.isSuccess()) {
				Device device = new DeviceAct(this.context)
						.getDeviceFromDB(actionNO);
				if (device != null) {
					device.setState(PLUG_CLOSE);
					new DeviceAct(this.context).updateDevice(device);
				}
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (Exception ex) {
		}

		return code;
	}

	/**
	 * Unlike the other commands, this variant changes no local device state. It only logs the raw
	 * response and maps the outcome to 1, the service code, or 10000.
	 */
	public int handleDeviceSwitch(String username, String password,
			String type, String actionNO, String key, String action, String value) {
		int code = 10000;
		try {
			ActionHandler handler = new ActionHandler(username, password, type,
					actionNO, key, action, value);
			WebServiceClient sc = new WebServiceClient();
			updateDeviceOperatorTime(actionNO);
			TelsaNexVO vo = sc
					.execute("https://m.controlhub.example/wsi/action/ActionWebService.asmx?wsdl", "service",
							new Object[][] { {
									"json",
									handler.makeUpJsonStr(120) } },
							handler);

			String response = vo.getResponse();
			Log.d("flag", "-------------->handleDeviceSwitch: KHCurtains======" + response);
			if (vo.isSuccess()) {
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (Exception ex) {
		}

		return code;
	}

	/**
	 * Key and value are sent as null. On success the action string itself becomes the stored
	 * device state, so it must be a valid state value.
	 */
	public int handleDeviceSwitch(String username, String password,
			String type, String actionNO, String action) {
		int code = 10000;
		try {
			ActionHandler handler = new ActionHandler(username, password, type,
					actionNO, null, action, null);
			WebServiceClient sc = new WebServiceClient();
			updateDeviceOperatorTime(actionNO);
			TelsaNexVO vo = sc
					.execute("https://m.controlhub.example/wsi/action/ActionWebService.asmx?wsdl", "service",
							new Object[][] { {
									"json",
									handler.makeUpJsonStr(120) } },
							handler);

			if (vo.isSuccess()) {
				Device device = new DeviceAct(this.context)
						.getDeviceFromDB(actionNO);
				if (device != null) {
					device.setState(action);
					new DeviceAct(this.context).updateDevice(device);
				}
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (Exception ex) {
		}

		return code;
	}

	/**
	 * All devices go out in one request built by makeUpPatternControlJsonStr, while the handler is
	 * created with the first device's number. Each device gets its own operator timestamp before
	 * the call, and each locally found device gets the action as its state after a success.
	 */
	public int handleGroupSwitch(String username, String password,
			List<Device> deviceList, String action) {
		int code = 10000;
		try {
			// An empty list makes get(0) throw, which is caught, so the method returns 10000
			// without sending anything.
			ActionHandler handler = new ActionHandler(username, password,
					"5", deviceList.get(0)
							.getDeviceNo(), "0", action, "");
			WebServiceClient sc = new WebServiceClient();
			for (Device device : deviceList) {
				updateDeviceOperatorTime(device.getDeviceNo());
			}
			TelsaNexVO vo = sc
					.execute("https://m.controlhub.example/wsi/action/ActionWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpPatternControlJsonStr(
											deviceList, action) } }, handler);

			if (vo.isSuccess()) {
				for (Device device : deviceList) {
					Device device1 = new DeviceAct(this.context)
							.getDeviceFromDB(device.getDeviceNo());
					if (device1 != null) {
						device1.setState(action);
						new DeviceAct(this.context).updateDevice(device1);
					}
				}
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (Exception ex) {
		}

		return code;
	}

	/**
	 * Fixed key "160" with action "0" passes the value through the generic seven-argument switch
	 * call, so the result codes are the same as handleDeviceSwitch.
	 */
	public int setDeviceOverCurrent(String username, String password,
			String actionNO, String value) {
		return handleDeviceSwitch(username, password,
				"5", actionNO, "160", "0", value);
	}

	public int setMaxMinVoltage(String username, String password,
			String actionNO, String key, String value) {
		return handleDeviceSwitch(username, password,
				"5", actionNO, key, "0", value);
	}

	public int setOverCurrentClosePower(String username, String password,
			String actionNO, String value) {
		return handleDeviceSwitch(username, password,
				"5", actionNO, "163", "0", value);
	}

	/**
	 * Rows for this device number are deleted before a new one is saved. Repeated calls through
	 * this method therefore leave a single row per device, holding the current time in
	 * milliseconds.
	 */
	public void updateDeviceOperatorTime(String deviceNO) {
		DeviceOperatorTime
				.deleteAll(DeviceOperatorTime.class, "device_no = ?", deviceNO);

		DeviceOperatorTime deviceOperatorTime = new DeviceOperatorTime();
		deviceOperatorTime.setDeviceNO(deviceNO);
		deviceOperatorTime.setUpdateTime(System.currentTimeMillis());
		deviceOperatorTime.save();
	}

}
