package au.eldevio.eresearch.napacapp.services.networks;

import android.content.Context;
import android.util.Log;

import au.eldevio.eresearch.napacapp.services.networks.request.CustomJsonObjectRequest;
import au.eldevio.eresearch.napacapp.settings.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Quiz service provides a method to construct an HTTP post request for a user to send a completed quiz back to server
 */
public class QuizService {
    private static final String TAG = "QuizService";
    private static final String quizAPI = "/jsp/ios/napacapp_process_json.jsp";

    /**
     * Posts a completed quiz with the token sent as the auth_token header and blocks for the
     * reply; call off the main thread. Returns true on any successful response, false on error or
     * interruption.
     */
    public static boolean postQuiz(final Context context, final JSONObject quiz, String token){
        RequestQueue queue = Volley.newRequestQueue(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The future is both listeners, so get() yields the response or throws the error.
        JsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, Settings.URL + quizAPI, quiz, future, future, token);

        // One retry with backoff multiplier 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));


        queue.add(jsonObjectRequest);

        try {
            JSONObject response = future.get();
            Log.d(TAG, response.toString());
            return true;
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            return false;
        } finally {
            // The queue's dispatcher threads end here, so each post leaves none behind.
            queue.stop();
        }
    }
}
