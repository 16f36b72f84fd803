/*
 * Gson envelope pairing a JsonHead with an EnergyDevices list; it has no isSuccess helper, so
 * callers read the status through getHead themselves.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class EnergyDeviceResult implements Serializable {
	@SerializedName("body")
	EnergyDevices body;
	@SerializedName("head")
	JsonHead head;

	public JsonHead getHead() {
		return head;
	}

	public void setHead(JsonHead head) {
		this.head = head;
	}

	public EnergyDevices getBody() {
		return body;
	}

	public void setBody(EnergyDevices body) {
		this.body = body;
	}

	public EnergyDeviceResult(int errorCode) {
		head=new JsonHead(errorCode);
	}
	
}
