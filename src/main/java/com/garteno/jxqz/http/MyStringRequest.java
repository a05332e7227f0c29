package com.garteno.jxqz.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garteno.jxqz.utils.AesEncryptionUtil;

import java.io.UnsupportedEncodingException;

public class MyStringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method
	 *            the request {@link Method} to use
	 * @param url
	 *            URL to fetch the string at
	 * @param listener
	 *            Listener to receive the String response * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public MyStringRequest(int method, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
        mListener = listener;
	}

	/**
	 * Creates a new GET request.
	 *
	 * @param url
	 *            URL to fetch the string at
	 * @param listener
	 *            Listener to receive the String response * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public MyStringRequest(String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected void deliverResponse(String response) {
        response = response.replace("\"", "");
        try {
            mListener.onResponse(AesEncryptionUtil.decrypt(response, "YOUR_AES_KEY", "YOUR_AES_IV"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}


}
