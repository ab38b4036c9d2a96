/*
 * Keeps one process-wide Volley request queue and lets at most one request per tag wait in it.
 * addToRequestQueue counts calls per tag and enqueues only the first; the queue's finished
 * listener resets that tag's count to 0, which lets the next call with the tag through.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class VolleyManager {

    private static VolleyManager instance = null;
    private static Context appContext;
    /**
     * Calls per tag since that tag's last finished request; a value of 1 means one request is in
     * flight.
     */
    private Map<String,Integer> requestCounts;
    private RequestQueue requestQueue;
    private int retryCount;

    private VolleyManager(Context context){
        appContext = context;
        requestQueue = getRequestQueue();
        retryCount = 0;
        requestCounts = new HashMap<>();
    }

    /**
     * Only the first call's context is used; later callers get the same instance whatever context
     * they pass.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built lazily on first use, on the application context taken from appContext.
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
            // reset the count of a tag once its request has finished
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    retryCount = 0;
                    // Resetting the finished request's tag to 0 lets the next addToRequestQueue
                    // with that tag be enqueued again.
                    requestCounts.put(request.getTag().toString(),0);
                }
            });

        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req,String tag) {

        // A tag not seen before starts at 0.
        Integer requestCount = (requestCounts.get(tag) == null) ? 0 : requestCounts.get(tag);
        requestCount++;
        requestCounts.put(tag,requestCount);

        // Example: two calls with tag "news" before the first finishes give counts 1 and 2; the
        // first request is enqueued, the second is only logged and dropped. Once the first
        // finishes the count is back to 0, so the next call is enqueued.
        if(requestCount == 1) {
            req.setTag(tag);
            getRequestQueue().add(req);
            Log.e("RTAG-"+tag, String.valueOf(requestCounts.get(tag)));
        }else {
            Log.e("RTAG-"+tag+" : ", String.valueOf(requestCounts.get(tag)));
        }
    }
}
