/*
 * Shows tattoo categories as eight swipeable pages, each a Fragment_Tatto built for its page
 * index, with a tab strip of icons tied to the pager. Tapping the top area or the close button
 * finishes the screen with a slide-down exit. The selected tab index is saved to the state bundle
 * and put back on the pager when the activity is recreated.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import sollelin.tattoo.photo.editor.R;

public class ChooseTattoActivity extends AppCompatActivity {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	View topView;
	ImageView closeButton;
	public static String POSITION_KEY = "POSITION";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_tatto);

		viewPager = findViewById(R.id.viewpager);
		closeButton = findViewById(R.id.img_close);
		// The activity is passed as the context so getTabView can inflate tab layouts with this
		// screen's theme.
		TattooPagerAdapter adapter = new TattooPagerAdapter(getSupportFragmentManager(), ChooseTattoActivity.this);

		viewPager.setAdapter(adapter);

		tabLayout = findViewById(R.id.tabs);
		// setupWithViewPager creates one tab per adapter page, titled by getPageTitle, so the
		// strip gets eight tabs with empty text.
		tabLayout.setupWithViewPager(viewPager);

		topView = findViewById(R.id.view_top);
		topView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// The incoming screen stays put while this one slides down.
				overridePendingTransition(R.anim.stay, R.anim.slide_down);
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.stay, R.anim.slide_down);
			}
		});

		// This must run after setupWithViewPager, because that call builds the tabs this loop
		// gives icon views to.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
		}
	}

	public class TattooPagerAdapter extends FragmentPagerAdapter {

		private Context context;
		/**
		 * The page count is fixed, so Constants.tabIcons needs at least eight entries or
		 * getTabView fails at setup.
		 */
		final int tabCount = 8;

		public TattooPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		public View getTabView(int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.customtab, null);
			ImageView imageView = view.findViewById(R.id.img_tab);

			imageView.setImageResource(Constants.tabIcons[position]);
			return view;
		}

		@Override
		public Fragment getItem(int position) {
			// Page 3, for example, gets Fragment_Tatto.newInstance(3); FragmentPagerAdapter keeps
			// each fragment once it is created.
			return Fragment_Tatto.newInstance(position);
		}

		@Override
		public int getCount() {
			return tabCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles stay empty because each tab shows only the icon set through setCustomView.
			return "";
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// The index of the selected tab is stored, so the same page can be reopened after
		// recreation.
		savedInstanceState.putInt(POSITION_KEY, tabLayout.getSelectedTabPosition());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Moving the pager also moves the linked tab selection, so only the pager needs restoring.
		viewPager.setCurrentItem(savedInstanceState.getInt(POSITION_KEY));
	}

}
