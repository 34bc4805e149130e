/*
 * Inflates its layout, saves its Window in a static field for other code to read, and finishes at
 * once, so the screen closes as soon as it is created.
 */
package com.mibelio.door.lockscreen.Activities;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelio.door.lockscreen.R;

public class DoorBaseWindowActivity extends AppCompatActivity {
  public static Window window;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_door_basewindow);
    window = getWindow();
    finish();
  }
}
