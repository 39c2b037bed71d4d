/*
 * Declares an empty activity that only inherits the default Activity behaviour.
 */
package com.torreza.android;

import android.app.Activity;

public class RetailerRemittanceVerifyBenefOTPActivity extends Activity {
}
