package com.galdarix.uhome.uAnalytics.net;

import java.nio.charset.StandardCharsets;

/**
 * Status and body of one HTTP reply
 */
public class ReportHttpResponse {
	private int statusCode;
	private byte[] data;

	public ReportHttpResponse(int statusCode, byte[] data) {
		this.statusCode = statusCode;
		this.data = data;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * The body as UTF-8 text, exactly as received
	 */
	public String getBody() {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}
}
