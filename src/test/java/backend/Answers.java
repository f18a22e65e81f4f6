package backend;

import org.json.JSONObject;

/** Test helper: an endpoint of the backend stand-in answering without one of its result fields. */
public final class Answers {

	public static void without(BackendServer s, String api, String key) {
		BackendServer.Api real = s.apis.get(api);
		s.on(api, r -> {
			JSONObject out = real.on(r);
			out.getJSONObject("result").remove(key);
			return out;
		});
	}
}
