/*
 * A Volley JSON request that sends a caller-supplied token as an auth_token header; the body and
 * response parsing come from JsonObjectRequest.
 */
package au.eldevio.eresearch.napacapp.services.networks.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomJsonObjectRequest extends JsonObjectRequest {

	private final String auth_token;

	public CustomJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String auth_token) {
		super(method, url, jsonRequest, listener, errorListener);
		this.auth_token = auth_token;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		params.put("auth_token", auth_token);
		return params;
	}

}
