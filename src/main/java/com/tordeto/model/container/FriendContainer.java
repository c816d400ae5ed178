/*
 * Holds friend entries and reports -1 as the new count instead of summing its items.
 */
package com.tordeto.model.container;

import com.tordeto.model.Friends;

import java.util.ArrayList;

public class FriendContainer extends AbstactContainer<Friends> {
	
	public FriendContainer() {
		
		containList = new ArrayList<Friends>();
	}

    @Override
    public int getNewCount() {
        return -1;
    }
}
