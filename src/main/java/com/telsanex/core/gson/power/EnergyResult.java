/*
 * Gson envelope with an EnergyStareRecords body and a JsonHead; the int constructor sets only the
 * head, leaving the body null, and there is no isSuccess helper.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class EnergyResult implements Serializable {
	@SerializedName("body")
	EnergyStareRecords body;
	@SerializedName("head")
	JsonHead head;

	public JsonHead getHead() {
		return head;
	}

	public void setHead(JsonHead head) {
		this.head = head;
	}

	public EnergyStareRecords getBody() {
		return body;
	}

	public void setBody(EnergyStareRecords body) {
		this.body = body;
	}

	public EnergyResult(int errorCode) {
		head= new JsonHead(errorCode);
	}
	
}
