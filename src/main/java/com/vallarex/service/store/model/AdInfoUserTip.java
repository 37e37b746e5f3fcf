/*
 * Serializable reply holding an Integer status and a list of message strings. The list is kept and
 * returned by reference, so callers share one list with this object.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class AdInfoUserTip implements Serializable {
	
	private static final long serialVersionUID = -1987391296463117481L;

	private Integer status;

	private List<String> lstUserMessage;

	public List<String> getLstUserMessage() {
		return lstUserMessage;
	}

	public Integer getStatus() {
		return status;
	}

	public void setLstUserMessage(List<String> lstUserMessage) {
		this.lstUserMessage = lstUserMessage;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
