/*
 * Drives switch-binding operations against a sync web service for devices, patterns, or a
 * caller-chosen type. Each method creates a SwitchBindingHandler, builds a JSON request with one
 * of its makeUp...JsonStr builders and a numeric request code, and sends it through
 * WebServiceClient.execute under the "json" parameter. The same handler is passed to execute and
 * queried afterwards, so result getters are read only after the call returns. Success yields code
 * 1, and the result-returning methods also copy the handler's binding data into a
 * SwitchBindingResult. A reported failure passes vo.getCode() through, and exceptions map to 10001
 * or 10000 depending on the method. Device methods pass type "R" and pattern methods pass "P".
 */
package com.telsanex.core.act;

import android.content.Context;

import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.handler.SwitchBindingHandler;
import com.telsanex.core.result.SwitchBindingResult;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import org.json.JSONObject;

public class SwitchBindingAct {

	private Context context = null;

	public SwitchBindingAct(Context context) {
		this.context = context;
	}

	/**
	 * 启动设备绑定功能接口
	 * 
	 * @return 绑定对象
	 */
	public SwitchBindingResult startDeviceSwtichBinding(String username,
			String password, String FDeviceNo, String FDeviceKey,
			String FDeviceValue) {
		// A fresh result per call keeps binding data from one request out of another. Binding data
		// is set only on success, so failures carry just the code.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "R",
					FDeviceNo, FDeviceKey, FDeviceValue);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpStartSwitchBindingJsonStr(180) } },
							handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				// Read only after execute has returned, from the same handler instance the client
				// was given.
				result.setBinding(handler.getBinding());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result;
	}

	/**
	 * 检测设备绑定功能接口
	 */
	public SwitchBindingResult checkDeviceSwtichBinding(String username,
			String password, String FDeviceNo, String FSwitchNo) {
		// Uses request code 181, the same code as checkPatternSwitchBinding. The two differ only
		// in the handler's type ("R" here) and the number passed with it, and the switch is
		// identified by FSwitchNo.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "R",
					FDeviceNo, "", "");

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(181,
											FSwitchNo) } }, handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBinding(handler.getBinding());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result;
	}

	/**
	 * 删除设备绑定开关接口
	 */
	public int startDelDeviceSwitchBinding(String username, String password,
			String FDeviceNo, String FSwitchNo) {
		// Every path reassigns code, so this initial value is never what the method returns. A
		// success gives 1, a service failure gives its code, WSExecuteException gives 10001 and
		// other exceptions give 10000. Request code 182 is shared with
		// startDelPatternSwitchBinding.
		int code = 10001;
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "R",
					FDeviceNo, "", "");

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(182,
											FSwitchNo) } }, handler);

			if (vo.isSuccess()) {
				code = 1;
			}
			// 如果请求失败，获取error status code
			else {
				code = vo.getCode();
			}
		} catch (WSExecuteException e) {
			code = 10001;
		} catch (Exception ex) {
			code = 10000;
		}

		return code;
	}

	/**
	 * 检测已绑定开关接口
	 */
	public int checkDelDeviceSwitchBinding(String username, String password,
			String FSwitchNo) {
		// Unlike the other check methods, this one returns only an int and looks into the raw
		// response. The handler carries no device number, so the request names the switch by
		// FSwitchNo alone, with request code 183.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "R", "", "",
					"");

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(183,
											FSwitchNo) } }, handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				// This early 1 is replaced if parsing below throws (giving 10000) or if the state
				// is "-1" (giving 10001).
				result.setCode(1);
				// Expects the layout body.switchsetting.FState. A missing key throws
				// JSONException, which is caught by the general handler and yields 10000.
				JSONObject response = new JSONObject(vo.getResponse());

				JSONObject body = response.getJSONObject("body");
				JSONObject switchSetting = body.getJSONObject("switchsetting");
				String fState = switchSetting.getString("FState");
				// Only FState decides the outcome of a successful call. For example, FState "0"
				// returns 1, while FState "-1" returns 10001 even though the service reported
				// success.
				if (!fState.equals("-1")) {
					result.setBinding(handler.getBinding());
					result.setCode(1);
				} else {
					result.setCode(10001);
				}
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result.getCode();
	}

	/**
	 * 启动模式绑定功能接口
	 */
	public SwitchBindingResult startPatternSwitchBinding(String username,
			String password, String FPatternNo) {
		// Same flow and request code 180 as startDeviceSwtichBinding, but with type "P" and the
		// pattern number, and with empty key and value.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "P",
					FPatternNo, "", "");

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpStartSwitchBindingJsonStr(180) } },
							handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBinding(handler.getBinding());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result;
	}

	/**
	 * 检测模式绑定接口
	 */
	public SwitchBindingResult checkPatternSwitchBinding(String username,
			String password, String FPatternNo, String FSwitchNo) {
		// Request code 181 with type "P"; the result holds the handler's single binding on
		// success.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "P",
					FPatternNo, "", "");

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(181,
											FSwitchNo) } }, handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBinding(handler.getBinding());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result;
	}

	/**
	 * 删除模式绑定开关接口
	 */
	public int startDelPatternSwitchBinding(String username, String password,
			String FPatternNo, String FSwitchNo) {
		// Same codes and flow as startDelDeviceSwitchBinding, with request code 182 and type "P".
		int code = 10001;
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "P",
					FPatternNo, "", "");

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(182,
											FSwitchNo) } }, handler);

			if (vo.isSuccess()) {
				code = 1;
			}
			// 如果请求失败，获取error status code
			else {
				code = vo.getCode();
			}
		} catch (WSExecuteException e) {
			code = 10001;
		} catch (Exception ex) {
			code = 10000;
		}

		return code;
	}

	/**
	 * 检查已绑定模式开关接口
	 */
	public SwitchBindingResult checkDelPatternSwitchBinding(String username,
			String password, String FPatternNo, String FSwitchNo) {
		// Unlike the device variant, this one does not inspect FState: any success returns code 1
		// with the binding.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "P",
					FPatternNo, "", "");

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(183,
											FSwitchNo) } }, handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBinding(handler.getBinding());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result;
	}

	/**
	 * 启动绑定功能接口
	 * 
	 * @return 绑定对象
	 */
	public SwitchBindingResult startSwitchBinding(String username,
			String password, String FType, String FTypeNo, String FDeviceKey,
			String FDeviceValue, String FIsAutoChange) {
		// The seven-argument handler constructor also carries FIsAutoChange, and the caller picks
		// FType. This lets a single method start any kind of binding with request code 180.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, FType, FTypeNo, FDeviceKey, FDeviceValue,
					FIsAutoChange);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpStartSwitchBindingJsonStr(180) } },
							handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBinding(handler.getBinding());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result;
	}

	/**
	 * 获取绑定信息接口
	 */
	public SwitchBindingResult getSwtichBindingInfo(String username,
			String password, String FType, String FTypeNo) {
		// Request code 3184 is sent with null key and value. On success five pieces of handler
		// data (binding, bindings, coordinators, devacts and device) are copied, so callers can
		// read any of them from the single result.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, FType, FTypeNo, null, null);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpStartSwitchBindingJsonStr(3184) } },
							handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBinding(handler.getBinding());
				result.setBindings(handler.getBindings());
				result.setCoordinators(handler.getCoordinators());
				result.setDevacts(handler.getDevacts());
				result.setDevice(handler.getDevice());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10000);
		}

		return result;
	}

	/**
	 * 切换协调器接口
	 */
	public int changeSwitchBindingCoordinator(String username,
			String password, String FTerminalSequence) {
		// The handler has empty type and number, and the request is built only from
		// FTerminalSequence. Each outcome reassigns code, giving 1, the service code, 10001 or
		// 10000.
		int code = 10001;
		try {
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "", "", null, null);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpChangeSwitchBindingCoordinatorJsonStr(FTerminalSequence) } },
							handler);

			if (vo.isSuccess()) {
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (WSExecuteException e) {
			code = 10001;
		} catch (Exception e) {
			code = 10000;
		}

		return code;
	}

	/**
	 * 删除绑定接口
	 */
	public int deleteSwitchBindingInfo(String username, String password,
			String FSwitchNo, int code) {
		// The request code comes from the caller through the code parameter, so the outcome is
		// held in rcode to keep the two apart. Passing 182, for example, builds the same request
		// shape as the delete methods but with an empty type.
		int rcode = 10001;
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "", "", null, null);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(code,
											FSwitchNo) } }, handler);

			if (vo.isSuccess()) {
				rcode = 1;
			} else {
				rcode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			rcode = 10001;
		} catch (Exception e) {
			rcode = 10000;
		}

		return rcode;
	}

	/**
	 * 检查绑定状态接口
	 */
	public SwitchBindingResult checkSwitchBindingState(String username,
			String password, String FSwitchNo) {
		// Request code 3181. Both exception branches set 10001 here, so callers never see 10000
		// from this method.
		SwitchBindingResult result = new SwitchBindingResult();

		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "", "", null, null);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCheckAndDelSwitchBindingJsonStr(3181,
											FSwitchNo) } }, handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBinding(handler.getBinding());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10001);
		}

		return result;
	}

	/**
	 * 覆盖绑定功能
	 */
	public int coverSwitchBinding(String username, String password,
			String Type, String FSwitchNo) {
		// Both catch blocks are empty, so any exception returns the initial 10001. Only a
		// completed call can produce 1 or a service code, and the request is built from Type and
		// FSwitchNo.
		int code = 10001;
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "", "", null, null);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpCoverSwitchBindingJsonStr(Type, FSwitchNo) } },
							handler);

			// 覆盖绑定
			if (vo.isSuccess()) {
				code = 1;
			}

			// 如果请求失败，获取error status code
			else {
				code = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
		}

		return code;
	}

	/**
	 * 重新刷新绑定功能
	 * 
	 * @return 绑定对象
	 */
	public SwitchBindingResult refreshSwitchBinding(String username,
			String password, String FTypeNo) {
		// Request code 3245 with FTypeNo. Only the bindings list is copied on success, and any
		// exception yields 10001.
		SwitchBindingResult result = new SwitchBindingResult();
		try {
			// 创建一个执行对象
			SwitchBindingHandler handler = new SwitchBindingHandler(username,
					password, "", "", null, null);

			// 创建一个接口对象
			WebServiceClient sc = new WebServiceClient();
			// 执行访问接口方法
			TelsaNexVO vo = sc
					.execute(
							"https://m.controlhub.example/wsi/sync/SyncWebService.asmx?wsdl",
							"service",
							new Object[][] { {
									"json",
									handler.makeUpRefreshSwitchBindingJsonStr(3245, FTypeNo) } },
							handler);

			// 如果请求成功，获取绑定数据
			if (vo.isSuccess()) {
				result.setBindings(handler.getBindings());
				result.setCode(1);
			}
			// 如果请求失败，获取error status code
			else {
				result.setCode(vo.getCode());
			};
		} catch (WSExecuteException e) {
			result.setCode(10001);
		} catch (Exception e) {
			result.setCode(10001);
		}

		return result;
	}

}
