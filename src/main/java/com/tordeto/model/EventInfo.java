/*
 * Holds an event's active value and its URL, set together by the constructor and changeable
 * through setters.
 */
package com.tordeto.model;

public class EventInfo {

	private int activeEvent;

	private String eventURL;
	
	public EventInfo(int nVal, String sUrl){
		activeEvent = nVal; 
		eventURL = sUrl;
	}
	
	public int getActiveEvent() {
		return activeEvent;
	}

	public void setActiveEvent(int activeEvent) {
		this.activeEvent = activeEvent;
	}

	public String getEventURL() {
		return eventURL;
	}

	public void setEventURL(String eventURL) {
		this.eventURL = eventURL;
	}	
}
