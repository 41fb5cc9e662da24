// Stand-in for the DiDi ride SDK's DiDiWebActivity: a plain page saying the ride service is not
// available here.
package com.sdu.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

public class DiDiWebActivity extends Activity {
    public static void showDDPage(Context context, HashMap<String, String> params) {
        context.startActivity(new Intent(context, DiDiWebActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("滴滴出行在此不可用");
        setContentView(text);
    }
}
