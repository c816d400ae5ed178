/*
 * Uploads one cropped profile picture, read from tmp_picture_crop<index>.jpg in the app's external
 * pictures folder, to the ADD_ONE_IMAGE endpoint. setParams must run first, because it picks the
 * file by image index and fills the memberid and imageidx parameters that run() puts into the
 * request URL. run() builds the request itself and streams the file as a multipart body. When the
 * JSON reply has an empty error field, it posts a UI task that evicts the cached image, deletes
 * the temporary file, shows a toast and refreshes the ProfileTab. The context must be a
 * ProfileTab, because the constructor casts it.
 */
package com.tordeto.api.profiletab;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.tordeto.common.MyImageLoader;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.model.User;
import com.tordeto.server.MyException;
import com.tordeto.server.ThreadJob;
import com.tordeto.util.JsonUtils;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPictureThreadJob extends ThreadJob {
	public AddPictureThreadJob(Context context) {
		super(context);
		profileTab = (ProfileTab) context;
	}
	private ProfileTab profileTab = null;

	private File filePhoto1 = null;
	private int imageIdx = -1;
	private Bitmap scaledBitmap = null;
	
	/**
	 * imageIdx stays -1 until this method is called, and run() sends nothing while it is -1.
	 */
	public void setParams(String memberid, int setImageIdx, Bitmap scaledBitmap1) {
		Map<String, String> params = new HashMap<String, String>();

		imageIdx = setImageIdx;
		this.scaledBitmap = scaledBitmap1;
		filePhoto1 = new File (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),"tmp_picture_crop" + imageIdx + ".jpg");

		params.put("imageidx",	Integer.toString(imageIdx));
		params.put("memberid", memberid);
		this.params = params;
	}

    /**
     * Deletes the temporary crop file if it exists. filePhoto1 is null until setParams runs.
     */
    public void removeImageFiles() {
		if (filePhoto1.exists()) {
			filePhoto1.delete();
		}
    }

    @Override
    protected void okHandler(JSONObject responseJObj) throws JSONException {
    }

    @Override
	protected void okUIHandler() {
	}

	@Override
	protected String apiUrl() {
		return null;
	}

    /**
     * Evicts the cached image of the logged-in user at imageIdx.
     */
    private void removeCache() {
        MyImageLoader.removeCache(User.userID, imageIdx);
    }

    /**
     * Ignores a null argument and only prints an IOException, so the finally block can try all
     * three streams even when some were never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Uploads the cropped picture as multipart/form-data.
    @Override
	public void run() {
		FileInputStream fileInputStream = null;
		String httpUrl = null;
		
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		// The same boundary must appear in the Content-Type header and in every delimiter line
		// written below.
		String boundary =  "*****";

		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		StringBuffer stringBuffer = null;
		try {
			// The params are passed only to makeUrl. The multipart body carries the file and uses
			// memberid only inside its file name.
			httpUrl =  JsonUtils.makeUrl(ServerAPI.ADD_ONE_IMAGE, params);

			if( imageIdx != -1 ) {			
				HttpURLConnection conn = null;
				DataOutputStream outputStream = null;
				InputStream is = null;
				try {
					URL httpUrlConnection= new URL(httpUrl);
					// URL-encoded before it goes into the quoted file name. For example, member
					// "ab" with index 2 gives ab_2.jpg.
					String memberID = URLEncoder.encode(params.get("memberid"), "UTF-8"); 

					conn = (HttpURLConnection) httpUrlConnection.openConnection();
					conn.setDoInput(true);						// input
					conn.setDoOutput(true);						// output
					conn.setUseCaches(false);
					conn.setConnectTimeout(20000);
					conn.setRequestMethod("POST");

					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
					outputStream = new DataOutputStream(conn.getOutputStream());

					outputStream.writeBytes(twoHyphens + boundary + lineEnd);
					outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile[]\";" + "filename=\"" + memberID + "_" + imageIdx + ".jpg" + "\"" + lineEnd); 
					outputStream.writeBytes(lineEnd);

					fileInputStream = new FileInputStream(filePhoto1.getPath());            
					bytesAvailable = fileInputStream.available();
					// Each pass reads at most 1024 bytes, or fewer when available() reports less.
					// A 2500-byte file goes out as 1024, 1024 and 452 bytes; then available() is
					// 0, the zero-length read returns 0 and the loop stops. An empty file writes
					// nothing.
					bufferSize = Math.min(bytesAvailable, 1024);
					buffer = new byte[bufferSize];

					// Read file
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);

					while (bytesRead > 0) {
						outputStream.write(buffer, 0, bytesRead);
						bytesAvailable = fileInputStream.available();
						bufferSize = Math.min(bytesAvailable, 1024);
						bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					}
					
					// Ends the file part, then writes another boundary line, a blank line and the
					// closing boundary with trailing hyphens.
					outputStream.writeBytes(lineEnd); 
					outputStream.writeBytes(twoHyphens + boundary + lineEnd); 
					outputStream.writeBytes(lineEnd); 
					outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd); 

					fileInputStream.close();
					outputStream.flush();

					is = conn.getInputStream();
					// Reads the reply one byte at a time until end of stream and casts each byte
					// to a char, so only single-byte text comes through unchanged.
					head:{
						int ch;
						stringBuffer = new StringBuffer();
						while (true) {
							ch = is.read();
							if (ch == -1)
								break head;
							stringBuffer.append((char) ch);
						}
					}

					String response = stringBuffer.toString();
					outputStream.close();

					JSONObject responseJObj = new JSONObject(response);
					// A reply without an "error" key throws JSONException, which the outer catch
					// reports as a no-answer error.
					String errorMsg = responseJObj.getString("error");
					// Only an empty error field starts the success task, and other replies post
					// nothing.
					if( "".equals(errorMsg) ) {
						handler.post(new Runnable() {
							public void run() {
								removeCache();
								removeImageFiles();
								MyToast.makeText(context, "사진이 변경되었습니다.", Toast.LENGTH_SHORT).show();
								profileTab.onResume();

							}
						});
					}
				} catch (MalformedURLException ex) {
					ex.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					errorMsg = MyException.NoAnswerServerException;
					handler.post(errorUIRun);
				} finally {
					closeQuietly(fileInputStream);
					closeQuietly(outputStream);
					closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorMsg = MyException.NoAnswerServerException;
			handler.post(errorUIRun);
		} finally {
			// The progress dialog is dismissed on every exit, including when imageIdx is -1 and
			// nothing was sent.
			jobDialog.dismiss(); 
		}
	}
}
