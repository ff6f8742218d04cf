package com.velrezo.activity;

import android.os.Bundle;
import android.view.View;

import com.velrezo.R;

/**
 * The shop's terms and conditions, opened from sign-up. The text is in the layout.
 */
public class TeamAndConditionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_and_conditions);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
