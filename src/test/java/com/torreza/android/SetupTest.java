package com.torreza.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alnotec.android.pojo.Userdata;
import com.alnotec.android.util.ExpandableHeightGridView;
import com.alnotec.android.util.ServiceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	@Test
	public void unauthorizedScreenShowsItsMessage() {
		UnauthorizedMainActivity activity = Robolectric.buildActivity(UnauthorizedMainActivity.class).setup().get();
		TextView message = activity.findViewById(R.id.tvunauthorizemssg);
		assertEquals("You don't have authentication to use this application.", message.getText().toString());
	}

	@Test
	public void retailerHomeFillsItsGrid() {
		ServiceUtil.userData = new Userdata("9000000004", "1234", "500.00", "9000000004", "1234", "Ravi", "2.5");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableHeightGridView grid = activity.findViewById(R.id.grid);
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("Money Remittance", grid.getAdapter().getItem(8));
	}
}
