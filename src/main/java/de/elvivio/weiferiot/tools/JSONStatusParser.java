package de.elvivio.weiferiot.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import de.elvivio.weiferiot.R;

import org.json.JSONObject;

public class JSONStatusParser {

    /**
     * Holds the whole response serialized as text and is overwritten by each response delivered to
     * this instance.
     */
    String status;

    //only request the url...
    static RequestQueue queue;

    public void statusrequest (String ip, Context context, Button on, Button off, ImageView connectionview){
        // The queue is static, so it is built once from the first caller's context and then shared
        // by every instance and call.
        if (queue == null) queue = Volley.newRequestQueue(context);

        // Builds a GET to the given host's /cm endpoint with the Power command and no request
        // body; the ip text is inserted as-is, so it may carry a port.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://" + ip + "/cm?cmnd=Power", null,
                new Response.Listener<JSONObject>() {

                    //...then check the status of the Sonoff Device for right GUI coloring
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            status = response.toString();
                            // The match is a substring search over the whole JSON text, keys
                            // included; OFF is tested first, so text containing both words, such
                            // as {"POWER":"OFF","X":"ON"}, takes the off branch.
                            if (status.contains("OFF")) {
                                //Status = Off
                                on.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                                off.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
                            } else if (status.contains("ON")) {
                                //Status = On - apply highlighting
                                on.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
                                off.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                            } else {
                                //Status = Unknown Status - color both buttons
                                on.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
                                // Neither word was found, so both buttons are tinted.
                                off.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
                            }

                            //If some errors appear, print the error
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            //Change connection status image when connection to the device fails
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request only this image changes; the button tints are left as they
                // were.
                connectionview.setImageResource(R.drawable.ic_disconnected);
            }

        });
        // The request runs asynchronously, so this method returns before either listener is
        // called.
        queue.add(request);
    }
}
