/*
 * Builds request URLs with selected query values AES-encrypted, parses query strings into maps,
 * and sends HTTP POST requests with 15-second connect and read limits. makeUrl marks its output
 * with enc=1, and getUrlWithoutPostParams reparses a URL, keeps a few identifying parameters and
 * rebuilds it through makeUrl. getInputStreamFromUrl either posts to the URL as given or moves the
 * query into a UTF-8 form body, and getStringFromUrl reads the response into one string. Network
 * and read failures are logged and give null or an empty string.
 */
package com.tordeto.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class JsonUtils {
	/**
	 * Names whose values makeUrl replaces with AES.encrypt output.
	 */
	private static List<String> encodingList = Arrays.asList(new String[]{"memberid", "who", "to", "sender", "receiver", "deleteid", "checked_id", "certPhonenum"});

	private final static int CONNECTION_TIMEOUT = 15*1000;//15seconds

	public static String getUrlWithoutPostParams(String url){
		if(url == null){
			return null;
		}
		
		Map<String, String> params = getParamsFromUrl(url);
		Map<String, String> newParams = new HashMap<String, String>();
		for(Entry<String, String> param : params.entrySet()){
			// Keeping enc stops makeUrl from encrypting memberid a second time.
			if(param.getKey().equals("enc") || param.getKey().equals("memberid") || param.getKey().equals("phoneid") || param.getKey().equals("market")){
				newParams.put(param.getKey(), param.getValue());
			}
		}
		
		return makeUrl(url.split("\\?")[0], newParams);
	}

	public static Map<String, String> getParamsFromUrl(String url){
		if(url == null){
			return null;
		}
		String[] s = url.split("\\?");
		// No '?', or more than one, gives null rather than an empty map.
		if(s.length != 2){
			return null;
		}
		String params = s[1];
		Map<String, String> parsed = new HashMap<String, String>();
		String[] items = params.split("&");
		for(int i=0;i< items.length;i++){
			// "a=" is skipped because split drops the trailing empty part, and "a=b=c" is skipped
			// too. Only values are URL-decoded, and a repeated key keeps its last value.
			String[] p = items[i].split("=");
			if(p.length == 2){
				try {
					String param = URLDecoder.decode(p[1], "utf-8");
					parsed.put(p[0], param);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return parsed;
	}

	public static String makeUrl(String url, Map<String, String> params){
		if(params == null){
			return url;
		}

		// The caller's map is changed in place: {memberid=x} without enc gets
		// memberid=AES.encrypt(x) plus enc=1, so a second pass encrypts nothing.
		for(String key : encodingList){
			params = doAesEncoding(params, key);
		}
		params.put("enc", "1");

		StringBuffer sb = new StringBuffer();
		sb.append(url);
		sb.append("?");
		// Keys come out in HashMap order, so parameter order in the URL is not fixed.
		for(String key : params.keySet()){
			try {
				sb.append(key);
				sb.append("=");
				String value = URLEncoder.encode(params.get(key), "utf-8");
				sb.append(value);
				sb.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Removes the trailing '&'; enc guarantees there is at least one pair.
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	private static Map<String, String> doAesEncoding(Map<String, String> params, String paramName){
		if(params.containsKey("enc")){
			return params;
		}
		if(params.containsKey(paramName)){
			try {
				params.put(paramName, AES.encrypt(params.get(paramName)));
			} catch (Exception e) {
				// If encryption throws, the plain value is sent.
				e.printStackTrace();
			}
		}
		return params;
	}

	public static String getStringFromUrl(String url)throws UnsupportedEncodingException{
		return getStringFromUrl(url, true);
	}

	public static String getStringFromUrl(String url, boolean usePostParam)throws UnsupportedEncodingException{
		InputStream is = getInputStreamFromUrl(url, usePostParam);
		if(is == null){
			return "";
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

		StringBuffer sb = new StringBuffer();
		String line = "";
		try {
			// readLine strips line endings, so lines are joined without separators.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			Log.e("tag",""+ e.getMessage());
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				Log.e("tag",""+ e.getMessage());
			}
		}
		return sb.toString();
	}

	public static InputStream getInputStreamFromUrl(String url, boolean usePostParam){
		InputStream is = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.protocol.expect-continue", false);
			httpClient.getParams().setParameter("http.connection.timeout", CONNECTION_TIMEOUT);
			httpClient.getParams().setParameter("http.socket.timeout", CONNECTION_TIMEOUT);

			HttpPost httpPost = new HttpPost(url);
			// When false, the request goes to the trimmed URL and every decoded query pair is also
			// sent as the form body. When true, the full URL is posted with no body.
			if(!usePostParam){
				String justUrl = JsonUtils.getUrlWithoutPostParams(url);
				httpPost = new HttpPost(justUrl);
				
				Map<String, String> postParams = JsonUtils.getParamsFromUrl(url);
				List<NameValuePair> postNameValues = new ArrayList<NameValuePair>();
				for(Entry<String, String> param : postParams.entrySet()){
					postNameValues.add(new BasicNameValuePair(param.getKey(), param.getValue()));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(postNameValues, HTTP.UTF_8));
			}
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			is = entity.getContent();
		} catch (UnknownHostException e) {
			Log.e("tag","UnknownHostException occured! timeout "+CONNECTION_TIMEOUT+"ms! over");
		} catch (Exception e) {
			Log.e("tag","getInputStreamFromUrl error! : "+e.toString());
		}
		// Null on failure; otherwise the caller must close the stream, as getStringFromUrl does
		// through its reader.
		return is;
	}

}
