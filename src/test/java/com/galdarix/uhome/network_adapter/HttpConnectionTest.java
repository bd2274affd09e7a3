/*
 * Starts a local HttpServer that records each request's Content-Type and answers with a JSON
 * success body, or with an empty 204 for a DELETE. It then drives HttpConnection's head-image
 * upload and its delete against that server. Answers arrive through callbacks, so the test polls
 * the result slots until they are filled. The finally block stops the server even when an
 * assertion fails.
 */
package com.galdarix.uhome.network_adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarix.uhome.AppHost;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpConnection against a server of the test's own: the head image upload (no screen sends it yet) and a delete answered without a body. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

	@Test
	public void aHeadImageGoesAsMultipartAndADeleteAnsweredWithoutBodySucceeds() throws Exception {
		String[] type = new String[1];
		// Port 0 lets the system choose a free port, which is read back from getAddress when the
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			type[0] = ex.getRequestHeaders().getFirst("Content-Type");
			// a delete is answered 204 No Content
			byte[] out = "DELETE".equals(ex.getRequestMethod()) ? new byte[0] : "{\"retCode\":\"00000\"}".getBytes(StandardCharsets.UTF_8);
			// A response length of -1 tells HttpServer that no body follows, which is how the 204
			// goes out.
			ex.sendResponseHeaders(out.length == 0 ? 204 : 200, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/users/1/head";
			Map<String, Object> form = new HashMap<String, Object>();
			form.put("userId", "100001");
			String[] result = new String[2];
			// The image is an empty temp file, and the callback keeps only its first argument.
			new HttpConnection().postHeadImg(url, form, null, File.createTempFile("head", ".png").getPath(), (r, h) -> result[0] = r);
			AppHost.idleUntil("the upload", () -> result[0] != null);
			assertEquals("{\"retCode\":\"00000\"}", result[0]);
			assertTrue(type[0], type[0].startsWith("multipart/form-data; boundary="));

			new HttpConnection().delete(url, null, (r, h) -> result[1] = r);
			AppHost.idleUntil("the delete", () -> result[1] != null);
			// An answer without a body reaches the callback as an empty string, not null, and that
			// is what let the wait above end.
			assertEquals("", result[1]);
		} finally {
			server.stop(0);
		}
	}
}
