/*
 * Management screen with a single button that clears the cached station data; the click listener
 * starts a worker thread, and the handler held here shows the outcome.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

public class ManageSpaceActivity extends Activity {
    private Button cleanCacheButton;
    /**
     * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
     * that builds the activity, which lets the worker thread post results back to it.
     */
    Handler handler = new ManageSpaceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_managespace);

        cleanCacheButton = (Button) findViewById(R.id.btn_clean_cache);
        cleanCacheButton.setOnClickListener(new ClearCacheClickListener(this));
    }
}
