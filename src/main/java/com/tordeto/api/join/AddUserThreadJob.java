/*
 * Signs up a new member by sending up to six profile photos as a multipart/form-data POST and, on
 * success, logging the member in. The caller passes form fields to setParams, which stores them
 * through putDeviceInfo in the inherited params. run then reads memberid and password from params,
 * builds the endpoint URL from ServerAPI.ADD_USER and params, streams the cropped JPEGs from fixed
 * files and parses the JSON reply. Results return through the inherited handler, either as a
 * success runnable or as errorUIRun with errorMsg set, so apiUrl, okHandler and okUIHandler are
 * left empty.
 */
package com.tordeto.api.join;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.Intro;
import com.tordeto.model.User;
import com.tordeto.server.MyException;
import com.tordeto.server.ThreadJob;
import com.tordeto.util.JsonUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserThreadJob extends ThreadJob {

	private Intro intro = null;
	private String memberid = "";
	private Context context;
	/**
	 * Fixed paths tmp_picture_crop1.jpg to tmp_picture_crop6.jpg in the app's external pictures
	 * directory; run uploads whatever these files hold, and removeImageFiles deletes them after a
	 * successful sign-up.
	 */
	private File filePhoto01, filePhoto02;
	private File filePhoto03, filePhoto04;
	private File filePhoto05, filePhoto06;

	public AddUserThreadJob(Context context) {
		super(context);
		this.context = context;

		filePhoto01 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp_picture_crop1.jpg");
		filePhoto02 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp_picture_crop2.jpg");
		filePhoto03 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp_picture_crop3.jpg");
		filePhoto04 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp_picture_crop4.jpg");
		filePhoto05 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp_picture_crop5.jpg");
		filePhoto06 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp_picture_crop6.jpg");

		// The constructor's context must be an Intro, otherwise this cast throws
		// ClassCastException; intro is used after sign-up to start the automatic login.
		intro = (Intro) context;

	}

	/**
	 * Copies args into a new map and stores putDeviceInfo's result as params; it must be called
	 * before run, which reads memberid and password from params.
	 */
	public void setParams(Map<String, String> args) throws Exception {
		HashMap<String, String> rawParams = new HashMap<String, String>();

		for (Map.Entry<String, String> entry : args.entrySet()) {
			rawParams.put(entry.getKey(), entry.getValue());
		}
		params = putDeviceInfo(rawParams);
	}

	/**
	 * Deletes whichever of the six crop files exist; run calls it only from the success runnable,
	 * once the server reports no error.
	 */
	public void removeImageFiles() {
		if (filePhoto01.exists()) {
			filePhoto01.delete();
		}
		if (filePhoto02.exists()) {
			filePhoto02.delete();
		}
		if (filePhoto03.exists()) {
			filePhoto03.delete();
		}
		if (filePhoto04.exists()) {
			filePhoto04.delete();
		}
		if (filePhoto05.exists()) {
			filePhoto05.delete();
		}
		if (filePhoto06.exists()) {
			filePhoto06.delete();
		}
	}

	/**
	 * Does the whole request here instead of going through apiUrl and okHandler.
	 * MalformedURLException and IOException map to NoAnswerServerException, and so does a
	 * JSONException from parsing the reply, through the outer catch. jobDialog is dismissed in
	 * every case.
	 */
	@Override
	public void run() {
		try {
			String crlf = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			setDefaultParams();

			// 멤버아이디 저장
			memberid = params.get("memberid");

			String serverUrl = JsonUtils.makeUrl(ServerAPI.ADD_USER, params);

			HttpURLConnection conn = null;
			try {
				URL url = new URL(serverUrl);
				// The URL-encoded member id prefixes every uploaded filename, e.g. memberid kim
				// gives kim_1.jpg and a b gives a+b_1.jpg.
				String sendParams = URLEncoder.encode(params.get("memberid"), "UTF-8");
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(20000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
				ds.writeBytes(twoHyphens + boundary + crlf);
				ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile[]\";filename=\"" + sendParams + "_1.jpg\"" + crlf);
				ds.writeBytes(crlf);

				// Photos 1 and 2 are sent unconditionally; if either file is missing,
				// FileInputStream throws FileNotFoundException, an IOException, and the sign-up
				// ends with NoAnswerServerException.
				FileInputStream fStream = new FileInputStream(filePhoto01.getPath());
				FileInputStream firstStream = fStream;

				int bytesAvailable = fStream.available();
				int maxBufferSize = 1024;
				// Chunks are sized by available(), capped at 1024 bytes. For a 2500-byte file the
				// reads return 1024, 1024 and 452; then available() is 0, read is asked for 0
				// bytes and returns 0, ending the loop. An empty file gives a zero-length buffer
				// and a part with no body.
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];

				int bytesRead = fStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					ds.write(buffer, 0, bytesRead);
					bytesAvailable = fStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fStream.read(buffer, 0, bufferSize);
				}

				ds.writeBytes(crlf);
				ds.writeBytes(twoHyphens + boundary + crlf);
				ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile[]\";filename=\"" + sendParams + "_2.jpg\"" + crlf);
				ds.writeBytes(crlf);

				fStream = new FileInputStream(filePhoto02.getPath());

				bytesAvailable = fStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				buffer = new byte[bufferSize];

				// Read file
				bytesRead = fStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					ds.write(buffer, 0, bytesRead);
					bytesAvailable = fStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fStream.read(buffer, 0, bufferSize);
				}

				// Ends the photo 2 part with a delimiter line, so each optional block below starts
				// directly with its Content-Disposition header and writes its own delimiter
				// afterwards.
				ds.writeBytes(crlf);
				ds.writeBytes(twoHyphens + boundary + crlf);

				// Photos 3 to 6 are sent only if their file exists and is non-empty, and each
				// keeps the _N suffix of its slot, so skipping photo 3 still names photo 4
				// kim_4.jpg.
				if (filePhoto03.exists()) {
                    if (filePhoto03.length() != 0) {
                        ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile[]\";filename=\"" + sendParams + "_3.jpg\"" + crlf);
                        ds.writeBytes(crlf);

                        fStream.close();
                        fStream = new FileInputStream(filePhoto03.getPath());

                        bytesAvailable = fStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        buffer = new byte[bufferSize];

                        // Read file
                        bytesRead = fStream.read(buffer, 0, bufferSize);

                        while (bytesRead > 0) {
                            ds.write(buffer, 0, bytesRead);
                            bytesAvailable = fStream.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            bytesRead = fStream.read(buffer, 0, bufferSize);
                        }

                        ds.writeBytes(crlf);
                        ds.writeBytes(twoHyphens + boundary + crlf);
                    }
				}

				if (filePhoto04.exists()) {
                    if (filePhoto04.length() != 0) {
                        ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile[]\";filename=\"" + sendParams + "_4.jpg\"" + crlf);
                        ds.writeBytes(crlf);

                        fStream.close();
                        fStream = new FileInputStream(filePhoto04.getPath());

                        bytesAvailable = fStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        buffer = new byte[bufferSize];

                        // Read file
                        bytesRead = fStream.read(buffer, 0, bufferSize);

                        while (bytesRead > 0) {
                            ds.write(buffer, 0, bytesRead);
                            bytesAvailable = fStream.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            bytesRead = fStream.read(buffer, 0, bufferSize);
                        }

                        ds.writeBytes(crlf);
                        ds.writeBytes(twoHyphens + boundary + crlf);
                    }
				}

				if (filePhoto05.exists()) {
                    if (filePhoto05.length() != 0) {
                        ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile[]\";filename=\"" + sendParams + "_5.jpg\"" + crlf);
                        ds.writeBytes(crlf);

                        fStream.close();
                        fStream = new FileInputStream(filePhoto05.getPath());

                        bytesAvailable = fStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        buffer = new byte[bufferSize];

                        // Read file
                        bytesRead = fStream.read(buffer, 0, bufferSize);

                        while (bytesRead > 0) {
                            ds.write(buffer, 0, bytesRead);
                            bytesAvailable = fStream.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            bytesRead = fStream.read(buffer, 0, bufferSize);
                        }

                        ds.writeBytes(crlf);
                        ds.writeBytes(twoHyphens + boundary + crlf);
                    }
				}

				if (filePhoto06.exists()) {
                    if (filePhoto06.length() != 0) {
                        ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile[]\";filename=\"" + sendParams + "_6.jpg\"" + crlf);
                        ds.writeBytes(crlf);

                        fStream.close();
                        fStream = new FileInputStream(filePhoto06.getPath());

                        bytesAvailable = fStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        buffer = new byte[bufferSize];

                        // Read file
                        bytesRead = fStream.read(buffer, 0, bufferSize);

                        while (bytesRead > 0) {
                            ds.write(buffer, 0, bytesRead);
                            bytesAvailable = fStream.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            bytesRead = fStream.read(buffer, 0, bufferSize);
                        }

                        ds.writeBytes(crlf);
                        ds.writeBytes(twoHyphens + boundary + crlf);
                    }
				}


				// Writes the closing delimiter --*****--, then closes both file streams and
				// flushes before getInputStream reads the reply.
				ds.writeBytes(crlf);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

				firstStream.close();
				fStream.close();
				ds.flush();
				InputStream is = conn.getInputStream();
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");

				int ch;
				StringBuffer sb = new StringBuffer();
				while ((ch = reader.read()) != -1) {
					sb.append((char) ch);
				}
				String res = sb.toString();
				reader.close();
				ds.close();

				JSONObject reqData;
				reqData = new JSONObject(res);
				// The list value is not used, but getString throws JSONException when the key is
				// missing, so a reply without list ends in the outer catch with
				// NoAnswerServerException.
				reqData.getString("list");
				String error = reqData.getString("error");
				// The success branch runs only when error equals the empty string; any other text
				// becomes errorMsg for errorUIRun.
				if ("".equals(error)) {
					// Order inside the posted runnable: delete the crop files, show the sign-up
					// congratulation toast, log in with memberid and the password from params,
					// then ask intro to try automatic login.
					handler.post(new Runnable() {
						@Override
						public void run() {
							removeImageFiles();
							MyToast.makeText(context, "회원가입을 축하합니다.", Toast.LENGTH_SHORT).show();
							User.login(context, memberid, params.get("password"));
							if (intro != null)
								intro.autoTryLogin();
						}
					});
				} else {
					errorMsg = error;
					handler.post(errorUIRun);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				errorMsg = MyException.NoAnswerServerException;
				handler.post(errorUIRun);
			} catch (IOException e) {
				e.printStackTrace();
				errorMsg = MyException.NoAnswerServerException;
				handler.post(errorUIRun);
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorMsg = MyException.NoAnswerServerException;
			handler.post(errorUIRun);
		} finally {
			jobDialog.dismiss();
		}
	}

	/**
	 * Returns null because run builds its URL from ServerAPI.ADD_USER itself.
	 */
	@Override
	protected String apiUrl() {
		return null;
	}

	@Override
	protected void okHandler(JSONObject reqData) throws JSONException {
	}

	@Override
	protected void okUIHandler() {
	}

}
