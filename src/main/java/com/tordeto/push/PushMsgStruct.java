package com.tordeto.push;

import com.tordeto.util.FuckFilter;

public class PushMsgStruct {

	// 푸시 메시지의 종류
	// 데이트를 새롭게 보여줄지, 
	// 파이널을 발표할지에 대한 정보를 담고 있다.
	public static final int PUSH_TYPE_ID_NEWBDATE = 0; 
	public static final int PUSH_TYPE_ID_TODAY = 1;
	public static final int PUSH_TYPE_ID_PICKED = 2;
	public static final int PUSH_TYPE_ID_FINAL = 3;
	public static final int PUSH_TYPE_ID_CHAT = 4;
	public static final int PUSH_TYPE_ID_HASNEWFINAL = 5;
	
	// 문의사항 답변을 받았을 때
	public static final int PUSH_TYPE_ID_MYQNA = 6;
	// 내 프로필 관련 알림
	public static final int PUSH_TYPE_ID_PROFILE = 7;
	// 서버로부터 온 메시지
	public static final int PUSH_TYPE_ID_ALERT = -1;
	
	public String title = "";
	public String msg = "";
	public int pushType = -1;	
	
	// 채팅에서만 이용된다
	public int friendSeq = -1;
	public String receiver = "";
	
	/**
	 * msg is the type followed by tab-separated fields. A null msg keeps the defaults, including
	 * an empty title and pushType -1.
	 */
	public PushMsgStruct(String title, String msg) {
		
		if (msg == null) return;
		
		this.title = title;
		
		// 첨은 무조건 type
		String splitedMsg[] = msg.split("\t");
		
		// NumberFormatException 이 발생하더라도 어쩔 수 없는 것이다...
		int type = -3;		
		try {
			
			// split always yields at least one element. A non-numeric type becomes -1, which is
			// handled as a server alert.
			type = Integer.parseInt(splitedMsg[0]);
		} 
		catch (NumberFormatException e) {

			type = -1;
			if (splitedMsg.length == 1)
				splitedMsg = new String[] { "", msg };
		}
		
		this.pushType = type;
				
		// 서버에서 보낸 메시지 일때
		// 시스템 메시지이거나 
		// 혼자 있는 푸쉬 메시지등
		if (pushType == PUSH_TYPE_ID_ALERT 
			|| pushType == PUSH_TYPE_ID_NEWBDATE
			|| pushType == PUSH_TYPE_ID_HASNEWFINAL
			|| pushType == PUSH_TYPE_ID_PROFILE
			|| pushType == PUSH_TYPE_ID_MYQNA) {
			
			// These types need a second field; a numeric msg with no tab throws
			// ArrayIndexOutOfBoundsException.
			this.msg = splitedMsg[1];
		}
		// 데이트페이지에서 새로운 메시지 일때
		else if (isDateTab()) {
			
			this.msg = splitedMsg[1];			
		}
		// 채팅 푸쉬 메시지 일 때
		// msg에 id와 msg가 이중으로 저장되어 있다.
		else if (pushType == PUSH_TYPE_ID_CHAT) {
			
			// friendSeq + TAB + receiver + TAB + Msg
			if (splitedMsg.length == 4) {
				
				this.friendSeq = Integer.parseInt(splitedMsg[1]);				
				this.receiver = splitedMsg[2];
				// For example, "4\t12\tx\thi" gives friendSeq 12 and msg "x : hi" before
				// filtering.
				this.msg = this.receiver + " : " + splitedMsg[3];
				this.msg = FuckFilter.doFuckFiltering(this.msg);
			}
		}
		// 등등... 예외 상황
		else {
			// Unrecognised types become -2, distinct from the -1 alert type.
			pushType = -2;
		}
	}
	
	// 데이트 탭으로 이동 가능 한 푸시 메시지 인지..
	public boolean isDateTab() {
	
		return (pushType == PUSH_TYPE_ID_TODAY || pushType == PUSH_TYPE_ID_PICKED || pushType == PUSH_TYPE_ID_FINAL);
	}
	
	public static boolean isDateTab(int pushType) {
		
		return (pushType == PUSH_TYPE_ID_TODAY || pushType == PUSH_TYPE_ID_PICKED || pushType == PUSH_TYPE_ID_FINAL);
	}
}
