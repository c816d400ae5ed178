/*
 * Keeps one list of ids per round and reports whether an id appears in any of the three lists.
 */
package com.tordeto.model.container;

import com.tordeto.common.MyStatic;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyContainer {
	
	private List<String> todayFamily = null;
	private List<String> pickedFamily = null;
	private List<String> finalFamily = null;
	
	public MyFamilyContainer() {
		
		todayFamily = new ArrayList<String>();
		pickedFamily = new ArrayList<String>();
		finalFamily = new ArrayList<String>();
	}
	
	/**
	 * Stores the caller's list itself for that round; it must not be null, since isFamily calls
	 * contains on every list for a non-null id.
	 */
	public void set(MyStatic.Round r, List<String> l) {
		
		switch (r) {
			
		case TODAY: todayFamily = l;break;
		case PICKED: pickedFamily = l;break;
		case FINAL: finalFamily = l;break;
		}		
	}

	public boolean isFamily(String fb_id) {
		
		if (fb_id == null) return false;
		else return (todayFamily.contains(fb_id) || pickedFamily.contains(fb_id) || finalFamily.contains(fb_id)); 
	}

}
