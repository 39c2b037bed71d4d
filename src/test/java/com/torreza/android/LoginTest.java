/*
 * Checks where a login lands for each member type among the seeded accounts, and which message a
 * wrong or empty password gives.
 */
package com.torreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alnotec.android.util.ExpandableHeightGridView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public class LoginTest extends AppTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void retailerLogsInToTheRetailerHome() {
		login("9000000004", "retail123");
		MainActivity home = awaitStarted(MainActivity.class);
		assertEquals("Hi Ravi", ((TextView) home.findViewById(R.id.tvwelcomename)).getText().toString());
		assertEquals("Balance :Rs.1000.00, Disc. :Rs.2.5", ((TextView) home.findViewById(R.id.txtBalance)).getText().toString());
		ExpandableHeightGridView grid = home.findViewById(R.id.grid);
		// The tile at position 8 must be Money Remittance.
		assertEquals("Money Remittance", grid.getAdapter().getItem(8));
		// drawn at 360 dp, every tile is as high as the first and the last row shows whole
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(i).getHeight());
		}
		assertTrue(grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight());
	}

	@Test
	public void distributorLogsInToTheDistributorHome() {
		login("9000000003", "dist123");
		DistributorMainActivity home = awaitStarted(DistributorMainActivity.class);
		assertEquals("Current Balance : 5000.00", ((TextView) home.findViewById(R.id.txtBalance)).getText().toString());
		// The distributor home must offer eight tiles.
		assertEquals(8, ((ExpandableHeightGridView) home.findViewById(R.id.grid)).getAdapter().getCount());
	}

	@Test
	public void otherMemberTypeGetsTheUnauthorizedScreen() {
		login("9000000006", "guest666");
		awaitStarted(UnauthorizedMainActivity.class);
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() {
		LoginActivity login = login("9000000004", "wrong");
		AlertDialog dialog = awaitDialogAfter(null);
		assertEquals("Invalid User ID or Password.", messageOf(dialog));
		// A refused login must leave the login screen open.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAnyCall() {
		login("9000000004", "");
		assertEquals("Please Enter Password.", lastToast());
	}
}
