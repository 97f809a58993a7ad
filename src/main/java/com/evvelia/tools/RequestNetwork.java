/*
 * Each call of startRequestNetwork starts a new thread that opens _url with _method and reads the
 * whole answer as UTF-8. It then posts exactly one callback, onResponse or onErrorResponse,
 * through the stored activity's runOnUiThread. The caller's _tag comes back unchanged with either
 * callback, so one listener can serve several requests, which may finish in any order.
 */
package com.evvelia.tools;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one HTTP request off the UI thread and hands the outcome to a listener on the activity's
 * UI thread: any HTTP status is a response, a failure to connect is an error.
 */
public class RequestNetwork {
	
	private Activity activity;
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String _body = "";
				try {
					HttpURLConnection _connection = (HttpURLConnection) new URL(_url).openConnection();
					_connection.setRequestMethod(_method);
					// 4xx and 5xx answers carry their body in the error stream, which may be null.
					InputStream _in = _connection.getResponseCode() < 400 ? _connection.getInputStream() : _connection.getErrorStream();
					if (_in != null) {
						ByteArrayOutputStream _out = new ByteArrayOutputStream();
						byte[] _buffer = new byte[4096];
						// Copies in 4096-byte chunks until read returns -1. When no stream is
						// given, _body stays "" and onResponse receives an empty string.
						for (int _n; (_n = _in.read(_buffer)) != -1;) {
							_out.write(_buffer, 0, _n);
						}
						_in.close();
						_body = _out.toString("UTF-8");
					}
					_connection.disconnect();
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onErrorResponse(_tag, e.getMessage());
						}
					});
					return;
				}
				// _body is reassigned above, so it is not effectively final; the anonymous
				// Runnable can only capture it through this final copy.
				final String _response = _body;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_listener.onResponse(_tag, _response);
					}
				});
			}
		}).start();
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response);
		
		void onErrorResponse(String tag, String message);
	}
}
