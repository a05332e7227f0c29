/*
 * Uploads a multipart POST in the background and passes the raw response text to a Handler on the
 * main thread. The constructor captures a parameter map, an optional byte payload, the Handler and
 * a type code. doInBackground calls postMultipart, which picks text fields and a binary part from
 * the type, posts to the map's url entry and stores the body in jsonString. onPostExecute then
 * calls sendResult, which reads that field rather than the returned value.
 */
package com.garteno.jxqz.http;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SendTopicAsyncTask extends AsyncTask<String, Integer, String> {
	public final String TAG = "SendTopicAsyncTask";
	private Dialog dialog;
	private Activity activity;
	private Map<String, String> params;
	private byte[] bitmap2Bytes;
	private Handler handler;
	private int type;// 1为更新已绑定的宝宝信息，2为更新未绑定的宝宝信息
	private String jsonString;
	private String replace;
	/**
	 * Values for type: 1 and 2 choose their own text fields and never attach bytes; any other
	 * value sends class, app, sign, userid and url, and only 3, 4 and 5 add a binary part.
	 */
	public static final int UPDATE_BINDED_BABY = 1;
	public static final int UPDATE_UNBINDED_BABY = 2;
	public static final int UPDATE_AVATAR = 3;
	public static final int POST_ATTACHMENT = 4;
	public static final int POST_VIDEO = 5;

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		// The execute() arguments are handed on, but postMultipart reads everything from fields
		// set in the constructor.
		return postMultipart(params);
	}

	@Override
	protected void onPostExecute(String result) {
		sendResult(result);
	}

	public SendTopicAsyncTask(Activity activity, Map<String, String> params,
			byte[] bitmap2Bytes, Handler handler, int type) {
		this.activity = activity;
		this.params = params;
		this.bitmap2Bytes = bitmap2Bytes;
		this.handler = handler;
		this.type = type;
	}

	protected String postMultipart(String... params) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The target comes from the same map as the form fields; in the default branch url is
			// also sent again as a text part.
			HttpPost request = new HttpPost(this.params.get("url"));// 创建http请求对象
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			if (type == UPDATE_BINDED_BABY) {
				// Every text part is declared text/html with UTF-8, so non-ASCII values are
				// encoded as UTF-8 bytes.
				builder.addTextBody("babyId", this.params.get("babyId"),
						ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("babyName",
								this.params.get("babyName"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("vaccineCode",
								this.params.get("vaccineCode"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("healthCard",
								this.params.get("healthCard"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("address",
								this.params.get("address"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("bloodType",
								this.params.get("bloodType"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("weight",
								this.params.get("weight"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("bronHospital",
								this.params.get("bronHospital"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("taboo", this.params.get("taboo"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("kaba", this.params.get("kaba"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("twins", this.params.get("twins"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("phone", this.params.get("phone"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("sex", this.params.get("sex"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("birthday",
								this.params.get("birthday"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("idCard", this.params.get("idCard"),
								ContentType.create("text/html", Consts.UTF_8));
			} else if (type == UPDATE_UNBINDED_BABY) {
				builder.addTextBody("requestId",
						this.params.get("requestId"),
						ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("phone", this.params.get("phone"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("birthday",
								this.params.get("birthday"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("name", this.params.get("name"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("sex", this.params.get("sex"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("hospitalId",
								this.params.get("hospitalId"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("idCard", this.params.get("idCard"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("healthCard",
								this.params.get("healthCard"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("vaccineCode",
								this.params.get("vaccineCode"),
								ContentType.create("text/html", Consts.UTF_8));
			} else {
				builder.addTextBody("class", this.params.get("class"),
						ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("app", this.params.get("app"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("sign", this.params.get("sign"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("userid", this.params.get("userid"),
								ContentType.create("text/html", Consts.UTF_8))
						.addTextBody("url", this.params.get("url"),
								ContentType.create("text/html", Consts.UTF_8));
			}
			// 如果有图片
			if (bitmap2Bytes == null && type != UPDATE_BINDED_BABY
					&& type != UPDATE_UNBINDED_BABY) {
				// With no payload, types other than 1 and 2 stop here without sending, so
				// jsonString stays null and the Handler receives a null obj.
				return null;
			} else {
				// Types 1 and 2 fall to default, so their payload is not attached; type 3 sends
				// the bytes as avatar, 4 and 5 as attachment. For example, type 5 yields one part
				// named attachment with filename file.mp4.
				switch (type) {
				case UPDATE_AVATAR:
					builder.addBinaryBody("avatar", bitmap2Bytes,
							ContentType.DEFAULT_BINARY, "file.jpg");
					break;
				case POST_ATTACHMENT:
					builder.addBinaryBody("attachment", bitmap2Bytes,
							ContentType.DEFAULT_BINARY, "file.jpg");
					break;
				case POST_VIDEO:
					builder.addBinaryBody("attachment", bitmap2Bytes,
							ContentType.DEFAULT_BINARY, "file.mp4");
					break;
				default:
					break;
				}
			}

			// 把文件加到HTTP的post请求中
			HttpEntity multipartEntity = builder.build();
			request.setEntity(multipartEntity);
			HttpResponse response = httpClient.execute(request);
			// The charset argument is only a fallback, used when the response entity declares
			// none.
			jsonString = EntityUtils.toString(response.getEntity(), "utf-8");
			replace = jsonString.replace("\"", "");
		} catch (Exception e) {
			// A failure before the body is read prints the trace and leaves jsonString null.
			e.printStackTrace();
		}
		// Every path returns null; the response reaches sendResult only through jsonString.
		return null;
	}

	/**
	 * The result argument is not read. With no handler nothing is delivered; otherwise a message
	 * with what 0 carries the response text, or null when the upload was skipped or failed.
	 */
	protected void sendResult(String result) {
		if (handler != null) {
			Message message = new Message();
			message.obj = jsonString;
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * Encodes the bitmap losslessly as PNG, so the quality value 100 has no effect on the output.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Reads the file in 1024-byte chunks: a 2500-byte file takes reads of 1024, 1024 and 452 bytes
	 * before read returns -1. A missing or unreadable file prints the error and returns null.
	 */
	public static byte[] File2byte(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

}
