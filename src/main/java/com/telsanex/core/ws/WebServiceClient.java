/*
 * Calls SOAP web service methods in one fixed namespace and returns their replies. Each call
 * builds its own request from the rows of params, wraps it in a SOAP 1.1 envelope, and sends it
 * through a new TelsaNexHttpTransport, so no state is shared between calls. getJsonStr returns the
 * reply text as is, while execute also parses it into a TelsaNexVO. Failures are logged and
 * mapped: network and general errors become WSExecuteException, while XML, JSON and reflection
 * errors become unchecked TelsaNexException.
 */
package com.telsanex.core.ws;

import android.util.Log;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.ex.WSExecuteException;

import java.io.IOException;

import org.json.JSONException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WebService客户端
 */
public class WebServiceClient {

	private static final String TAG = "WebServiceClient";

	/**
	 * XML的段头
	 */
	private static final String XML_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * 默认命名空间
	 */
	private static final String NAMESPACE = "http://www.homecloud.example/";

	/**
	 * 传入得到JSON字符串的的接口路径webserviceUrl，方法名methodName，参数params[][]，返回JSON字符串
	 * 
	 * @param webserviceUrl
	 * @param methodName
	 * @param params
	 * @return 返回JSON字符串
	 */
	public String getJsonStr(String webserviceUrl, String methodName,
			Object[][] params) throws WSExecuteException {

		SoapObject requestData = new SoapObject(NAMESPACE, methodName);

		// 向请求体中加入数据
		for (Object[] para : params) {
			// Each row must hold a String name at index 0 and the value at index 1; a non-String
			// name throws ClassCastException and a row shorter than two throws
			// ArrayIndexOutOfBoundsException.
			requestData.addProperty((String) para[0], para[1]);
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(requestData);
		// 设置序列化请求体
		envelope.bodyOut = requestData;
		envelope.encodingStyle = SoapSerializationEnvelope.ENC2003;
		// Makes ksoap2 write the request in the .NET web service style.
		envelope.dotNet = true;

		// 设置连接WebService，创建Http客户端，设置XMLVersionTag
		TelsaNexHttpTransport httpTransport = new TelsaNexHttpTransport(webserviceUrl);
		// This XML declaration is written ahead of the request body.
		httpTransport.setXmlVersionTag(XML_FORMAT);
		httpTransport.debug = true;
		// 调用WebService方法
		Log.e(TAG, "webserviceUrl: " + webserviceUrl);
		// Logs only the first value; an empty params array logs an empty string and a null first
		// value logs "null", so the call is still made.
		Log.e(TAG, "params: " + (params.length > 0 ? String.valueOf(params[0][1]) : ""));
		try {
			// The SOAPAction is NAMESPACE with methodName appended directly, which relies on
			// NAMESPACE ending in "/".
			httpTransport.call(NAMESPACE + methodName, envelope);
			Log.d("flag","-------------->getJsonStr: response===" + envelope.getResponse() + "");
			if (envelope.getResponse() == null) {
				Log.e(TAG, "远程服务器无返回数据");
				throw new WSExecuteException();
			} else {
				Log.e(TAG, "Response: " + envelope.getResponse().toString());
				// getResponse is read again here; its toString gives the text of the returned
				// value.
				return envelope.getResponse().toString();
			}
		} catch (IOException e) {
			Log.e(TAG, "网络连接异常，无法连接远程服务器" + e.getMessage());
			throw new WSExecuteException();
		} catch (XmlPullParserException e) {
			Log.e(TAG, "数据不是XML结构，不能被解析" + e.getMessage());
			// XML parse failures are thrown as unchecked TelsaNexException, not the declared
			// WSExecuteException, so callers catching only the latter will miss them.
			throw new TelsaNexException();
		} catch (Exception e) {
			// Any other exception, including runtime ones, is turned into WSExecuteException.
			Log.e(TAG, e.getMessage());
			throw new WSExecuteException();
		}

	}

	/**
	 * 默认连接超时时间
	 * 
	 * @param webserviceUrl
	 * @param methodName
	 * @param params
	 * @param returnEntity
	 *            传入Class还是Object得到JSON字符串由接口确定
	 * @return
	 * @throws WSExecuteException
	 */
	public TelsaNexVO execute(String webserviceUrl, String methodName,
			Object[][] params, Object returnEntity) throws WSExecuteException {
		// Uses a timeout of 20000 ms, that is 20 seconds.
		return execute(webserviceUrl, methodName, params, returnEntity, 20000);
	}

	/**
	 * 
	 * @param webserviceUrl
	 * @param methodName
	 * @param params
	 * @param returnEntity
	 *            传入Class还是Object得到JSON字符串由接口确定
	 * @param timeout
	 *            连接超时时间(ms)
	 */
	public TelsaNexVO execute(String webserviceUrl, String methodName,
			Object[][] params, Object returnEntity, int timeout)
			throws WSExecuteException {

		// Builds the request the same way as getJsonStr; only the transport differs, receiving the
		// caller's timeout.
		SoapObject requestData = new SoapObject(NAMESPACE, methodName);

		// 向请求体中加入数据
		for (Object[] para : params) {
			requestData.addProperty((String) para[0], para[1]);
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(requestData);
		// 设置序列化请求体
		envelope.bodyOut = requestData;
		envelope.encodingStyle = SoapSerializationEnvelope.ENC2003;
		envelope.dotNet = true;

		// 设置连接WebService，创建Http客户端，设置XMLVersionTag
		TelsaNexHttpTransport httpTransport = new TelsaNexHttpTransport(
				webserviceUrl, timeout);
		httpTransport.setXmlVersionTag(XML_FORMAT);
		httpTransport.debug = true;
		// 调用WebService方法
		Log.e(TAG, "webserviceUrl: " + webserviceUrl);
		Log.e(TAG, "params: " + (params.length > 0 ? String.valueOf(params[0][1]) : ""));
		try {
			httpTransport.call(NAMESPACE + methodName, envelope);
			if (envelope.getResponse() == null) {
				Log.e(TAG, "远程服务器无返回数据");
				throw new WSExecuteException();
			} else {
				Log.e(TAG, "Response: " + envelope.getResponse().toString());
				// A Class argument makes TelsaNexVO create a new entity by reflection, while any
				// other value is filled in place. A null returnEntity leaves both arguments null,
				// so TelsaNexVO throws NullPointerException and the generic catch turns it into
				// WSExecuteException.
				return (returnEntity instanceof Class) ? new TelsaNexVO(
						envelope.getResponse().toString(),
						(Class<?>) returnEntity, null) : new TelsaNexVO(
						envelope.getResponse().toString(), null,
						returnEntity);
			}
		} catch (IOException e) {
			Log.e(TAG, "网络连接异常，无法连接远程服务器" + e.getMessage());
			throw new WSExecuteException();
		} catch (XmlPullParserException e) {
			Log.e(TAG, "数据不是XML结构，不能被解析" + e.getMessage());
			throw new TelsaNexException();
		} catch (JSONException e) {
			// Reached when the reply text is not JSON or lacks a "head" or "body" object.
			Log.e(TAG, "数据不是JSON结构，不能被解析" + e.getMessage());
			throw new TelsaNexException();
		} catch (IllegalAccessException e) {
			Log.e(TAG, "没有访问权限" + e.getMessage());
			// Thrown by newInstance when the no-argument constructor cannot be accessed.
			throw new TelsaNexException();
		} catch (InstantiationException e) {
			Log.e(TAG, "无法实例化类" + e.getMessage());
			// Thrown by newInstance when the class cannot be instantiated, for example when it is
			// abstract or has no no-argument constructor.
			throw new TelsaNexException();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			throw new WSExecuteException();
		}

	}



}
