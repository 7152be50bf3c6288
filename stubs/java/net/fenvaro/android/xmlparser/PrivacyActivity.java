// Stand-in for the maker's privacy-policy page: it shows the policy address it is given (extra
// "privacy_url"; none is given by this app) and an Accept button that answers "accept" = true in
// its result. Leaving with Back answers nothing.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyActivity extends Activity {
    public static final int REQUEST_CODE = 272;

    /**
     * Opened for a result (request code 272), which the splash reads.
     */
    public static void start(Activity activity, String privacyUrl, boolean lightStatusBar) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        if (!TextUtils.isEmpty(privacyUrl)) {
            intent.putExtra("privacy_url", privacyUrl);
        }
        intent.putExtra("light_status_bar", lightStatusBar);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("light_status_bar", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Privacy policy");
        title.setTextSize(22);
        layout.addView(title);

        TextView url = new TextView(this);
        String privacyUrl = getIntent().getStringExtra("privacy_url");
        url.setText(TextUtils.isEmpty(privacyUrl) ? "No policy address was given." : privacyUrl);
        layout.addView(url);

        Button accept = new Button(this);
        accept.setText("Accept");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("accept", true));
                finish();
            }
        });
        layout.addView(accept);
        setContentView(layout);
    }
}
