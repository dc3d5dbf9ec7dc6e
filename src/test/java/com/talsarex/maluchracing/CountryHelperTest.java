/*
 * Runs CountryHelper.isEEA through one sequence of phone and time-zone states under Robolectric;
 * each assertion relies on what the lines before it set.
 */
package com.talsarex.maluchracing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CountryHelperTest {

	/**
	 * The JVM's default zone is kept and put back after each test, because TimeZone.setDefault
	 * changes it for every later test in the run.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void simCountryThenNetworkCountryOffCdmaThenAEuropeanTimeZone() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		phone.setSimCountryIso("us");
		phone.setNetworkCountryIso("us");
		assertFalse(CountryHelper.isEEA(context));

		phone.setSimCountryIso("pl");
		assertTrue(CountryHelper.isEEA(context));

		// A three-letter SIM code is passed over, so the German network code decides on GSM;
		// switched to CDMA the network code no longer counts and the New York zone gives false.
		phone.setSimCountryIso("usa");
		phone.setNetworkCountryIso("de");
		assertTrue(CountryHelper.isEEA(context));
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		assertFalse(CountryHelper.isEEA(context));

		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
		assertTrue(CountryHelper.isEEA(context));
	}
}
