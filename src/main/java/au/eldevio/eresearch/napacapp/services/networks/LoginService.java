/*
 * Checks an app id with the server and turns the reply into a new User. makeVerification sends a
 * GET through a fresh Volley queue, with the app id as the auth_token header. It then blocks on a
 * RequestFuture that acts as both listeners, so any network or parsing failure returns null.
 */
package au.eldevio.eresearch.napacapp.services.networks;

import android.content.Context;
import android.util.Log;

import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.services.networks.request.CustomJsonObjectRequest;
import au.eldevio.eresearch.napacapp.settings.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.Date;

import org.json.JSONObject;

public class LoginService {
    private static final String TAG = "LoginService";
    private static final String loginAPI = "/jsp/ios/napacapp_authenticate.jsp";

    /*
    {
		"sex": "X",					// male = "M"
		"obs_duration":	7,
	}

     */

    public static User makeVerification(final Context context, final String app_id){
        RequestQueue queue = Volley.newRequestQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.GET, Settings.URL + loginAPI, null, future, future, app_id);
        // Arguments: an initial timeout of 0 ms, at most one retry, and a backoff multiplier of 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        queue.add(jsonObjectRequest);
        try {
            // Blocks the calling thread until Volley delivers the response or the error.
            JSONObject response = future.get();
            Log.d(TAG,response.toString());
            User user = new User();
            user.app_id = app_id;
            // Only an exact "M" gives true, so "X" gives false; a missing key throws and ends in
            // the null return.
            user.sex = response.getString("sex").equals("M");
            user.obs_duration = response.getInt("obs_duration");
            // The first login date is the device's clock at verification.
            user.firstLoginDate = new Date();
            return user;
        }catch (Exception e){Log.e(TAG,e.getMessage());return null;}
        finally {
            // The queue's dispatcher threads end here, so each verification leaves none behind.
            queue.stop();
        }
    }
}
