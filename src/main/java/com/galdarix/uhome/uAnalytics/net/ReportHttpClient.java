package com.galdarix.uhome.uAnalytics.net;

import com.galdarix.uhome.uAnalytics.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Synchronous HTTP client for the reports
 */
public class ReportHttpClient {
	private static final int TIMEOUT = 10000;

	private String baseUrl;
	private Map<String, String> headers = new LinkedHashMap<String, String>();
	private int retryCount = 0;

	public ReportHttpClient(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * A null value (e.g. a missing meta-data entry) is not sent.
	 */
	public void addHeader(String name, String value) {
		if (value != null) {
			headers.put(name, value);
		}
	}

	/**
	 * How many more times a POST is tried when no reply comes back
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Posts body to baseUrl+path and waits for the reply. Returns null when no reply came back.
	 */
	public ReportHttpResponse post(String path, String contentType, byte[] body) {
		for (int i = 0; i <= retryCount; i++) {
			ReportHttpResponse response = postOnce(path, contentType, body);
			if (response != null) {
				return response;
			}
		}
		return null;
	}

	private ReportHttpResponse postOnce(String path, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				int n;
				while ((n = in.read(buffer)) != -1) {
					data.write(buffer, 0, n);
				}
				in.close();
			}
			return new ReportHttpResponse(status, data.toByteArray());
		} catch (Exception e) {
			// Also catches NetworkOnMainThreadException: a failed send must never throw.
			CommonUtil.log("ReportHttpClient", "post " + path + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
