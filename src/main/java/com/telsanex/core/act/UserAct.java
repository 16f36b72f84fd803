/*
 * Client-side account layer that turns each user action into one JSON request to a web service and
 * mirrors successful results into the local database and SharedPreferences. Every request method
 * builds a UserHandler from account and password. It lets the handler build the JSON for one
 * operation, sends it through WebServiceClient.execute together with that handler, and reads the
 * outcome from the returned TelsaNexVO. After the call the handler also exposes data parsed from
 * the response, such as the user, rooms or messages. The request methods mostly return an int
 * status: 1 or 200 on success (each method has its own), the server's code on a refused request,
 * 10001 after a WSExecuteException and 10000 after any other exception. The signed-in user lives
 * in a static field shared by all instances, filled by login, read lazily by getUser and cleared
 * by logout and deleteAccount.
 */
package com.telsanex.core.act;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.google.gson.Gson;
import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.handler.UserHandler;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.ColorScheme;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceAutoUpdate;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.DynamicPictureResult;
import com.telsanex.core.model.DynamicPictureTemplate;
import com.telsanex.core.model.DynamicPictureTemplateResult;
import com.telsanex.core.model.FloorArea;
import com.telsanex.core.model.FloorPlan;
import com.telsanex.core.model.FloorPlanTemplateGroup;
import com.telsanex.core.model.FloorPlanTemplateResult;
import com.telsanex.core.model.Gallery;
import com.telsanex.core.model.GalleryType;
import com.telsanex.core.model.MessageCategory;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.SingleMessage;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.User;
import com.telsanex.core.result.MessageResult;
import com.telsanex.core.result.SwitchScanResult;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.core.util.Utils;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a Context; apart from the shared static user each call is self-contained, so new
 * instances of this and the other Act classes are created freely inside calls.
 */
public class UserAct {

	private static final String TAG = UserAct.class.getSimpleName();

	/**
	 * SharedPreferences file and key under which the three-argument login stores the user as Gson
	 * JSON; getUser reads it back when the User table is empty, and logout and deleteAccount
	 * remove the key.
	 */
	private static final String USER_OBJECT_NAME = "user_object_name";
	private static final String USER_OBJECT_KEY = "user_object_key";

	/**
	 * Used for SharedPreferences access and to construct the RoomAct, UICustomAct, DeviceAct and
	 * PatternAct helpers that write the related tables.
	 */
	private Context context;

	/**
	 * Process-wide cache of the current user, shared by every UserAct instance; login replaces it,
	 * logout and deleteAccount set it to null, and getUser fills it lazily. The update methods
	 * change this same object with setters before calling updateUser on it.
	 */
	private static User sUser;

	public UserAct(Context context) {
		this.context = context;
	}

	/**
	 * Looks up the user in three tiers: the static cache, then the first row of the User table,
	 * then the JSON saved in preferences by login. The first hit is cached in sUser, so later
	 * calls skip the database even if the table changes afterwards. Callers such as
	 * changeLockPassword check the result for null.
	 */
	public User getUser() {
		if (sUser == null) {
			List<User> list = User.listAll(User.class);
			// Only the first row is taken, even if the table holds several users.
			if (list!=null&&list.size()>0) {
				sUser=list.get(0);
			} 
			// Fallback for when the table is empty but an earlier three-argument login left a Gson
			// copy of the user in preferences.
			if (sUser == null) {
				Gson gson = new Gson();
				SharedPreferences userObjectPrefs = context.getSharedPreferences(
						USER_OBJECT_NAME, Context.MODE_PRIVATE);

				String json = userObjectPrefs.getString(USER_OBJECT_KEY, "");

				sUser = gson.fromJson(json, User.class);

			}

		}
		return sUser;
	}
	
	/**
	 * Asks the server for a verification code for account with request code 100; the handler gets
	 * an empty password. The result starts at 1, so success needs no assignment; a refusal returns
	 * the server's code, a WSExecuteException 10001 and any other exception 10000.
	 */
	public int getRegVertifyCode(String account) {
		int resultCode = 1;
		try {
			UserHandler userHandler = new UserHandler(account, "");
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpJsonStr(100) }, },
					userHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Same request as the one-argument version, but the JSON is built with makeUpLocalJsonStr so
	 * it also carries the nation and city names.
	 */
	public int getRegVertifyCode(String account, String FNationName, String FCityName) {
		int resultCode = 1;
		try {
			UserHandler userHandler = new UserHandler(account, "");
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpLocalJsonStr(FNationName,FCityName,100) }, },
					userHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Registers account with the verification code under request code 101. The handler gets the
	 * upper-case MD5 hex of the lower-cased account followed by the password: account "Ann" with
	 * password "x1" hashes the string "annx1". login and resetPassword derive the same value, so
	 * "ANN" and "ann" yield one credential.
	 */
	public int register(String account, String password,String vertifyCode) {
		int resultCode = 1;
		try {
			UserHandler registerHandler = new UserHandler(account,EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							registerHandler.makeUpRegisterAndResetPwdJsonStr(101,vertifyCode) }, },
							registerHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Registration without a verification code: the hashed credentials go out through
	 * makeUpZoneJsonStr with request code 100, the builder the three-argument login also uses.
	 * Result codes follow getRegVertifyCode.
	 */
	public int EverFlourishRegister(String account, String password) {
		int resultCode = 1;
		try {
			UserHandler registerHandler = new UserHandler(account,EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							registerHandler.makeUpZoneJsonStr(100) }, },
							registerHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			} 
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Location-aware registration. It starts at 10001 and sets 1 only on success, so the empty
	 * WSExecuteException catch leaves 10001, the same code the other variants assign explicitly in
	 * that catch.
	 */
	public int EverFlourishRegister(String account, String password,String FNationName, String FCityName) {
		int resultCode = 10001;
		try {
			UserHandler registerHandler = new UserHandler(account,EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							registerHandler.makeUpLocalJsonStr(FNationName, FCityName,100) }, },
							registerHandler);
			if (vo.isSuccess()) {
				resultCode= 1;
			}else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {

		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Registration that sends an invitation code through makeUpEverFlourishRegisterJsonStr with
	 * request code 101; hashing and result codes are as in register.
	 */
	public int EverFlourishRegisterWithInvitationCode(String account, String password,String FInvitationCode) {
		int resultCode = 1;
		try {
			UserHandler registerHandler = new UserHandler(account,EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							registerHandler.makeUpEverFlourishRegisterJsonStr(101,FInvitationCode) }, },
							registerHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}


	/**
	 * Signs in and, on success, replaces the local copy of the account's data with what the
	 * handler parsed from the response: user, rooms, devices, patterns, UI customisations and
	 * coordinators, then the message cache and unread count. Returns 1 on success and the server's
	 * code on refusal. The status is assigned only as the last step of each branch, so a
	 * WSExecuteException anywhere keeps the initial 10001, and other exceptions give 10000.
	 */
	public int login(String account, String password, int code) {
		int resultCode = 10001;
		try {
			// The account is lower-cased for the handler as well as for the hash, so case variants
			// of one account sign in alike.
			UserHandler userHandler = new UserHandler(account.toLowerCase(),EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpZoneJsonStr(code) }, },
					userHandler);
			if (vo.isSuccess()) {
				// The password field is set to the locally computed hash rather than taken from
				// the response, so the saved user carries the same credential this call sent.
				User user = userHandler.getUser();
				if (user != null) {
					user.setPassword(EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
					user.updateUser();
					// Caches the user for getUser and also writes it as JSON to preferences, the
					// fallback getUser reads when the User table is empty.
					sUser = user;
					// 把对象转换为字符串存入到sharedpreference中
					SharedPreferences userObjectPrefs = context
							.getSharedPreferences(USER_OBJECT_NAME,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = userObjectPrefs
							.edit();
					Gson gson = new Gson();
					String json = gson.toJson(user);
					prefsEditor.putString(USER_OBJECT_KEY, json);
					prefsEditor.apply();
				}

				// Each table is emptied before the new rows are saved, so the local state follows
				// the server's lists.
				Room.deleteAll(Room.class);
				new RoomAct(context).addRooms(userHandler.getRooms());

				// A null or empty device list leaves the Device table empty rather than keeping
				// old rows; patterns and coordinators below follow the same rule.
				List<Device> deviceList = userHandler.getDevices();
				Device.deleteAll(Device.class);
				if (deviceList != null && deviceList.size() > 0) {
					for (Device device : deviceList) {
						device.save();
					}
				}

				List<Pattern> patternList = userHandler.getPatterns();

				Pattern.deleteAll(Pattern.class);
				if (patternList != null && patternList.size() > 0) {
					for (Pattern pattern : patternList) {
						pattern.save();
					}
				}

				UICustom.deleteAll(UICustom.class);
				new UICustomAct(context).addUICustoms(userHandler
						.getCustoms());

				List<Coordinator> coords = userHandler.getCoords();

				Coordinator.deleteAll(Coordinator.class);

				if (coords != null) {
					for (Coordinator coord : coords) {
						coord.save();
					}
				}
				// 获取通知消息
				try {
					// 清除数据库缓存
					MessageCategory.deleteAll(MessageCategory.class);
					SingleMessage.deleteAll(SingleMessage.class);
					// 获取通知消息数量
					SharedPreferences messageCountPrefs = context
							.getSharedPreferences("message_count_name",
									Context.MODE_PRIVATE);
					// The unread count is read from body.message.FMessageNum in the raw response
					// and kept as a string under message_count_key. This block has its own catch
					// and resultCode is set after it, so a missing field only skips the count and
					// the sign-in still returns 1.
					SharedPreferences.Editor edit = messageCountPrefs.edit();
					edit.putString("message_count_key",
							new JSONObject(vo.getResponse())
									.getJSONObject("body")
									.getJSONObject("message")
									.getString("FMessageNum"));
					edit.apply();

				} catch (Exception e) {
					e.printStackTrace();
				}

				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}

		} catch (WSExecuteException e) {

		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}

	/**
	 * Location-aware sign-in with a plain password; delegates with isMd5Password false.
	 */
	public int login(String account, String password,String FNationName, String FCityName, int code) {
		return this.login(account, password, FNationName, FCityName, code, false);
	}

	/**
	 * Location-aware sign-in. When isMd5Password is true the caller's password is taken as the
	 * finished credential; otherwise it is hashed as in register. The request goes through the
	 * execute overload with an extra argument of 50000. Success rewrites the same local tables as
	 * the three-argument login, but the user is kept in sUser and the database only, not in
	 * preferences.
	 */
	public int login(String account, String password,String FNationName, String FCityName, int code, boolean isMd5Password) {
		int resultCode = 10001;
		try {
			String md5Password;
			if (isMd5Password) {
				md5Password = password;
			} else {
				md5Password = EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase();
			}
			UserHandler userHandler = new UserHandler(account.toLowerCase(),md5Password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpLocalJsonStr(FNationName,FCityName,code) }, },
					userHandler,50000);
			if (vo.isSuccess()) {
				// The flag is raised only around the table rewrite and lowered before the message
				// step, so it brackets the window in which Room, Device, Pattern, UICustom and
				// Coordinator are being emptied and refilled.
				Utils.isUpdateSaveDbing =true;
				User user = userHandler.getUser();
				if (user != null) {
					user.setPassword(md5Password);
					user.updateUser();
					sUser = user;
				}

				Room.deleteAll(Room.class);
				new RoomAct(context).addRooms(userHandler.getRooms());

				List<Device> deviceList = userHandler.getDevices();
				Device.deleteAll(Device.class);
				if (deviceList != null && deviceList.size() > 0) {
					for (Device device : deviceList) {
						device.save();
					}
				}

				List<Pattern> patternList = userHandler.getPatterns();

				Pattern.deleteAll(Pattern.class);
				if (patternList != null && patternList.size() > 0) {
					for (Pattern pattern : patternList) {
						pattern.save();
					}
				}

				UICustom.deleteAll(UICustom.class);
				new UICustomAct(context).addUICustoms(userHandler
						.getCustoms());

				List<Coordinator> coords = userHandler.getCoords();

				Coordinator.deleteAll(Coordinator.class);

				if (coords != null) {
					for (Coordinator coord : coords) {
						coord.save();
					}
				}
				Utils.isUpdateSaveDbing =false;
				// 获取通知消息
				try {
					// 清除数据库缓存
					MessageCategory.deleteAll(MessageCategory.class);
					SingleMessage.deleteAll(SingleMessage.class);
					// 获取通知消息数量
					SharedPreferences messageCountPrefs = context
							.getSharedPreferences("message_count_name",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = messageCountPrefs.edit();
					edit.putString("message_count_key",
							new JSONObject(vo.getResponse())
									.getJSONObject("body")
									.getJSONObject("message")
									.getString("FMessageNum"));
					// commit writes the count synchronously, unlike the apply used by the
					// three-argument login.
					edit.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}

				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}

		} catch (WSExecuteException e) {

		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}

	/**
	 * Default sign-in: request code 13102 without location.
	 */
	public int login(String account, String password) {
		return this.login(account, password, 13102);
	}
	
	/**
	 * Location sign-in with request code 13102 and a plain password.
	 */
	public int login(String account, String password,String FNationName, String FCityName) {
		return this.login(account, password, FNationName, FCityName, 13102);
	}

	/**
	 * Location sign-in with request code 13102; bool is passed on as isMd5Password.
	 */
	public int login(String account, String password, String FNationName, String FCityName, boolean bool) {
		return this.login(account, password, FNationName, FCityName, 13102, bool);
	}

	/**
	 * Local-only sign-out with no server call: clears the user table, the cached user, its
	 * preferences copy and the account tables, in that order. Starts at 10000 and sets 1 only
	 * after every delete has run, so an exception in any step returns 10000 with the earlier steps
	 * already done. The message tables are left as they are.
	 */
	public int logout() {
		int resultCode = 10000;
		try {
			User.deleteAll(User.class);
			sUser = null;
			context.getSharedPreferences(USER_OBJECT_NAME, Context.MODE_PRIVATE).edit().remove(USER_OBJECT_KEY).apply();

			Room.deleteAll(Room.class);
			Device.deleteAll(Device.class);
			Pattern.deleteAll(Pattern.class);
			UICustom.deleteAll(UICustom.class);
			Coordinator.deleteAll(Coordinator.class);
			resultCode = 1;
		} catch (Exception e) {

		}
		return resultCode;
	}
	
	/**
	 * Requests a password-reset verification code with request code 103 and an empty password;
	 * result codes as in getRegVertifyCode.
	 */
	public int getVertifyCodeForResetPwd(String account) {
		int resultCode = 1;
		try {
			UserHandler userHandler = new UserHandler(account, "");
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpJsonStr(103) }, },
					userHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Asks for a verification code for a lock operation, passing the fixed string "3103" and type
	 * to makeUpLockPasswordStr. The password goes to the handler unchanged, unlike register and
	 * login, which hash it first.
	 */
	public int getVerifyCodeForLocks(String account, String password, String type) {
		int resultCode = 1;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpLockPasswordStr("3103",type) }, },
					userHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Submits content as the answer to a lock verification with the fixed string "3110". Returns 1
	 * on success, the server's code otherwise, 10001 after a WSExecuteException and 10000 after
	 * other exceptions.
	 */
	public int VerifyCodeForLocks(String account, String password, String type, String content) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpLockPasswordStr("3110",type,content) }, },
					userHandler);
			code = vo.isSuccess()?1:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}

	/**
	 * Queries the User table on the user_account column and returns the first match, or null when
	 * none exists; unlike getUser it neither reads nor fills the static cache.
	 */
	public User getUserByAccount(String account){
		List<User> users = User.find(User.class, "user_account = ?", account);
		if(users!=null && users.size()>0)
			return users.get(0);
		else
			return null;
		
	}
	
	/**
	 * Single place through which the update methods persist the current user, by running the
	 * model's own updateUser on the given instance.
	 */
	public void updateUser(User user){
		user.updateUser();
	}
	
	
	
	/**
	 * Sets the lock password. Its hash is the MD5 of the lock password alone, with no account
	 * prefix and no upper-casing, unlike the sign-in credential. The same value is sent to the
	 * server and, on success, stored on the current user when there is one; the method returns 1
	 * even when there is no current user to update.
	 */
	public int changeLockPassword(String account , String password , String lockPassword){
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.getPasswordLockJsonStr(1,EncryptUtil.getMD5ofStr(lockPassword)) }, },
					userHandler);
			if (vo.isSuccess()) {
				User user = getUser();
				if(user!=null){
					user.setPassWordLock(EncryptUtil.getMD5ofStr(lockPassword));
					updateUser(user);
				}
				code = 1;
			}else
				code = vo.getCode();
		}catch(WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Sets a new password with a verification code under request code 104. The new credential is
	 * hashed as in register, so a later login with the new plain password sends the same value.
	 */
	public int resetPassword(String account , String password , String vertifyCode){
		int resultCode = 1;
		try {
			UserHandler resetPwdHandler = new UserHandler(account,EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							resetPwdHandler.makeUpRegisterAndResetPwdJsonStr(104,vertifyCode) }, },
							resetPwdHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		}catch(WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Sends the changed profile with request code 105. On success it copies into the current user
	 * only the fields that are non-null and non-empty in user, so a blank field means keep the old
	 * value. A new password is stored hashed with account as in register: account "Ann" with new
	 * password "p2" stores the hash of "annp2".
	 */
	public int updateUserInfo(String account, String password,User user){
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpUpdateUserInfoJsonStr(105,user) }, },
							userHandler);
			if (vo.isSuccess()) {
				User updateuser=getUser();
				if(updateuser!=null){
					if(user.getPassword()!=null && !"".equals(user.getPassword()))
						updateuser.setPassword(EncryptUtil.getMD5ofStr(account.toLowerCase()+user.getPassword()).toUpperCase());
					if(user.getName()!=null && !"".equals(user.getName()))
						updateuser.setName(user.getName());
					if(user.getMail()!=null && !"".equals(user.getMail()))
						updateuser.setMail(user.getMail());
					if(user.getTel()!=null && !"".equals(user.getTel()))
						updateuser.setTel(user.getTel());
					updateUser(updateuser);
				}
				resultCode = 1;
			}else{
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}

	
	/**
	 * Changes one lock setting on the server and mirrors it locally. type 1 stores value as the
	 * lock password; 2, 3, 4 and 7 set the use-lock, lock-screen, lock-setting and lock-single
	 * flags from choose as "1" or "0"; 5 and 6 toggle the lock on the device or pattern whose key
	 * is value. For example type 3 with choose false stores "0" in isLockScreen. Any other type
	 * leaves the user's fields unchanged but still returns 1.
	 */
	public int updateUserLockToServer(String account, String password, int type,boolean choose,String value) {
		int resultCode = 10001;
		
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.getPasswordLockJsonStr(type,choose,value) }, },
					userHandler);
			if (vo.isSuccess()) {
				User updateuser=getUser();
				if(updateuser!=null){
					if(type==1){
						updateuser.setPassWordLock(value);
					}else if(type==2){
						updateuser.setIsUseLock(choose?"1":"0");
					}else if(type==3){
						updateuser.setIsLockScreen(choose?"1":"0");
					}else if(type==4){
						updateuser.setIsLockSetting(choose?"1":"0");
					}else if(type==5){
						// Turning a device lock on also sets both lock-single and use-lock on the
						// user; turning it off clears only the device flag and leaves the user
						// flags as they were.
						Device device= new DeviceAct(context).getDeviceFromDB(value);
						device.setIsPasswordLock(choose);
						if(choose){
							updateuser.setIsLockSingle("1");
							updateuser.setIsUseLock("1");
						}					
						new DeviceAct(context).updateDevice(device);
					}else if(type==6){
						// Enabling a pattern lock sets only lock-single; use-lock is not touched
						// here, unlike type 5.
						Pattern pattern= new PatternAct(context).getPatternFromDB(value);
						pattern.setIsPasswordLock(choose);
						new PatternAct(context).updatePattern(pattern);
						if(choose){
							updateuser.setIsLockSingle("1");
						}
					}else if(type==7){
						updateuser.setIsLockSingle(choose?"1":"0");
					}
					updateUser(updateuser);
				}
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	
	/**
	 * Turns on the lock for the device whose key is code. Locally it marks the device locked and
	 * sets the user's lock-single and use-lock flags, the same effect as updateUserLockToServer
	 * with type 5 and choose true. The device is looked up only when there is a current user.
	 */
	public int addDeviceOrSceneLock(String account, String password,String code){
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.getOpenDeviceOrSceneLockJsonStr(code) }, },
							userHandler);
			if (vo.isSuccess()) {
				User updateuser=getUser();
				if(updateuser!=null){
					Device device= new DeviceAct(context).getDeviceFromDB(code);
					device.setIsPasswordLock(true);
					updateuser.setIsLockSingle("1");
					updateuser.setIsUseLock("1");
					new DeviceAct(context).updateDevice(device);	
					updateUser(updateuser);
				}
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Sends a control-area assignment for a terminal to the advanced service. Success is reported
	 * as 200 here, not 1.
	 */
	public int setControlArea(String account, String password,String FTerminalSequence,String type, String FAreaNo) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.setControlAreaJsonStr(FTerminalSequence,type,FAreaNo) }, },
					userHandler);
			code = vo.isSuccess()?200:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Follows updateUserInfo with request code 108. The family name, family image and custom-image
	 * flag are also copied when non-empty; the image is read with getFamilyImageName and stored
	 * with setFamilyImage.
	 */
	public int updateUserCustomImageToServer(String account, String password,User user){
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpUpdateUserImageJsonStr(108,user) }, },
							userHandler);
			if (vo.isSuccess()) {
				User updateuser=getUser();
				if(updateuser!=null){
					if(user.getPassword()!=null && !"".equals(user.getPassword()))
						updateuser.setPassword(EncryptUtil.getMD5ofStr(account.toLowerCase()+user.getPassword()).toUpperCase());
					if(user.getName()!=null && !"".equals(user.getName()))
						updateuser.setName(user.getName());
					if(user.getMail()!=null && !"".equals(user.getMail()))
						updateuser.setMail(user.getMail());
					if(user.getFamilyName()!=null && !"".equals(user.getFamilyName()))
						updateuser.setFamilyName(user.getFamilyName());
					if(user.getFamilyImageName()!=null && !"".equals(user.getFamilyImageName()))
						updateuser.setFamilyImage(user.getFamilyImageName());
					if(user.getIsCustomImage()!=null && !"".equals(user.getIsCustomImage()))
						updateuser.setIsCustomImage(user.getIsCustomImage());
					updateUser(updateuser);
				}
				resultCode = 1;
			}else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	
	}
	/**
	 * Registers this phone's push token with request code 106; nothing is stored locally.
	 */
	public int regPhoneToken(String account, String password, String FType,String FVersion, String FToken, String FChannelId) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpPhoneTokenJsonStr(106,FType,FVersion,FToken,FChannelId) }, },
					userHandler);
			code = vo.isSuccess()?1:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Unregisters the push token; sends the same fields as regPhoneToken with request code 107.
	 */
	public int cancelPhoneToken(String account, String password, String FType,String FVersion, String FToken, String FChannelId) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpPhoneTokenJsonStr(107,FType,FVersion,FToken,FChannelId) }, },
					userHandler);
			code = vo.isSuccess()?1:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}

	/**
	 * Sends settings with request code 121. On success it copies the editable flag, interval time
	 * and the app, SMS and mail notification flags into the current user when they are non-empty,
	 * so a partly filled user changes only those settings.
	 */
	public int updateUserSetting(String account, String password,User user){
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpUpdateUserSettingJsonStr(121,user) }, },
							userHandler);
			if (vo.isSuccess()) {
				User updateuser=getUser();
				if(updateuser!=null){
					if(user.getIsEditable()!=null && !"".equals(user.getIsEditable()))
						updateuser.setIsEditable(user.getIsEditable());
					if(user.getIntervalTime()!=null && !"".equals(user.getIntervalTime()))
						updateuser.setIntervalTime(user.getIntervalTime());
					if(user.getIsAppNotify()!=null && !"".equals(user.getIsAppNotify()))
						updateuser.setIsAppNotify(user.getIsAppNotify());
					if(user.getIsSmsNotify()!=null && !"".equals(user.getIsSmsNotify()))
						updateuser.setIsSmsNotify(user.getIsSmsNotify());
					if(user.getIsMailNotify()!=null && !"".equals(user.getIsMailNotify()))
						updateuser.setIsMailNotify(user.getIsMailNotify());
					updateUser(updateuser);
				}
				resultCode = 1;
			}else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Sends free-text feedback with request code 123; 1 on success, the server's code on refusal,
	 * 10001 or 10000 on exceptions.
	 */
	public int sendFeedback(String account, String password,String content) {
		int resultCode = 1;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpFeedbackJsonStr(123,content) }, },
					userHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	/**
	 * Fetches messages from dateTime on with request code 3140 and returns them with code 1, using
	 * the list the handler parsed from the response. On refusal or exception the result carries
	 * only a code; its messages are not set.
	 */
	public MessageResult getUserMessages(String account, String password,String dateTime) {
		MessageResult result = new MessageResult();
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpGetMessagesJsonStr(3140,dateTime) }, },
					userHandler);
			if (vo.isSuccess()) {
				result.setCode(1);
				result.setMessages(userHandler.getMessages());
			} else {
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
	 * Same flow as getUserMessages, with request code 140 and a minute-based time argument.
	 */
	public MessageResult getGHomaUserMessages(String account, String password,String minuteTime) {
		MessageResult result = new MessageResult();
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpGetMessagesJsonStr(140,minuteTime) }, },
					userHandler);
			if (vo.isSuccess()) {
				result.setCode(1);
				result.setMessages(userHandler.getMessages());
			} else {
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
	 * Deletes one notification by FNotifyNo with request code 141; the local message tables are
	 * not changed here.
	 */
	public int delUserMessage(String account, String password,String FNotifyNo) {
		int resultCode = 1;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpDelMessageJsonStr(141,FNotifyNo) }, },
					userHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
 
    /**
     * Returns the version code the handler parsed from the response, converted with
     * Integer.parseInt, rather than a status; a refusal gives the server's code. A version string
     * that is not an integer throws NumberFormatException, which the generic catch turns into
     * 10000.
     */
    public int checkVersionForUpdate(String account, String password,String FIdentyKey) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpClientVersionJsonStr(190,FIdentyKey) }, },
					userHandler);
			code = vo.isSuccess()?Integer.parseInt(userHandler.getVersionCode()):vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code=10000;
		}
		return code;
	}
	
	/**
	 * Fetches the switch scan records with request code 150 and returns them with code 1, or only
	 * a code on failure.
	 */
	public SwitchScanResult getSwitchScansFromServer(String account, String password) {
		SwitchScanResult result = new SwitchScanResult();
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpJsonStr(150) }, },
					userHandler);
			if (vo.isSuccess()) {
				result.setCode(1);
				result.setRecords(userHandler.getRecords());
			}else{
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
	 * Clears the switch scan records on the server with request code 151; nothing is held locally
	 * for it.
	 */
	public int clearSwitchScansFromServer(String account, String password) {
		int resultCode = 1;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpJsonStr(151) }, },
					userHandler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Sends the sort type to the sync service and, on success, stores it on the current user as a
	 * string, e.g. 2 becomes "2". The new UserAct shares the static cache, so it yields the same
	 * object as getUser(); without a current user the setter call fails and the generic catch
	 * returns 10000.
	 */
	public int setSortType(String account, String password,int type) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpSortTypeJsonStr(type) }, },
					userHandler);
			if (vo.isSuccess()) {
				User user=new UserAct(context).getUser();
				user.setIsSortingType(String.valueOf(type));
				updateUser(user);
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Refreshes the top-level message categories with the fixed string "3141". Rows with
	 * is_category "1" are deleted and replaced by the body.messagetypes array, each saved with
	 * that flag; sub-category rows (flag "0") are left alone. The delete runs before the body is
	 * parsed, so a malformed body leaves no top-level rows and returns 10000.
	 */
	public int getMessageCategory(String account, String password) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpSimpleJsonStr("3141") }, },
					userHandler);
			if (vo.isSuccess()) {
				MessageCategory.deleteAll(MessageCategory.class, "is_category = ?", "1");
				MessageCategory[] messageCategories = HttpUtils.getJsonData(new JSONObject(vo.getResponse()).getJSONObject("body").getJSONArray("messagetypes").toString(), MessageCategory[].class);
				for (MessageCategory category : messageCategories) {
					category.setIsCategory("1");
					category.save();
				}
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Refreshes the sub-categories of one message type: the rows of that type with is_category "0"
	 * are replaced by the body.messagetypes array, each saved with flag "0". Other types and the
	 * top-level rows stay as they are.
	 */
	public int getMessageSubCategory(String account, String password,String messageTyep) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpSubMessageCategoryJsonStr(messageTyep) }, },
					userHandler);
			if (vo.isSuccess()) {
				MessageCategory.deleteAll(MessageCategory.class, "message_type = ? and is_category = ?", messageTyep,"0");
				MessageCategory[] messageCategories = HttpUtils.getJsonData(new JSONObject(vo.getResponse()).getJSONObject("body").getJSONArray("messagetypes").toString(), MessageCategory[].class);
				for (MessageCategory category : messageCategories) {
					category.setIsCategory("0");
					category.save();
				}
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Returns the messages of one type and caches them, or null on any failure, a refusal
	 * included, since no status code is reported. The array is parsed before the old rows of
	 * messageType are deleted, so a malformed response leaves the cache as it was. Arrays.asList
	 * gives a fixed-size list backed by the array.
	 */
	public List<SingleMessage> getMessages(String account, String password,String messageType, String typeNo,String timePoint,int type) {
		List<SingleMessage> messages = null;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpMessagesJsonStr(messageType, typeNo, timePoint, type) }, },
					userHandler);
			if (vo.isSuccess()) {
				SingleMessage[] singleMessages = HttpUtils.getJsonData(new JSONObject(vo.getResponse()).getJSONObject("body").getJSONArray("messages").toString(), SingleMessage[].class);
				SingleMessage.deleteAll(SingleMessage.class, "message_type = ?", messageType);
				for (SingleMessage message : singleMessages) {
					message.save();
				}
				messages = Arrays.asList(singleMessages);
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
		}
		return messages;
	}
	
	/**
	 * Deletes on the server, then locally by type: "0" removes every category row of messageType,
	 * "1" removes the sub-category row with that typeNo, "2" removes the single message messageNo.
	 * Other values change nothing locally but still return 1; a null type fails at equals and
	 * returns 10000.
	 */
	public int deleteMessages(String account, String password, String messageType, String messageNo, String typeNo, String type) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpDeleteMessageJsonStr(messageType, messageNo, typeNo, type) }, },
					userHandler);
			if (vo.isSuccess()) {
				if (type.equals("0")) {
					MessageCategory.deleteAll(MessageCategory.class, "message_type = ?", messageType);
				} else if (type.equals("1")) {
					MessageCategory.deleteAll(MessageCategory.class, "is_category = ? and message_type = ? and type_no = ?", "0", messageType, typeNo);
				} else if (type.equals("2")) {
					SingleMessage.deleteAll(SingleMessage.class, "message_type = ? and message_no = ?", messageType, messageNo);
				}
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Marks messages read on the server and mirrors it in MessageCategory: type "1" resets the
	 * read flag and both unread counters on the sub-category and top-level rows of messageType,
	 * "3" does so on every row. Any other type makes no local change; typeNo is only sent to the
	 * server.
	 */
	public int markMessagesRead(String account, String password, String messageType, String typeNo, String type) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpMarkMessagesReadJsonStr(messageType, typeNo, type) }, },
					userHandler);
			if (vo.isSuccess()) {
				if (type.equals("1")) {
					List<MessageCategory> categories = MessageCategory.find(MessageCategory.class, "message_type = ? and is_category = ?", messageType, "0");
					for (MessageCategory category : categories) {
						category.setIsRead("1");
						category.setUnreadMessage("0");
						category.setAllUnreadMessage("0");
						category.save();
					}
					List<MessageCategory> msgs = MessageCategory.find(MessageCategory.class, "message_type = ? and is_category = ?", messageType, "1");
					for (MessageCategory msg : msgs) {
						msg.setIsRead("1");
						msg.setUnreadMessage("0");
						msg.setAllUnreadMessage("0");
						msg.save();
					}
				} else if (type.equals("3")) {
					List<MessageCategory> categories = MessageCategory.listAll(MessageCategory.class);
					for (MessageCategory category : categories) {
						category.setIsRead("1");
						category.setUnreadMessage("0");
						category.setAllUnreadMessage("0");
						category.save();
					}
				}
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Switches app push for one sub-category and stores isPush on the matching local rows, those
	 * with is_category "0" and the given message type and typeNo.
	 */
	public int handleMessagePush(String account, String password, String messageType, String typeNo, String isPush) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpPushMessageJsonStr(messageType, typeNo, isPush) }, },
					userHandler);
			if (vo.isSuccess()) {
				List<MessageCategory> categories = MessageCategory.find(MessageCategory.class, "message_type = ? and is_category = ? and type_no = ?", messageType, "0", typeNo);
				for (MessageCategory msg : categories) {
					msg.setIsAppPush(isPush);
					msg.save();
				}
				resultCode = 1;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Asks the sync service for a guest code for account; only the account is known, so the
	 * handler gets an empty password. Result codes as in getRegVertifyCode.
	 */
	public int getGuestCode(String account) {
		int resultCode = 1;
		try {
			UserHandler handler = new UserHandler(account, "");
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							handler.makeUpGetGuestCodeJsonStr(account) }, },
							handler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Signs in as a guest with the given code. Unlike login it only reports the outcome: no user,
	 * rooms or devices are stored locally.
	 */
	public int guestLogin(String account, String code) {
		int resultCode = 1;
		try {
			UserHandler handler = new UserHandler(account, "");
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							handler.makeUpGuestLoginJsonStr(account, code) }, },
							handler);
			if (!vo.isSuccess()) {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Records a guest sign-in with the caller's own name, the host's name and the host's account
	 * on the sync service; 1 on success, nothing stored.
	 */
	public int saveGuestRecord(String account, String myName, String hisName, String hisAccount) {
		int code = 10001;
		try {
			UserHandler handler = new UserHandler(account, "");
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							handler.makeUpGuestLoginRecordJsonStr(account, myName, hisName, hisAccount) }, },
							handler);
			code = vo.isSuccess()?1:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Deletes the account on the server and, on success, clears locally everything logout clears
	 * plus both message tables. The message deletion has its own catch, so a failure there is
	 * printed and the call still returns 1.
	 */
	public int deleteAccount(String account, String password) {
		int code = 10001;
		try {
			UserHandler handler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute("https://m.service.example/wsi/user/UserWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							handler.makeDeleteAccountJsonStr() }, },
					handler);
			
			if (vo.isSuccess()) {
				
				handler.getUser();
				sUser = null;
				context.getSharedPreferences(USER_OBJECT_NAME, Context.MODE_PRIVATE).edit().remove(USER_OBJECT_KEY).apply();

				User.deleteAll(User.class);
				
				handler.getRooms();
				Room.deleteAll(Room.class);
				
				handler.getDevices();
				Device.deleteAll(Device.class);

				handler.getPatterns();

				Pattern.deleteAll(Pattern.class);
				handler.getCustoms();
				UICustom.deleteAll(UICustom.class);
				
				Coordinator.deleteAll(Coordinator.class);
				
				try {
					// 清除数据库缓存
					MessageCategory.deleteAll(MessageCategory.class);
					SingleMessage.deleteAll(SingleMessage.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				code = 1;
				
			}else{
				code=vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Uploads a picture as base64 to the advanced service. On success it stores the
	 * server-assigned number from body.dynamicbackground.FNo on dynamicPicture before saving it
	 * locally, so the local row carries the server's key.
	 */
	public int uploadDynamicPicture(String account, String password, DynamicPicture dynamicPicture,String base64) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.uploadDynamicPictureJsonStr(dynamicPicture, base64) }, },
					userHandler);
			if (vo.isSuccess()) {
				String FNo = new JSONObject(vo.getResponse()).getJSONObject("body").getJSONObject("dynamicbackground").getString("FNo");
				dynamicPicture.setNumber(FNo);
				dynamicPicture.save();
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Sends the same request as uploadDynamicPicture through the same JSON builder and saves the
	 * returned FNo the same way; the two methods behave identically.
	 */
	public int replaceDynamicPicture(String account, String password, DynamicPicture dynamicPicture,String base64) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.uploadDynamicPictureJsonStr(dynamicPicture, base64) }, },
					userHandler);
			if (vo.isSuccess()) {
				String FNo = new JSONObject(vo.getResponse()).getJSONObject("body").getJSONObject("dynamicbackground").getString("FNo");
				dynamicPicture.setNumber(FNo);
				dynamicPicture.save();
				code = 1;
			} else {
				code = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Clears the pictures of the given type and typeNo on the server only; local DynamicPicture
	 * rows are not deleted here.
	 */
	public int clearDynamicPictures(String account, String password,String type, String typeNo) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.clearDynamicPicturesJsonStr(type,typeNo) }, },
					userHandler);
			code = vo.isSuccess()?1:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	
	/**
	 * Returns the pictures parsed from body.dynamicbackgrounds together with the response's own
	 * code, not 1 or 200. If that field is missing the JSONException is printed and the result
	 * carries the code with null pictures; a refusal also gives null pictures. Nothing is saved
	 * locally.
	 */
	public DynamicPictureResult downloadDynamicPictureInfo(String account, String password, String type, String typeNo) {
		
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.downloadDynamicPictureInfoJsonStr(type,typeNo) }, },
					userHandler);
			if (vo.isSuccess()) {
				JSONObject object = new JSONObject(vo.getResponse());
						try {
							DynamicPicture[] dynamicPictures = HttpUtils.getJsonData(object.getJSONObject("body").getString("dynamicbackgrounds"), DynamicPicture[].class);
							return new DynamicPictureResult(vo.getCode(), dynamicPictures);
						} catch (JSONException e) {
							e.printStackTrace();
						}
			}
			return new DynamicPictureResult(vo.getCode(), null);
		} catch (WSExecuteException e) {
			return new DynamicPictureResult(10001, null);
		} catch (Exception e) {
			return new DynamicPictureResult(10000, null);
		}
	}
	
	
	/**
	 * Sends the order of dynamicPictures; 200 on success. Local rows are not reordered here.
	 */
	public int sortDynamicPictureInfo(String account, String password, List<DynamicPicture> dynamicPictures) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.sortDynamicPictureInfoJsonStr(dynamicPictures) }, },
					userHandler);
			code = vo.isSuccess()?200:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Sends which of dynamicPictures are hidden; 200 on success, local rows unchanged.
	 */
	public int hideDynamicPictureInfo(String account, String password, List<DynamicPicture> dynamicPictures) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.hideDynamicPictureInfoJsonStr(dynamicPictures) }, },
					userHandler);
			code = vo.isSuccess()?200:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Refreshes the gallery types and pictures for account. The user's types are replaced as a
	 * whole. A type's Gallery rows are replaced only when the response lists galleries for it, so
	 * a type with a null list keeps its old rows. Returns 200 on success.
	 */
	public int getImageGallery(String account, String password) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.getImageGalleryJsonStr() }, },
					userHandler);
			if (vo.isSuccess()) {
				GalleryType[] galleryTypes = HttpUtils.getJsonData(new JSONObject(vo.getResponse()).getJSONObject("body").getString("gallerytypes"), GalleryType[].class);
				GalleryType.deleteAll(GalleryType.class, "user = ?", account);
				// sequence runs across all gallery types
				int sequence = 0;
				for (GalleryType type : galleryTypes) {
					type.setUser(account);
					type.save();
					if (type.getGallerys() != null) {
						Gallery.deleteAll(Gallery.class, "type_no = ?",type.getTypeNo());
						for (Gallery gallery : type.getGallerys()) {
							gallery.setUser(account);
							gallery.setSequence(sequence++);
							gallery.save();
						}
					}
				}
				code = 200;
			} else {
				code = vo.getCode();
			}
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
	
	/**
	 * Fetches the templates for typeNo and puts them in the result with the response's code. It
	 * then replaces the whole local DynamicPictureTemplate table, rows for other typeNo values
	 * included. A failure while saving keeps the templates in the result but sets the code to
	 * 10000.
	 */
	public DynamicPictureTemplateResult getDynamicPictureTemplates(String account, String password, String typeNo) {
		DynamicPictureTemplateResult result = new DynamicPictureTemplateResult();
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.getDynamicPictureTemplatesJsonStr(typeNo) }, },
					userHandler);
			if (vo.isSuccess()) {
				DynamicPictureTemplate[] templates = HttpUtils.getJsonData(new JSONObject(vo.getResponse()).getJSONObject("body").getString("dbTemplates"), DynamicPictureTemplate[].class);
				result.setTemplates(templates);
				result.setCode(vo.getCode());
				DynamicPictureTemplate.deleteAll(DynamicPictureTemplate.class);
				for (DynamicPictureTemplate template : templates) {
					template.save();
				}
				
			} else {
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
	 * Same flow as getDynamicPictureTemplates for the floor plan template groups in
	 * body.fptemplates; the whole FloorPlanTemplateGroup table is replaced.
	 */
	public FloorPlanTemplateResult getFloorPlanTemplates(String account, String password) {
		FloorPlanTemplateResult result = new FloorPlanTemplateResult();
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.getFloorPlanTemplatesJsonStr() }, },
					userHandler);
			if (vo.isSuccess()) {
				FloorPlanTemplateGroup[] groups = HttpUtils.getJsonData(new JSONObject(vo.getResponse()).getJSONObject("body").getString("fptemplates"), FloorPlanTemplateGroup[].class);
				result.setTemplateGroups(groups);
				result.setCode(vo.getCode());
				FloorPlanTemplateGroup.deleteAll(FloorPlanTemplateGroup.class);
				for (FloorPlanTemplateGroup group : groups) {
					group.save();
				}
			} else {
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
	 * Asks the advanced service to generate a picture from a template for the given target and
	 * device list string; 200 on success, nothing stored.
	 */
	public int generateDynamicPictureTemplate(String account, String password, String templateNo, String type, String typeNo, String deviceList) {
		int code = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.generateDynamicPictureTemplatesJsonStr(templateNo, type, typeNo, deviceList) }, },
					userHandler);
			code = vo.isSuccess()?200:vo.getCode();
		} catch (WSExecuteException e) {
		} catch (Exception e) {
			code = 10000;
		}
		return code;
	}
		
	/**
	 * Refreshes the built-in colour schemes (custom "0") for account while keeping the user's
	 * choice. The id of the built-in scheme in use is remembered before the old built-in rows are
	 * deleted. The new list marks that id in use again unless a custom scheme (custom "1") is in
	 * use. Custom rows are not touched, and a null scheme list leaves the local rows as they are
	 * and still returns 200.
	 */
	public int getSchemes(String account, String password) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.makeUpSimpleJsonStr("3280") }, },
					userHandler);
			if (vo.isSuccess()) {
				ColorScheme[] schemes = userHandler.getColorSchemes();
				if (schemes != null) {
					String useScheme = "";
					List<ColorScheme> colorSchemes = ColorScheme.find(ColorScheme.class, "account = ? and custom = ?", account, "0");
					for (ColorScheme scheme : colorSchemes) {
						if (scheme.getIsUse().equals("1")) {
							useScheme = scheme.getSchemeId();
						}
						scheme.delete();
					}
					
					// For example, with old built-ins A (in use) and B and a server list of A, B
					// and C, A is saved with isUse "1" and B and C with "0"; if a custom scheme is
					// in use, all three get "0".
					boolean isCustomUse = ColorScheme.find(ColorScheme.class, "account = ? and custom = ? and is_use = ?", account,"1","1").size() > 0;
					
					for (ColorScheme scheme : schemes) {
						if (scheme.getSchemeId().equals(useScheme) && !isCustomUse) {
							scheme.setIsUse("1");
						} else {
							scheme.setIsUse("0");
						}
						scheme.setCustom(0);
						scheme.setAccount(account);
						scheme.save();
					}
				}
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Turns the floor plan feature on or off and stores enable on the current user; 200 on
	 * success. Like setSortType it needs a current user, otherwise the call ends with 10000.
	 */
	public int enableFloorPlan(String account, String password, String enable) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.enableFloorPlanJsonStr(enable) }, },
					userHandler);
			if (vo.isSuccess()) {
				User user=new UserAct(context).getUser();
				user.setIsFloorPlan(enable);
				updateUser(user);
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Deletes floor plan FID on the server and, on success, its FloorPlan and FloorArea rows
	 * locally; 200 on success.
	 */
	public int deleteFloorPlan(String account, String password, String FID) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.deleteFloorPlanJsonStr(FID) }, },
					userHandler);
			if (vo.isSuccess()) {
				FloorPlan.deleteAll(FloorPlan.class, "floor_id = ?", FID);
				FloorArea.deleteAll(FloorArea.class, "floor_id = ?", FID);
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Sets whether plan FID is in use and copies use onto every local FloorPlan row with that
	 * floor_id.
	 */
	public int setFloorPlan(String account, String password, String FID, String use) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.setFloorPlanJsonStr(FID, use) }, },
					userHandler);
			if (vo.isSuccess()) {
				List<FloorPlan> plans = FloorPlan.find(FloorPlan.class, "floor_id = ?", FID);
				for (FloorPlan plan : plans) {
					plan.setIsUse(use);
					plan.save();
				}
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Uploads a plan image and, on success, replaces the local plan and areas of floor FNo with
	 * one new FloorPlan row marked in use. The row stores FName as its image and the current local
	 * time as text. Its plan number is drawn at random from 0 to 99 by Random.nextInt(100), not
	 * taken from the response.
	 */
	public int addFloorPlanImage(String account, String password, String FNo, String FName, String FImage) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.addFloorPlanImageJsonStr(FNo, FName, FImage) }, },
					userHandler);
			if (vo.isSuccess()) {
				FloorPlan.deleteAll(FloorPlan.class, "floor_id = ?", FNo);
				FloorArea.deleteAll(FloorArea.class, "floor_id = ?", FNo);
				FloorPlan plan = new FloorPlan();
				int no = new Random().nextInt(100);
				plan.setPlanNo(String.valueOf(no));
				plan.setIsUse("1");
				plan.setFloorId(FNo);
				Time time = new Time();
				time.setToNow();
				// The format yields year-month-day then hours:minutes:seconds, each field
				// zero-padded.
				plan.setTime(time.format("%Y-%m-%d %H:%M:%S"));
				plan.setImage(FName);
				plan.save();
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Sends the areas to the server. Locally it only marks the plans of FNo in use; the areas
	 * themselves are not written to FloorArea here.
	 */
	public int setFloorPlanAreas(String account, String password, String FNo, List<FloorArea> areas) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.setFloorPlanAreaJsonStr(areas) }, },
					userHandler);
			if (vo.isSuccess()) {
				List<FloorPlan> plans = FloorPlan.find(FloorPlan.class, "floor_id = ?", FNo);
				for (FloorPlan plan : plans) {
					plan.setIsUse("1");
					plan.save();
				}
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Removes one room's area from plan FID on the server and the matching FloorArea row locally.
	 */
	public int deleteFloorRoomPlan(String account, String password, String FID, String roomNo) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.deleteFloorPlanRoomJsonStr(FID, roomNo) }, },
					userHandler);
			if (vo.isSuccess()) {
				FloorArea.deleteAll(FloorArea.class, "floor_id = ? and room_no = ?", FID, roomNo);
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Wraps the token request in a BaseResponse. On success the code is 200 and the message is the
	 * body.voice object as JSON text; on refusal it is the server's code and the raw response; on
	 * exceptions it is 10001 or 10000 with the exception message.
	 */
	public BaseResponse getXZAccessToken(String account, String password) {
		BaseResponse response = new BaseResponse();
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.getXZAccessTokenJsonStr() }, },
					userHandler);
			if (vo.isSuccess()) {
				JSONObject object = new JSONObject(vo.getResponse()).getJSONObject("body").getJSONObject("voice");
				response.setCode(200);
				response.setMessage(object.toString());
			} else {
				response.setCode(vo.getCode());
				response.setMessage(vo.getResponse());
			}
		} catch (WSExecuteException e) {
			response.setCode(10001);
			response.setMessage(e.getMessage());
		} catch (Exception e) {
			response.setCode(10000);
			response.setMessage(e.getMessage());
		}
		return response;
	}
	
	/**
	 * Sends deviceNo and suite to the sync service through mappingXZJsonStr; 200 on success,
	 * nothing stored.
	 */
	public int mappingXZ(String account, String password, String deviceNo, String suite) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.mappingXZJsonStr(deviceNo, suite) }, },
					userHandler);
			resultCode = vo.isSuccess()?200: vo.getCode();
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Same wrapping as getXZAccessToken, but on success the message is only the FBCSetting string
	 * from body.voice.
	 */
	public BaseResponse getVoiceSettings(String account, String password, String deviceNo) {
		BaseResponse response = new BaseResponse();
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.getVoiceSettingsJsonStr(deviceNo) }, },
					userHandler);
			if (vo.isSuccess()) {
				JSONObject object = new JSONObject(vo.getResponse()).getJSONObject("body").getJSONObject("voice");
				response.setCode(200);
				response.setMessage(object.getString("FBCSetting"));
			} else {
				response.setCode(vo.getCode());
				response.setMessage(vo.getResponse());
			}
		} catch (WSExecuteException e) {
			response.setCode(10001);
			response.setMessage(e.getMessage());
		} catch (Exception e) {
			response.setCode(10000);
			response.setMessage(e.getMessage());
		}
		return response;
	}
	
	/**
	 * Sends encode as the setting for deviceNo; 200 on success, nothing stored locally.
	 */
	public int setVoiceSettings(String account, String password, String deviceNo, String encode) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/sync/SyncWebService.asmx?wsdl",
					"service",
					new Object[][] { { "json",
							userHandler.setVoiceSettingsJsonStr(deviceNo, encode) }, },
					userHandler);
			resultCode = vo.isSuccess()?200: vo.getCode();
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Fetches the auto-update setting from body.setting and keeps it as the only DeviceAutoUpdate
	 * row. Parsing and saving have their own catch, so a malformed setting is printed and the
	 * method still returns 200; the old row survives if the failure comes before deleteAll.
	 */
	public int getDeviceAutoUpdate(String account, String password) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.getDeviceAutoUpdateJsonStr() }, },
					userHandler);
			if (vo.isSuccess()) {
				try {
					String body=new JSONObject(vo.getResponse()).getJSONObject("body").getString("setting");
					DeviceAutoUpdate deviceAutoUpdate = HttpUtils.getJsonData(body, DeviceAutoUpdate.class);
					DeviceAutoUpdate.deleteAll(DeviceAutoUpdate.class);
					deviceAutoUpdate.save();
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultCode = 200;
			} else {
				resultCode = vo.getCode();
			}
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
	
	/**
	 * Sends the auto-update window start and end and whether updating is on; 200 on success. The
	 * local DeviceAutoUpdate row is not changed here; getDeviceAutoUpdate is what refreshes it.
	 */
	public int setDeviceAutoUpdate(String account, String password, String start, String end, boolean isUpdate) {
		int resultCode = 10001;
		try {
			UserHandler userHandler = new UserHandler(account, password);
			WebServiceClient client = new WebServiceClient();
			TelsaNexVO vo = client.execute(
					"https://m.service.example/wsi/advanced/AdvancedWebService.asmx",
					"service",
					new Object[][] { { "json",
							userHandler.setDeviceAutoUpdateJsonStr(start,end,isUpdate) }, },
					userHandler);
			resultCode = vo.isSuccess()?200: vo.getCode();
		} catch (WSExecuteException e) {
			resultCode = 10001;
		} catch (Exception e) {
			resultCode = 10000;
		}
		return resultCode;
	}
}
