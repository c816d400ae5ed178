/*
 * Holds chat entries in a fresh ArrayList and uses the inherited list helpers unchanged.
 */
package com.tordeto.model.container;

import com.tordeto.model.Chats;

import java.util.ArrayList;

public class ChatContainer extends AbstactContainer<Chats> {
	
	public ChatContainer() {
		
		containList = new ArrayList<Chats>();
	}
}
