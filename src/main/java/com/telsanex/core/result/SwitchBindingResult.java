/*
 * Bundles an int code with one Device and one SwitchBinding, plus lists of SwitchBinding,
 * Coordinator and Devact entries. The accessors store and return references unchanged with no
 * checks, so unset fields read null and the code reads 0.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.SwitchBinding;

import java.util.List;

public class SwitchBindingResult {
	private int code;
	private Device device;
	/**
	 * The single binding is kept apart from the bindings list; setting one does not touch the
	 * other.
	 */
	private SwitchBinding binding;
	private List<SwitchBinding> bindings;
	private List<Coordinator> coordinators;
	private List<Devact> devacts;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public SwitchBinding getBinding() {
		return binding;
	}

	public void setBinding(SwitchBinding binding) {
		this.binding = binding;
	}

	public List<SwitchBinding> getBindings() {
		return bindings;
	}

	public void setBindings(List<SwitchBinding> bindings) {
		this.bindings = bindings;
	}

	public List<Coordinator> getCoordinators() {
		return coordinators;
	}

	public void setCoordinators(List<Coordinator> coordinators) {
		this.coordinators = coordinators;
	}

	public List<Devact> getDevacts() {
		return devacts;
	}

	public void setDevacts(List<Devact> devacts) {
		this.devacts = devacts;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

}
