/*
 * Carries an int code and a linkage state string, together with one Linkage and six lists of
 * related records: LinkageExecute, Devact, LinkageDevice, LinkagePattern, LinkageTrigger and
 * LinkageCondition. Each setter stores the reference it is given and each getter hands back that
 * same object. A list changed after it is set is therefore seen by every holder. Fields left unset
 * stay null, and the code stays 0.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageDevice;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkagePattern;
import com.telsanex.core.model.LinkageTrigger;

import java.util.List;

public class LinkageResult {
	private int code;
	private String linkageState;
	private Linkage linkage;
	private List<LinkageExecute> executes;
	private List<Devact> devacts;
	private List<LinkageDevice> linkageDevices;
	private List<LinkagePattern> linkagePatterns;
	/**
	 * Despite its name, this list holds LinkageTrigger entries, not Linkage objects; getLinkages
	 * and setLinkages work on it.
	 */
	private List<LinkageTrigger> linkages;
	private List<LinkageCondition> conditions;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLinkageState() {
		return linkageState;
	}

	public void setLinkageState(String linkageState) {
		this.linkageState = linkageState;
	}

	public Linkage getLinkage() {
		return linkage;
	}

	public void setLinkage(Linkage linkage) {
		this.linkage = linkage;
	}

	public List<LinkageExecute> getExecutes() {
		return executes;
	}

	public void setExecutes(List<LinkageExecute> executes) {
		this.executes = executes;
	}

	public List<Devact> getDevacts() {
		return devacts;
	}

	public void setDevacts(List<Devact> devacts) {
		this.devacts = devacts;
	}

	public List<LinkageDevice> getLinkageDevices() {
		return linkageDevices;
	}

	public void setLinkageDevices(List<LinkageDevice> linkageDevices) {
		this.linkageDevices = linkageDevices;
	}

	public List<LinkagePattern> getLinkagePatterns() {
		return linkagePatterns;
	}

	public void setLinkagePatterns(List<LinkagePattern> linkagePatterns) {
		this.linkagePatterns = linkagePatterns;
	}

	public List<LinkageTrigger> getLinkages() {
		return linkages;
	}

	public void setLinkages(List<LinkageTrigger> linkages) {
		this.linkages = linkages;
	}

	/**
	 * These accessors sit on single lines but behave like the others, with no copying and no null
	 * check.
	 */
	public List<LinkageCondition> getConditions() { return conditions; }

	public void setConditions(List<LinkageCondition> conditions) { this.conditions = conditions; }

}
