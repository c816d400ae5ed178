/*
 * Counts new messages, held between 0 and 2 by the guarded increment and decrement; isNew is any
 * count above zero.
 */
package com.tordeto.model;

public abstract class AbstarctDate {
	protected int newMsgCount = 0;
	
	public int getNewMsgCount() {
		return newMsgCount;
	}

	public boolean isNew () {
		return (newMsgCount > 0);
	}
	
	protected void increaseNewMsgCount() {
		if (newMsgCount >= 2) return;
		newMsgCount++;
	}
	
	protected void decreaseNewMsgCount() {
		if (newMsgCount <= 0) return;
		newMsgCount--;
	}
}
