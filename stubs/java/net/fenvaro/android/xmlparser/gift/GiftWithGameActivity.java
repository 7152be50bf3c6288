// Stand-in for the promo SDK's gift screen ("Hot apps": cross-promoted apps and a mini game). The
// promoted app list can't be had, so the screen shows its title and says that no apps are
// available.
package net.fenvaro.android.xmlparser.gift;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import weather.solar.weatherchannel.live.R;

public class GiftWithGameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hot_app);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.promo_gift_empty);
        setContentView(textView);
    }
}
