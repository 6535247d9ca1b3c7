/*
 * Builds the settings screen as a list of Setting rows shown through RecyclerViewSettingAdapter
 * and acts on row taps by the row's id. loadMenuSettings rebuilds the list from current state:
 * language from LocaleHelper, beep and vibrate flags from BarcodeSearch, and a delete-account row
 * only when App.getUser returned a user. It then builds a fresh adapter, and it runs in onCreate
 * and again in every onResume, so changes made on the language screen show on return. Toggle rows
 * flip the stored flag and redraw one row, the language row opens SelectLanguageActivity, and
 * account deletion goes through a confirmation dialog before the current Firebase user is deleted.
 */
package br.com.melmera.orcamento.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Language;
import br.com.melmera.orcamento.entity.Setting;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.AnalyticsTracker;
import br.com.melmera.orcamento.helpers.util.LocaleHelper;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.barcode.BarcodeSearch;

import com.google.firebase.auth.FirebaseAuth;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que manipula opção das configurações da aplicação
 */
public class SettingsActivity extends BaseActivity {


    private final String TAG = getClass().getSimpleName();

    /**
     * Row ids matched in the tap switch; each Setting is built with one of these as its id.
     */
    private final static int MENU_LANGUAGE = 1;
    private final static int MENU_BEEP_ENABLE = 2;
    private final static int MENU_VIBRATE_ENABLE = 3;
    private final static int MENU_PRIVACY_POLICY = 4;
    private final static int MENU_DELETE_ACCOUNT = 5;

    private Context mContext = this;

    private Activity mActivity = this;

    private RecyclerViewSettingAdapter adapter;

    private RecyclerView recyclerViewSettings;

    private ProgressBar progressBarLoading;

    /**
     * Replaced, not cleared, on each load; setupRecyclerView hands whichever list this points to
     * at that moment to a new adapter.
     */
    private List<Setting> configuracoes = new ArrayList<Setting>();

    /**
     * The last tapped row, set in the tap listener and updated there for toggle rows.
     */
    private Setting setting;

    private Settings mSettings;

    /**
     * Read once in onCreate; when it is null the delete-account row is left out on every reload.
     */
    private User mUser;

    /**
     * Evento criado ao chamar a classe
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_settings);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            //seta título
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_settings));

            mUser = App.getUser(mContext);

            progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);

            recyclerViewSettings = (RecyclerView) findViewById(R.id.recyclerViewSettings);
            // The divider is added once here; setupRecyclerView only replaces the layout manager
            // and adapter, so dividers do not stack on reloads.
            recyclerViewSettings.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(mContext).build());
            // This first setup sees the still-empty list; loadMenuSettings right after fills a new
            // list and calls setupRecyclerView again.
            setupRecyclerView(recyclerViewSettings);

            loadMenuSettings();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure closes the screen.
            finish();
        }
    }

    private void loadMenuSettings() {

        Log.d(TAG, "==> loadMenuSettings");

        try {
            // A new list each time, so the current adapter still holds the old one; that is why
            // setupRecyclerView runs again at the end.
            configuracoes = new ArrayList<>();

            // Null when the current language has no matching entry; the row then shows a chevron
            // instead of the language label and icon.
            Language language = LocaleHelper.getFlagByLanguage(mContext, LocaleHelper.getLanguage(mContext));

            //idioma
            if(language != null) {
                configuracoes.add(new Setting(MENU_LANGUAGE, R.drawable.ic_earth, getString(R.string.setting_option_language), language.getLabel(), language.getIcon()));
            } else {
                configuracoes.add(new Setting(MENU_LANGUAGE, R.drawable.ic_earth, getString(R.string.setting_option_language), R.drawable.ic_chevron_right));
            }

            //som leitura produto
            configuracoes.add(new Setting(MENU_BEEP_ENABLE, R.drawable.ic_volume_on, getString(R.string.setting_option_enable_beep), true,  BarcodeSearch.isBeepEnable(mContext)));

            //vibração leitura produto
            configuracoes.add(new Setting(MENU_VIBRATE_ENABLE, R.drawable.ic_vibrate, getString(R.string.setting_option_enable_vibrate), true, BarcodeSearch.isVibrateEnable(mContext)));

            configuracoes.add(new Setting(MENU_PRIVACY_POLICY, R.drawable.ic_shield_lock_outline, getString(R.string.setting_privacy_policy)));

            // Deleting an account only makes sense with a user, so the row exists only then.
            if(mUser != null) {
                configuracoes.add(new Setting(MENU_DELETE_ACCOUNT, R.drawable.ic_account_remove, getString(R.string.setting_delete_account)));
            }

            // Building a new adapter is how the new list reaches the view.
            setupRecyclerView(recyclerViewSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new RecyclerViewSettingAdapter(mContext, configuracoes);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerViewSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the tapped holder; the cast is needed because getItem
                // returns Object.
                setting = (Setting) adapter.getItem(position);

                if(setting == null) {
                    return;
                }

                switch (setting.getId()) {

                    case MENU_LANGUAGE:
                        Util.sendButtonAnalytics(mContext, "settings_language");
                        final Intent intentLanguage = new Intent(mContext, SelectLanguageActivity.class);
                        startActivity(intentLanguage);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                    case MENU_BEEP_ENABLE:

                        // Flips the stored beep flag according to its current value.
                        if(BarcodeSearch.isBeepEnable(mContext)) {
                            AnalyticsTracker.sendEvent(mContext, "Settings", "value", "btn option enable feelings - disabled");
                            BarcodeSearch.setBeep(mContext, false);
                        } else {
                            AnalyticsTracker.sendEvent(mContext, "Settings", "value", "btn option enable feelings - enabled");
                            BarcodeSearch.setBeep(mContext, true);
                        }
                        //att status
                        setting.setChecked(BarcodeSearch.isBeepEnable(mContext));
                        adapter.notifyItemChanged(position);
                        break;
                    case MENU_VIBRATE_ENABLE:

                        // Same flip and redraw as the beep row, for the vibrate flag.
                        if(BarcodeSearch.isVibrateEnable(mContext)) {
                            AnalyticsTracker.sendEvent(mContext, "Settings", "value", "btn option enable feelings - disabled");
                            BarcodeSearch.setVibrate(mContext, false);
                        } else {
                            AnalyticsTracker.sendEvent(mContext, "Settings", "value", "btn option enable feelings - enabled");
                            BarcodeSearch.setVibrate(mContext, true);
                        }
                        //att status
                        setting.setChecked(BarcodeSearch.isVibrateEnable(mContext));
                        adapter.notifyItemChanged(position);
                        break;
                    case MENU_PRIVACY_POLICY:
                        Util.sendButtonAnalytics(mContext, "settings_privacy_policy");
                        // Opens the privacy policy page through the shared link helper.
                        Util.openExternalLink(mActivity, getString(R.string.label_privacy_policy), "https://app.example/politica-de-privacidade.html");
                        break;
                    case MENU_DELETE_ACCOUNT:
                        Util.sendButtonAnalytics(mContext, "settings_delete_account");
                        // The account is not deleted here; the user must confirm in the dialog
                        // first.
                        confirmDeleteAccount();
                        break;
                }
            }
        });
    }


    /**
     * Evento chamado ao retomar a tela
     */
    public synchronized void onResume() {

        super.onResume();
        Log.d(TAG, "onResume");

        // Rebuilding on every resume picks up a language changed on the other screen; on first
        // start it runs right after onCreate, so the list is built twice.
        loadMenuSettings();
    }

    /**
     * Evento chamado ao pressionar o menu da aplicação (overflow)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Evento chamado ao pressionar para voltar
     */
    @Override
    public void onBackPressed() {

        // Closes without the slide used by the language screen.
        finish();
    }

    /**
     * show dialog confirmation account delete
     */
    private void confirmDeleteAccount() {

        // Not cancelable, so only the two buttons close the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title_attention))
                .setMessage(getString(R.string.dialog_confirm_delete_account))
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.btn_delete_account), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is asynchronous, so the dialog is dismissed while it is still
                        // running.
                        deleteAccount();
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Hides the loading bar and shows the code and message together, e.g. code 0 with message "x"
     * shows "0 - x".
     */
    private void showError(int codeError, String message) {

        try {

            progressBarLoading.setVisibility(View.GONE);

            Util.showSnackbar(mActivity, codeError + " - " + message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteAccount() {
        // The progress bar is shown before the deletion. In this class only showError hides it again.
        progressBarLoading.setVisibility(View.VISIBLE);
        // Needs a signed-in Firebase user, since getCurrentUser returns null otherwise; on success
        // App.logout handles what follows and the loading bar is not hidden here.
        FirebaseAuth.getInstance().getCurrentUser().delete().addOnCompleteListener(task -> {
            if (task.isSuccessful()) App.logout(mContext);
            else showError(0, task.getException().getMessage());
        });
    }
}
