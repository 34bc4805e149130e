package app.lockscreen.settings;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelio.door.lockscreen.Activities.DoorSettingActivity;
import com.mibelio.door.lockscreen.R;
import com.mibelio.door.lockscreen.Utills.DoorAppContext;

import utils.AppConstants;
import utils.AppPreferences;
import utils.Extras;
import utils.GridSpacingDecoration;
import utils.ThemeClickListener;

import adapters.ClockAdapter;

/**
 * Grid of clock choices. The tapped position is the value stored under KEY_SELECTED_CLOCK, either
 * here or after an interstitial ad is dismissed or fails to show.
 */
public class ClockSelectionFragment extends Fragment {


    // App preferences manager
    public AppPreferences prefsManager;

    // Recycler view containing clocks
    public RecyclerView recyclerView;

    // Varios app fonts
    public Typeface typeface;

    // Default constructor
    public ClockSelectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_clock_selection, container, false);

        // Initializing varios app fonts
        prefsManager = new AppPreferences(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-SemiBold.ttf");

        recyclerView = view.findViewById(R.id.recycler_view);

        // Item changes don't change the list's size
        recyclerView.setHasFixedSize(true);

        // Recycler view layout
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2, GridLayoutManager.VERTICAL, false);

        // Creating recycler adapter and assigning layout and data
        ClockAdapter adapter = new ClockAdapter(getActivity(), Extras.clockIds);
        // Two columns, vertical. A cell's position is its index into Extras.clockIds, and that
        // index is what gets stored.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new GridSpacingDecoration(15, 15, 15, 15));
        recyclerView.addOnItemTouchListener(new ThemeClickListener(this.getActivity(), (itemView, position) -> selectClock(itemView, position)));

        return view;

    }

    private void selectClock(View view, int position) {
        // Interstitial ad
        if (DoorSettingActivity.instance.interstitialAd != null && !DoorAppContext.appOpenAdManager.isShowingAd) {
            // The ad path runs only when an interstitial is loaded and no app-open ad is showing.
            // On that path the choice is stored by the listener when the ad is dismissed or fails
            // to show, not here.
            DoorSettingActivity.instance.interstitialAd.show(getActivity());
            DoorSettingActivity.instance.interstitialAd.setFullScreenContentCallback(new ClockSelectionAdListener(this, position));
        } else {
            // The choice is stored before the delayed back, so it persists even if the back never
            // runs.
            prefsManager.putInt(AppConstants.KEY_SELECTED_CLOCK, position);
            Activity activity = getActivity();
            if (activity != null && isAdded()) {
                // Back is posted to the main looper 800 ms later, so it runs after this click
                // handler returns.
                new Handler(Looper.getMainLooper()).postDelayed(activity::onBackPressed, 800);
            }
        }
        // The toast shows on both paths, so with an ad it appears before the choice is stored.
        Toast.makeText(getActivity(), getResources().getString(R.string.txt_clock_select_done), Toast.LENGTH_LONG).show();
    }
}
