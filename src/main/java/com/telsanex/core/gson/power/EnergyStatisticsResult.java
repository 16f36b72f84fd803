/*
 * Gson envelope whose body is EnergyRecords and whose head is a JsonHead; the int constructor
 * fills only the head from an error code.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class EnergyStatisticsResult implements Serializable {
	@SerializedName("body")
	EnergyRecords body;
	@SerializedName("head")
	JsonHead head;

	public JsonHead getHead() {
		return head;
	}

	public void setHead(JsonHead head) {
		this.head = head;
	}

	public EnergyRecords getBody() {
		return body;
	}

	public void setBody(EnergyRecords body) {
		this.body = body;
	}

	public EnergyStatisticsResult(int errorCode) {
		head=new JsonHead(errorCode);
	}
	
}
