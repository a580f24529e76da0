// Stand-in for the Facebook SDK 3 and the Graph service behind it: no server is reached. A POST to
// me/feed by a session that holds publish_actions is kept in this stand-in's feed and answered
// with the new post's id; the service refuses a post without that permission and a post that
// repeats the last one.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private static final List<JSONObject> feed = new ArrayList<JSONObject>();

    private final Session session;
    private final Bundle parameters;
    final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.parameters = parameters;
        this.callback = callback;
    }

    /** The posts the service holds, oldest first. */
    public static List<JSONObject> getFeed() {
        synchronized (feed) {
            return new ArrayList<JSONObject>(feed);
        }
    }

    /** Runs the request against the service; the app posts to me/feed alone. */
    Response execute() {
        if (!session.getPermissions().contains("publish_actions")) {
            return error(200, "The user hasn't authorized the application to perform this action");
        }
        try {
            JSONObject post = new JSONObject();
            for (String key : parameters.keySet()) {
                post.put(key, parameters.getString(key));
            }
            synchronized (feed) {
                if (!feed.isEmpty() && feed.get(feed.size() - 1).optString("name").equals(post.optString("name"))) {
                    return error(506, "Duplicate status message");
                }
                post.put("id", "me_" + (feed.size() + 1));
                feed.add(post);
            }
            return new Response(new GraphObject(new JSONObject().put("id", post.getString("id"))), null);
        } catch (JSONException e) {
            return error(100, e.getMessage());
        }
    }

    private static Response error(int code, String message) {
        return new Response(null, new FacebookRequestError("(#" + code + ") " + message));
    }
}
