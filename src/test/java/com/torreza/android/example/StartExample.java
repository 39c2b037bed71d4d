package com.torreza.android.example;

import android.widget.GridView;
import android.widget.TextView;

import com.torreza.android.AppTest;
import com.torreza.android.DistributorMainActivity;
import com.torreza.android.MainActivity;
import com.torreza.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app in Robolectric against the stand-in server that is already
 * running (java stubs/server/StubServer.java). It opens the launcher, logs in as a seeded retailer
 * and then a seeded distributor, and prints what each home screen shows. The normal test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		AppTest.login("9000000004", "retail123");
		print("Retailer home", AppTest.awaitStarted(MainActivity.class));
		AppTest.login("9000000003", "dist123");
		print("Distributor home", AppTest.awaitStarted(DistributorMainActivity.class));
	}

	private static void print(String screen, android.app.Activity home) {
		GridView grid = home.findViewById(R.id.grid);
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			tiles.append(i == 0 ? "" : " | ").append(String.valueOf(grid.getAdapter().getItem(i)).trim());
		}
		System.out.println(screen + ": " + home.getActionBar().getTitle());
		System.out.println("  " + ((TextView) home.findViewById(R.id.tvwelcomename)).getText());
		System.out.println("  " + ((TextView) home.findViewById(R.id.txtBalance)).getText());
		System.out.println("  " + tiles);
	}
}
