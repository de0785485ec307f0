/*
 * Shows the privacy settings screen, a preference fragment that inflates the privacy preferences
 * and wires click handlers for opening the privacy policy in a browser, withdrawing consent, and
 * listing open-source licenses. Each handler first checks that the hosting activity is still
 * active and always returns true to consume the click. The nested activity hosts this fragment
 * through the base settings activity, which asks it for a title and the fragment class. A
 * shared-preference listener is registered only between onResume and onPause.
 */
package com.melviria.nexus7tester.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.norlebex.baseutils.apputils.classes.LanguageStorage;
import com.norlebex.baseutils.apputils.showlicenses.ButtonInfo;
import com.norlebex.baseutils.apputils.showlicenses.LicenseInfo;
import com.norlebex.baseutils.apputils.showlicenses.ShowLicensesActivity;
import com.norlebex.gdprconsent.GdprConsentActivity;
import com.melviria.nexus7tester.MainActivity;
import com.melviria.nexus7tester.R;

import unnamed.ActivityUtils;
import unnamed.BaseSettingsActivity;
import unnamed.ActivityTransitions;

import java.util.Arrays;

import me.drakeet.support.toast.ToastCompat;

public class Fragment_PrivacySettings extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Returns an intent for the nested hosting activity rather than the fragment, so callers open
     * this screen like any other settings page.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return BaseSettingsActivity.createIntent(context, Activity_PrivacySettings.class);
    }

    /**
     * Opens the policy URL string resource with ACTION_VIEW; when no installed app can handle it,
     * the exception is caught and a long toast is shown instead of crashing.
     */
    private boolean onPrivacyPolicyClicked(Preference preference) {
        FragmentActivity activity = getActivity();
        if (ActivityUtils.isActive(activity)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.privacy_policy_url))));
            } catch (ActivityNotFoundException e) {
                ToastCompat.makeText(activity, R.string.error_browser_missing, Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    /**
     * Hands the user back to the consent flow using the shared consent configuration held by
     * MainActivity.
     */
    private boolean onWithdrawConsentClicked(Preference preference) {
        Activity activity = getActivity();
        if (ActivityUtils.isActive(activity)) {
            // The consent screen is started before finishing, while the activity is still a live
            // context; closing settings means the app carries on from the consent flow.
            GdprConsentActivity.start(activity, MainActivity.gdprConsentConfig);
            activity.finish();
        }
        return true;
    }

    private boolean onOpenSourceLicensesClicked(Preference preference) {
        FragmentActivity activity = getActivity();
        if (ActivityUtils.isActive(activity)) {
            showLicenses(activity);
        }
        return true;
    }

    /**
     * Static so other screens can show the same license list with any activity, without going
     * through the settings fragment.
     */
    public static void showLicenses(@NonNull Activity activity) {
        LicenseInfo[] licenseInfoArray = new LicenseInfo[]{
                new LicenseInfo(R.string.str_license1_title, R.string.str_license1_body),
                new LicenseInfo(R.string.str_license_materialdesignicons_title, R.string.str_license_materialdesignicons_body),
                new LicenseInfo(R.string.str_license_toastcompat_title, R.string.str_license_toastcompat_body),
                new LicenseInfo(R.string.str_license_gson_title, R.string.str_license_gson_body),
        };

        // The extra button names the Play Services license menu activity by class-name string
        // rather than by class reference.
        ButtonInfo buttonInfo = new ButtonInfo(R.string.pref_opensource_more, "com.google.android.gms.oss.licenses.OssLicensesMenuActivity");

        Intent intent = ShowLicensesActivity.Companion.createIntent(activity,
                new ShowLicensesActivity.ShowLicensesData(R.string.pref_opensource_title, null,
                        R.style.AppThemeWithActionbar, Arrays.asList(licenseInfoArray)),
                buttonInfo, new LanguageStorage(null, null));
        // The license screen factory may return null, and in that case nothing is started.
        if (intent != null) {
            ActivityTransitions.startFadeInOutActivity(activity, intent);
        }
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @NonNull String rootKey) {
        // Preferences must be inflated before setupPreferenceListeners runs, since findPreference
        // searches only the inflated hierarchy.
        setPreferencesFromResource(R.xml.preferences_privacy, rootKey);
        setupPreferenceListeners();
    }

    /**
     * The policy and consent handlers are attached only when their keys exist in the XML, so a
     * layout can omit either entry.
     */
    public final void setupPreferenceListeners() {
        Preference p;
        p = findPreference("key_show_privacy_policy");
        if (p != null) {
            p.setOnPreferenceClickListener(this::onPrivacyPolicyClicked);
        }
        p = findPreference("key_withdraw_consent");
        if (p != null) {
            p.setOnPreferenceClickListener(this::onWithdrawConsentClicked);
        }
        p = findPreference("prefKeyOpensourcelicenses");
        p.setOnPreferenceClickListener(this::onOpenSourceLicensesClicked);
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause keeps change callbacks from reaching the fragment
        // once it is no longer in the foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering after super.onResume pairs with onPause, so the listener is active only
        // while the screen is visible.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(@NonNull SharedPreferences sharedPreferences, @NonNull String
            key) {
        Activity activity = getActivity();

        if (!ActivityUtils.isActive(activity)) {
            return;
        }
    }

    /**
     * Supplies the title and fragment class that the base settings activity needs to build this
     * screen.
     */
    public static class Activity_PrivacySettings extends BaseSettingsActivity {
        @Override
        @Nullable
        public CharSequence getTitle(@NonNull Context c) {
            return c.getText(R.string.str_pref_privacy_settings_title);
        }

        @NonNull
        @Override
        public Class<? extends PreferenceFragmentCompat> getFragmentClass() {
            return Fragment_PrivacySettings.class;
        }

        @Override
        public void finish() {
            super.finish();
            // The transition is overridden after finish so that closing the screen fades, matching
            // the fade used when the license screen opens.
            overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState)  {
            super.onCreate(savedInstanceState);
        }
    }
}
