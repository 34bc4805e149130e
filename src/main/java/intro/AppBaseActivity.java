/*
 * Builds one page layout in code in onCreate and reuses it for every slide; nextSlide only swaps
 * the image, texts and colours. The current index starts at -1, so the first addSlide shows slide
 * 0, and later slides wait in the list. After a permission request, the result path continues the
 * same way a button press does. The setters for window, status bar and orientation act on the
 * window, and on the page built in onCreate.
 */
package intro;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import slides.DialogConfig;

/**
 * Shows the added slides one at a time. A slide's button asks for the slide's permission when it
 * is missing, then runs the slide's click listener, or else goes on to the next slide. After the
 * last slide the activity finishes with RESULT_OK.
 */
public class AppBaseActivity extends BaseActivity {
    /**
     * Lets onRequestPermissionsResult recognise results of this screen's own request.
     */
    private static final int PERMISSION_REQUEST = 7;
    private final List<DialogConfig> slides = new ArrayList<>();
    /**
     * -1 means no slide is shown yet; addSlide uses this to display the first slide as soon as one
     * exists.
     */
    private int current = -1;
    private LinearLayout page;
    private ImageView image;
    private TextView title, description;
    private ScrollView scroll;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 24 dp in pixels, used as page padding and, times four, as the image side, e.g. 48 px
        // padding and a 192 px square image at density 2.0.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(padding, padding, padding, padding);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(22);
        description = new TextView(this);
        description.setTextSize(16);
        scroll = new ScrollView(this);
        scroll.addView(description);
        button = new Button(this);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(view -> onSlideButton());
        page.addView(image, new LinearLayout.LayoutParams(4 * padding, 4 * padding));
        page.addView(title);
        // Height 0 with weight 1 gives the scroll view all the space left between the title and
        // the button, so long text scrolls instead of pushing the button off screen.
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(page);
    }

    public void addSlide(DialogConfig slide) {
        slides.add(slide);
        // Call only after onCreate, because nextSlide writes into the views built there.
        if (current < 0) {
            nextSlide();
        }
    }

    public void nextSlide() {
        // Pre-increment moves to the next index. With two slides, current goes 0, then 1, then 2,
        // which is not below 2, so the activity finishes with RESULT_OK.
        if (++current >= slides.size()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        DialogConfig slide = slides.get(current);
        // One colour resource serves both the title text and the button background.
        int dark = ContextCompat.getColor(this, slide.backgroundDark);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.background));
        image.setImageResource(slide.image);
        title.setText(slide.title);
        title.setTextColor(dark);
        description.setText(slide.description);
        scroll.setVerticalScrollBarEnabled(slide.scrollable);
        button.setText(slide.buttonLabel);
        button.setBackgroundColor(dark);
    }

    private void onSlideButton() {
        DialogConfig slide = slides.get(current);
        if (slide.permission != null
            && ContextCompat.checkSelfPermission(this, slide.permission) != PackageManager.PERMISSION_GRANTED) {
            // The dialog's answer comes back through onRequestPermissionsResult, not here.
            requestPermissions(new String[] {slide.permission}, PERMISSION_REQUEST);
        } else {
            goOn(slide);
        }
    }

    /**
     * A slide with its own listener does not advance by itself; that listener must call nextSlide
     * to move on.
     */
    private void goOn(DialogConfig slide) {
        if (slide.buttonClickListener != null) {
            slide.buttonClickListener.onClick(button);
        } else {
            nextSlide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Goes on whether the permission was granted or denied.
        if (requestCode == PERMISSION_REQUEST) {
            goOn(slides.get(current));
        }
    }

    public void setTransparentWindow(boolean transparent) {
        if (transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setFullScreenPadding(boolean padded) {
        page.setFitsSystemWindows(padded);
    }

    public void setVisibleStatusBar(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setWhiteStatusBar(boolean white) {
        if (white) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // The light status-bar appearance follows the flag either way, but the bar colour is set
        // only when the flag is true.
        WindowCompat.getInsetsController(getWindow(), page).setAppearanceLightStatusBars(white);
    }

    public void setCustomRequestedOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }
}
