/*
 * An Android fragment that posts the score it receives in its arguments to the user's Facebook
 * feed. It first checks for a network, then opens a Facebook session or asks for publish
 * permission, and publishes once the session has it. Session results come back through
 * onActivityResult and the status callback, which calls publishScore. The request runs
 * asynchronously with a progress bar and text shown, and every outcome ends in a dialog whose OK
 * button finishes the host activity.
 */
package com.velribex.scooteroflove;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment
{
	protected Button m_loginButton;
	private UiLifecycleHelper m_uiHelper;
	protected int m_iScore;
	
	protected ProgressBar m_pbPublishing;
	protected TextView m_tvPublishing;
	
	/**
	 * The only permission needed to post; isSubsetOf compares it with the permissions the session
	 * already has.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	/**
	 * Sends each session state change to onSessionStateChange; it is registered only when a
	 * session is opened or new permissions are requested.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback()
	{
		@Override
		public void call(Session session, SessionState state, Exception exception)
		{
			onSessionStateChange(session, state, exception);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The helper gets no status callback of its own; the lifecycle overrides below forward
		// each event to it.
		m_uiHelper = new UiLifecycleHelper(getActivity(), null);
		m_uiHelper.onCreate(savedInstanceState);
		
		Bundle extras = getArguments();
		// Expects an arguments bundle holding an int under "score"; Bundle.getInt gives 0 if the
		// key is missing.
		m_iScore = extras.getInt("score");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fbactivity, container, false);
		m_pbPublishing = (ProgressBar) view.findViewById(R.id.pbPublishing);
		m_tvPublishing = (TextView) view.findViewById(R.id.tvPublishing);
		
		// With no network, only the dialog is shown and no session work starts.
		if (isNetworkAvailable() == false)
		{
			showErrorDialog("Error", "No Internet connection");
		}
		else
		{
			Session session = Session.getActiveSession();
			// With no usable session, a new one is built, made active and opened for publishing;
			// the login result later reaches onActivityResult, which fires the callback.
			if (session == null || session.isOpened() == false) {
				session = new Session.Builder(getActivity()).build();
				Session.setActiveSession(session);
				session.addCallback(callback);
				Session.OpenRequest openRequest = new Session.OpenRequest(this);
				openRequest.setPermissions(PERMISSIONS);
				openRequest.setRequestCode(64206);
				session.openForPublish(openRequest);
			}
			else
			{
				List<String> permissions = session.getPermissions();
				// An opened session that lacks publish_actions asks for it, and the callback
				// publishes after the grant; otherwise the score is published at once.
				if ( ! isSubsetOf(PERMISSIONS, permissions) )
				{
					session.addCallback(callback);
					Session.NewPermissionsRequest newPermissionsRequest = new Session
				    		    .NewPermissionsRequest(this, PERMISSIONS);
					session.requestNewPublishPermissions(newPermissionsRequest);
				}
				else
		        {
					publishScore(session, m_iScore);   
		        }
			}
		}		
		return view;
	}
	
	/**
	 * A cancelled login closes the activity, an opened session publishes the score, and a failed
	 * login shows an error; any other state does nothing.
	 */
	protected void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    if(exception instanceof FacebookOperationCanceledException) {
	    	getActivity ().finish();
	    }
	    else
	    {
		    if ( (session != null) && (session.getState().isOpened()) )
		    {
		        publishScore (session, m_iScore);
		    }
		    else if ( session.getState() == SessionState.CLOSED_LOGIN_FAILED )
		    {
		    	showErrorDialog("Error", "Facebook login falied.");
		    }
	    }
	 }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	    // Passing the result to the active session finishes the open or permission request started
	    // in onCreateView, and that is what triggers the status callback.
	    Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	    m_uiHelper.onActivityResult(requestCode, resultCode, data, null);

	}
	
	private void showErrorDialog(String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The dialog cannot be cancelled or dismissed by touching outside it, so OK is the only
		// way out and it always finishes the activity.
		builder.setTitle(title)
		.setMessage(message)
		.setIcon(R.drawable.ic_launcher)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				getActivity().finish();
			}
		})
		.show().setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		m_uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		m_uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		m_uiHelper.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		m_uiHelper.onDestroy();
	}
	
	private boolean isNetworkAvailable()
	{
		 // Returns true when any active network info exists, without checking whether it is
		 // actually connected.
		 ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
	     NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
	     return (activeInfo != null);
	}
	
	/**
	 * True when every element of subset is in superset; an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset)
	{
		for (String string : subset)
		{
			if ( ! superset.contains(string))
			{
				return false;
			}
		}
		return true;
	}
	
	private void publishScore(Session session, int iScore)
	{
		Bundle params = new Bundle();
	    // Feed entry fields: the score appears in the title, with a fixed description, picture and
	    // link.
	    params.putString("name", "Hey, look at my new score at Scooter Of Love : " + String.valueOf(iScore) + " !");
	    params.putString("description", "And you, will you succeed to guide François & Barack through their love lives ? You think you're skillfull !? So come on & try this crazy addictive funny game !");
	    params.putString("picture", "http://www.game-share.example/res/LogoShare.png");
	    params.putString("link", "https://apps.facebook.com/your-app-namespace");
	    
	    Request.Callback callback = new Request.Callback( )
	    {
	    	@Override
	    	public void onCompleted(Response response)
	    	{
	    		// Progress views are hidden first, whatever the outcome of the request.
	    		m_pbPublishing.setVisibility(View.INVISIBLE);
	    		m_tvPublishing.setVisibility(View.INVISIBLE);
	    		
	            if (response == null)
	            {
	            	showErrorDialog("Error", "An error occured. Maybe, you're not connected to Internet");
	            }
	            else
	            {
	                // A JSON graph object containing an "id" counts as a posted entry; the request
	                // error is checked only after that.
	                if ( (response.getGraphObject() != null) && (response.getGraphObject().getInnerJSONObject() != null) )
	                {
	                	JSONObject graphResponse = response.getGraphObject( )
	                			.getInnerJSONObject( );
	                	
	                	try
	                	{
	                		// Only confirms that an id is present; a missing id shows an error
	                		// dialog and nothing more.
	                		graphResponse.getString( "id" );
	                	}
	                	catch (JSONException e)
	                	{
	                		Log.i("FACEBOOK", "JSON error " + e.getMessage( ));
	                		showErrorDialog("Error", "An error occured : ".concat(e.getMessage()));
	                		return;
	                	}
	                	
	                	FacebookRequestError error = response.getError( );
	                	if (error != null)
	                	{
	                		Log.i("FACEBOOK", "ERROR : ".concat(error.getErrorMessage()));
	                		showErrorDialog("Error", "An error occured : ".concat(error.getErrorMessage()));
	                	}
	                	else
	                	{
	                		Log.i("FACEBOOK", "SUCCESS");
	                		showErrorDialog("Facebook", "Your score was successfully shared on Facebook !");
	                	}
	                }
	                else
	                {
	                	// Without a graph object, the message is taken from the response's error.
	                	showErrorDialog("Error", "An error occured : ".concat(response.getError().getErrorMessage()));
	                }
	            }
	    	}
	    };
	    
	    // A POST to the feed of the session's user, with the outcome handled by the callback
	    // above.
	    Request request = new Request(session, "me/feed", params, HttpMethod.POST, callback );
	    
	    RequestAsyncTask task = new RequestAsyncTask(request);
	    // The progress views are shown just before the task starts and hidden again in its
	    // callback.
	    m_pbPublishing.setVisibility(View.VISIBLE);
		m_tvPublishing.setVisibility(View.VISIBLE);
	    task.execute();
	}
}
