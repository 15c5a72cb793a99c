/*
 * Screen showing a switch's power state, fetched through a status request for the address in the
 * launching intent.
 */
package de.elvivio.weiferiot;

import android.app.Activity;
import android.os.Bundle;

import de.elvivio.weiferiot.tools.JSONStatusParser;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the lookups below, which would otherwise return null.
        setContentView(R.layout.activity_main);
        new JSONStatusParser().statusrequest(getIntent().getStringExtra("ip"), this,
                findViewById(R.id.on), findViewById(R.id.off), findViewById(R.id.connection));
    }
}
