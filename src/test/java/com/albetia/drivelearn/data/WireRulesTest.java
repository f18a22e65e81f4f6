/*
 * Tests the two layers beneath the data managers. The first test feeds hand-built answers, whose
 * string values are Base64 text, to JsonParse and HHModelUtils and checks the models, lists, codes
 * and nulls they return. The second test starts a local HttpServer whose handler records the
 * method, content type and body of each request into a shared map. It then checks what
 * HHWebDataUtils sent and what it returns for a good answer, a server error and a closed port.
 * Each request overwrites the map, so every check reads it right after the matching call.
 */
package com.albetia.drivelearn.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.albetia.drivelearn.model.CommentReceivedModel;
import com.albetia.drivelearn.model.DefaultAccountModel;
import com.albetia.drivelearn.model.WjhCoachAppointTimeModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules every data manager rests on: the backend's answer read through JsonParse and
 * HHModelUtils, and the form and multipart posts of HHWebDataUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class WireRulesTest {

	/**
	 * Encodes the UTF-8 bytes with standard Base64. Every string value in the test answers is
	 * built this way, and the assertions expect plain text back, for example "张三".
	 */
	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void answersAreReadIntoModels() {
		String account = "{\"code\":\"100\",\"msg\":\"ok\",\"result\":{\"login_name\":\"" + b64("张三")
				+ "\",\"account_info\":{\"user_account\":\"" + b64("6222 0001") + "\"}}}";
		// The code arrives as the string "100" and is read as the int 100.
		assertEquals(100, JsonParse.getResponceCode(account));
		assertEquals("张三", JsonParse.getResult(account, "result", "login_name"));
		DefaultAccountModel model = HHModelUtils.getModel("code", "result", DefaultAccountModel.class, account, true);
		assertEquals("张三", model.getLogin_name());
		assertEquals("6222 0001", model.getAccount_info().getUser_account());

		// ArrayList field from an array of objects; a key absent from the answer keeps its initial value.
		String comments = "{\"code\":\"100\",\"msg\":\"\",\"result\":{\"comment_count\":\"" + b64("2")
				+ "\",\"comment_list\":[{\"comment_content\":\"" + b64("好") + "\"},{\"member_nick_name\":\""
				+ b64("李四") + "\"}]}}";
		CommentReceivedModel received = HHModelUtils.getModel("code", "result", CommentReceivedModel.class, comments, true);
		assertEquals("2", received.getComment_count());
		// avg_score is absent from the answer, so the model keeps its initial "0".
		assertEquals("0", received.getAvg_score());
		assertEquals(2, received.getComment_list().size());
		assertEquals("好", received.getComment_list().get(0).getComment_content());
		assertEquals("李四", received.getComment_list().get(1).getMember_nick_name());

		// A list of models; the @Ignore field keeps its local value.
		String times = "{\"code\":\"100\",\"msg\":\"\",\"result\":[{\"start_time\":\"" + b64("08:00")
				+ "\",\"is_select\":\"" + b64("1") + "\"},{\"start_time\":\"" + b64("09:00") + "\"}]}";
		List<WjhCoachAppointTimeModel> list = HHModelUtils.getModelList("code", "result",
				WjhCoachAppointTimeModel.class, times, true);
		assertEquals(2, list.size());
		assertEquals("09:00", list.get(1).getStart_time());
		// The answer sends is_select "1" for the first time, but the model still reads "0".
		assertEquals("0", list.get(0).getIs_select());

		// A failed code, an empty and a malformed answer give -1 or null; the 6-argument form takes its own code.
		String failed = "{\"code\":\"103\",\"msg\":\"no\",\"result\":{\"login_name\":\"" + b64("x") + "\"}}";
		assertEquals(103, JsonParse.getResponceCode(failed));
		// With code 103, the answer gives null even though its result object is present.
		assertNull(HHModelUtils.getModel("code", "result", DefaultAccountModel.class, failed, true));
		assertNull(HHModelUtils.getModelList("code", "result", WjhCoachAppointTimeModel.class, failed, true));
		// Passing "103" as the accepted code reads login_name "x" from the same answer that the
		// 5-argument call refused.
		assertEquals("x", HHModelUtils.getModel("code", "103", "result", DefaultAccountModel.class, failed, true)
				.getLogin_name());
		// null, an empty string and truncated JSON must all give -1 or null rather than throw.
		for (String bad : new String[] { null, "", "{\"code\":\"100\",\"result\":[" }) {
			assertEquals(-1, JsonParse.getResponceCode(bad));
			assertNull(HHModelUtils.getModel("code", "result", DefaultAccountModel.class, bad, true));
			assertNull(HHModelUtils.getModelList("code", "result", WjhCoachAppointTimeModel.class, bad, true));
		}
	}

	@Test
	public void formAndMultipartPostsArrive() throws Exception {
		final Map<String, String> seen = new HashMap<String, String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The whole request body is read before answering, so the recorded body is
				// complete.
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				seen.put("method", exchange.getRequestMethod());
				seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
				seen.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
				byte[] answer = "{\"code\":\"100\",\"msg\":\"ok\",\"result\":{}}".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", "7");
			// The space, "&" and "=" must be percent-encoded. Otherwise they would break the split
			// below and the decoded map would not equal params.
			params.put("msg_content", "你好 & =");
			String answer = HHWebDataUtils.sendPostRequest_B(base + "/submit", params);
			assertEquals(100, JsonParse.getResponceCode(answer));
			assertEquals("POST", seen.get("method"));
			assertTrue(seen.get("type").startsWith("application/x-www-form-urlencoded"));
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : seen.get("body").split("&")) {
				// The limit of 2 keeps any further "=" inside the value.
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
			assertEquals(params, form);

			File image = File.createTempFile("upload", ".jpg");
			FileOutputStream fileOut = new FileOutputStream(image);
			fileOut.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
			fileOut.close();
			Map<String, String> files = new HashMap<String, String>();
			files.put("image", image.getAbsolutePath());
			answer = HHWebDataUtils.sendPostRequest_B_D(base + "/upload", params, files);
			assertEquals(100, JsonParse.getResponceCode(answer));
			assertTrue(seen.get("type").startsWith("multipart/form-data; boundary="));
			String body = seen.get("body");
			// In the multipart body, the value appears raw in UTF-8, not percent-encoded, between
			// the part headers and CRLF.
			assertTrue(body.contains("name=\"msg_content\"\r\n\r\n你好 & =\r\n"));
			// The file name sent must be the temp file's own name.
			assertTrue(body.contains("name=\"image\"; filename=\"" + image.getName() + "\""));
			assertTrue(body.contains("\r\n\r\nJPEGDATA\r\n"));
			image.delete();

			// A server error gives null; so does a closed port.
			assertNull(HHWebDataUtils.sendPostRequest_B(base + "/fail", params));
		} finally {
			server.stop(0);
		}
		assertNull(HHWebDataUtils.sendPostRequest_B(base + "/submit", new HashMap<String, String>()));
	}
}
