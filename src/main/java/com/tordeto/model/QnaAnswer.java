package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's questions with its answer, one element of get_myqna.php's "list". Keys subject,
 * body and answer are read in that order; a missing key leaves it and the later fields null.
 */
public class QnaAnswer {
	private String subect = null;
	private String body = null;
	private String answer = null;

	public QnaAnswer (JSONObject json) {
		try {
			subect = json.getString("subject");
			body = json.getString("body");
			answer = json.getString("answer");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSubect() {
		return subect;
	}

	public String getBody() {
		return body;
	}

	public String getAnswer() {
		return answer;
	}

}
