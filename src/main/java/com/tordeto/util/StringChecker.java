/*
 * Static regex checks on user input: blanks, digits only, allowed ID and password characters, and
 * email shapes.
 */
package com.tordeto.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringChecker {

	
	public static boolean checkBlank(String str){
		for(int i=0;i<str.length();i++){
			if(str.charAt(i) == ' '){
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkOnlyDigit(String str){
		// Requires at least one ASCII digit, so an empty string is false.
		Pattern p = Pattern.compile("^[0-9]+$"); 
		Matcher m = p.matcher(str); 

		if(m.matches())
		{ 
			return true;
		}
		return false;

	} 

	public static boolean checkCorrectID(String str){
		str = str.toUpperCase();
		// \\uac00-\\ud7a3 :한글, a-zA-Z : 영문대소문자, 0-9 : 숫자
		Pattern pattern = Pattern.compile(".*[^\\uac00-\\ud7a3a-zA-Z0-9].*");
		// The pattern matches if any character is outside the set, so an empty string passes as a
		// valid ID. Uppercasing first has no effect because both letter cases are allowed.
		Matcher m = pattern.matcher(str); 

		if(m.matches()) 
		{
			return false;

		}
		return true;

	} 
	
	
	public static boolean checkCorrectPassword(String str){
		str = str.toUpperCase();
		// \\u3131-\\u314e\\u314f-\\u3163\\uac00-\\ud7a3 :한글
		Pattern pattern = Pattern.compile(".*[\\u3131-\\u314e\\u314f-\\u3163\\uac00-\\ud7a3].*");
		Matcher m = pattern.matcher(str); 

		if(m.matches()) 
		{
			return false;

		}
		return true;

	} 
	

	public static boolean checkCorrectEmailSecond(String str){
		str = str.toUpperCase();
		//\w+ : 모든 영문, 숫자, _
		String regex = "(?:\\w+\\.)+\\w+$*"; 
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(str); 
		
		if(m.matches()) 
		{ 
			return true;

		}
		return false;

	} 
	
	
	/**
	 * 점으로 구분된 여러 단의 도메인으로 이루어진 이메일 체크
	 */
	public static boolean checkValidEmail(String str){

		// The input is not uppercased here, so the local part allows only lowercase letters,
		// digits, '_' and '-'. The domain needs at least one dot.
		String regex = "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@(?:\\w+\\.)+\\w+$"; 
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(str); 
		
		if(m.matches()) 
		{ 
			return true;

		}
		return false;

	} 
	
}
