/*
 * Hosts MainFragment in the activity's content view and passes on the "score" extra as the
 * fragment's arguments. On first creation it adds a new fragment. After recreation it looks up the
 * fragment the manager restored, so the fragment is never added twice.
 */
package com.velribex.scooteroflove;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FacebookActivity extends FragmentActivity {

    private MainFragment m_mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is null when no extras were sent, which would throw here; shareOnFacebook
        // always puts "score".
        int iScore = getIntent().getExtras().getInt("score");
        if (savedInstanceState == null) {
            m_mainFragment = new MainFragment();
            // give the score to fragment
            Bundle bundleScore = new Bundle();
            bundleScore.putInt("score", iScore);
            m_mainFragment.setArguments(bundleScore);

            getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, m_mainFragment)
                .commit();
        } else {
            m_mainFragment = (MainFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
