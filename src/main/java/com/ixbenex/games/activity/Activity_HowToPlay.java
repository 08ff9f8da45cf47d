/*
 * Shows the tutorial pages in a ViewPager with a row of dot indicators, one per page. onCreate
 * builds the dots from the adapter's page count, and a page-change listener moves the active
 * drawable to the selected page's dot.
 */
package com.ixbenex.games.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixbenex.games.R;
import com.ixbenex.games.tutorial.TutorialPagerAdapter;

public class Activity_HowToPlay extends AppCompatActivity {
	ViewPager viewPager;
	LinearLayout sliderDots;
	private int slideCount;
	private ImageView[] dotViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__how_to_play);
		ImageView closeButton = findViewById(R.id.icn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// The exit animation is applied after finish, when the activity is closed through
				// the close icon.
				overridePendingTransition(0,R.anim.dialogue_scale_anim_exit);
			}
		});
		viewPager = findViewById(R.id.viewPager);
		TutorialPagerAdapter viewPagerAdapter = new TutorialPagerAdapter(this);
		viewPager.setAdapter(viewPagerAdapter);
		sliderDots = findViewById(R.id.SliderDots);
		// Read once, so the dots do not follow any later change to the adapter's page count.
		slideCount = viewPagerAdapter.getCount();
		dotViews = new ImageView[slideCount];

		for(int i = 0; i < slideCount; i++){

			dotViews[i] = new ImageView(this);
			dotViews[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// setMargins takes pixels, so the 8 px gap is not scaled for screen density.
			params.setMargins(8, 0, 8, 0);

			sliderDots.addView(dotViews[i], params);

		}

		// Requires at least one page; with zero pages, index 0 is out of bounds.
		dotViews[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Resets every dot, then activates only the dot for the selected position.
				for(int dot = 0; dot < slideCount; dot++){
					dotViews[dot].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
				}

				dotViews[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
