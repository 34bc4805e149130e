package base;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import utils.AppConstants;
import utils.AppPreferences;

/** Shows every screen in the language the user chose, kept across launches. */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        String code = new AppPreferences(base).getString(AppConstants.LANGUAGE);
        if (!code.isEmpty()) {
            Locale locale = new Locale(code);
            Locale.setDefault(locale);
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(locale);
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    /** Keeps the language code and rebuilds the screen in it. */
    public void changeLanguage(String code) {
        new AppPreferences(this).putString(AppConstants.LANGUAGE, code);
        recreate();
    }
}
