/*
 * Robolectric tests that launch the activity against a local mock server standing in for the
 * switch, checking the request path and the resulting view state, and that the manifest registers
 * the widget receiver.
 */
package de.elvivio.weiferiot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.CacheDispatcher;

import de.elvivio.weiferiot.tools.WeiFerIoTAppWidgetProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Passes host:port as the "ip" extra. The sleep lets the network thread receive the answer,
     * and idling the main looper then runs the delivered callback, so the views are updated before
     * this returns.
     */
    private MainActivity start(MockWebServer sonoff) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ip", sonoff.getHostName() + ":" + sonoff.getPort())).setup().get();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A fresh server with one queued body reporting the given state, checked against the tints
     * left on both buttons.
     */
    private void assertTints(String state, int on, int off) throws Exception {
        MockWebServer sonoff = new MockWebServer();
        sonoff.enqueue(new MockResponse().setBody("{\"POWER\":\"" + state + "\"}"));
        MainActivity activity = start(sonoff);
        assertEquals("/cm?cmnd=Power", sonoff.takeRequest().getPath());
        assertEquals(on, activity.findViewById(R.id.on).getBackgroundTintList().getDefaultColor());
        assertEquals(off, activity.findViewById(R.id.off).getBackgroundTintList().getDefaultColor());
        sonoff.shutdown();
    }

    @Test
    public void showsSwitchState() throws Exception {
        assertTints("ON", Color.GREEN, Color.WHITE);
        assertTints("OFF", Color.WHITE, Color.RED);
        assertTints("TOGGLE", Color.GREEN, Color.RED);
        // Starting and then stopping the server leaves a port with no listener, so the request
        // fails and the disconnected icon must show.
        MockWebServer gone = new MockWebServer();
        gone.start();
        gone.shutdown();
        ImageView connection = start(gone).findViewById(R.id.connection);
        assertEquals(R.drawable.ic_disconnected, shadowOf(connection.getDrawable()).getCreatedFromResId());
        // After four starts, only one Volley cache thread may be alive, which expects the requests
        // to share one request queue.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count());
    }

    @Test
    public void homeScreenOffersWidget() {
        // The first receiver the manifest registers for the widget update broadcast must be the
        // provider class.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        assertEquals(WeiFerIoTAppWidgetProvider.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo.name);
    }
}
