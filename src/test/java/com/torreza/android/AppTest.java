package com.torreza.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.nio.file.Paths;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app's real screens in Robolectric against the stand-in web service, started afresh
 * from its seed data for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(Paths.get("stubs/server/seed.txt"));
		server.start(Paths.get("src/main/assets/jsmartconfig.properties"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the supplier gives a value, for up to ten seconds. */
	protected static <T> T await(Supplier<T> value) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.get();
			if (result != null) {
				return result;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** The next alert dialog that is shown after the given one. */
	protected static AlertDialog awaitDialogAfter(AlertDialog previous) {
		return await(() -> {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != previous && d.isShowing() && !(d instanceof android.app.ProgressDialog) ? d : null;
		});
	}

	protected static String messageOf(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity the app starts, created and resumed. */
	public static <T extends Activity> T awaitStarted(Class<T> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
		assertNotNull(intent);
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in through the launcher screen and gives back the activity it starts. */
	public static LoginActivity login(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etloginmobileno, mobile);
		type(login, R.id.etloginpassword, password);
		login.findViewById(R.id.btnlogin).performClick();
		return login;
	}
}
