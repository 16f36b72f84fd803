/*
 * Gson envelope pairing a JsonHead with an MFRBody; isSuccess reads the head status and counts
 * only 200 as success, while the int constructor builds a head from an error code with no body.
 */
package com.telsanex.core.gson.coord;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class MFRResult implements Serializable {
	@SerializedName("body")
	MFRBody body;
	@SerializedName("head")
	JsonHead head;
	
	public boolean isSuccess(){
		return head.getStatus()==200;
	}

	public JsonHead getHead() {
		return head;
	}

	public void setHead(JsonHead head) {
		this.head = head;
	}

	public MFRBody getBody() {
		return body;
	}

	public void setBody(MFRBody body) {
		this.body = body;
	}

	public MFRResult(int errorCode) {
		head=new JsonHead(errorCode);
	}
	
}
