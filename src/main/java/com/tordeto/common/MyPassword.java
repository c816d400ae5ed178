package com.tordeto.common;

import java.util.regex.Pattern;

public class MyPassword {

	/**
	 * Returns "8" for a letter or digit repeated three times, "4" for fewer than two character
	 * kinds, "7" for a keyboard run, "0" when none apply, and "99" on any exception.
	 */
	public static String checkPw(String pw) {
		
		try {
			Pattern NUM_PATTERN = Pattern.compile("\\p{Alpha}");;
			Pattern CHAR_PATTERN = Pattern.compile("[0-9]");
			Pattern SPECIAL_PATTERN = Pattern.compile("[!@#$%^&*()_+<>,./?';:{}~=-]");
			
			Pattern REDUNDANT_PATTERN = Pattern.compile("(\\p{Alnum})\\1{2,}"); //3회 이상 연속된 문자/숫자
			
			int arrCount = 0;
			String patternString = "qwe|wer|ert|rty|tyu|yui|uio|iop|asd|sdf|dfg|fgh|ghj|hjk|jkl|zxc|xcv|cvb|vbn|bnm"; //키보드 배열상 연속된 3글자 패턴 
	
			//영문자, 숫자, 특수문자 종류별로 있으면 arrCount 1씩 증가
			if(NUM_PATTERN.matcher(pw).find()) { arrCount++; }
			if(CHAR_PATTERN.matcher(pw).find()) { arrCount++; }
			if(SPECIAL_PATTERN.matcher(pw).find()) { arrCount++; }
			// The repeat check comes before the kinds check, so "aaa1" returns "8", not "4".
			if(REDUNDANT_PATTERN.matcher(pw).find()) { return "8"; } //3회 이상 연속된 문자/숫자 발견!
			
			if(arrCount < 2) { //문자/숫자/특수문자 종류가 2개 미만 일떄
				return "4";
			}
	
			String[] arr = patternString.split("\\|"); 
	
			for(int i=0; i < arr.length; i++) { //키보드 배열상 연속된 3글자 패턴 발견!
				// Lowercased first, so "ASD" also matches "asd".
				if(pw.toLowerCase().matches(".*"+ arr[i] +".*")) {
					return "7";
				}
			}
			
			return "0"; 
			
		} catch(Exception e) {
			return "99";
		}
	}
	
}
