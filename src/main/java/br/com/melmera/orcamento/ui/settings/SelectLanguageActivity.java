/*
 * Lets the user choose the app language from radio buttons built at runtime, one for each entry of
 * LocaleHelper.getLanguageList. The language field starts as the current language id and is
 * updated by the button and group listeners as the choice changes. changeLanguage, reached from
 * the save button or the apply menu action, passes that id to LocaleHelper, updates the
 * application locale and restarts the app. Back and up both close the screen with a slide.
 */
package br.com.melmera.orcamento.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Language;
import br.com.melmera.orcamento.helpers.util.AnalyticsTracker;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.LocaleHelper;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class SelectLanguageActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Field initializers run at construction, so this holds the activity itself.
     */
    private Context mContext = this;

    private RadioGroup radioGroupLanguage;

    private Button buttonSave;

    /**
     * Id of the chosen language; each radio button's tag holds the id it stands for, so this is
     * compared with and set from those tags.
     */
    private String language;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        try {

            AnalyticsTracker.sendScreenName(this, "parent / settings / select language");

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            //seta título
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_select_language));

            // Read before the loop so the matching button can be checked at once; if it is null,
            // the equals call below throws and the catch closes the screen.
            language = LocaleHelper.getLanguage(mContext);;


            radioGroupLanguage = (RadioGroup) findViewById(R.id.radioGroupLanguage);

            buttonSave = (Button) findViewById(R.id.buttonSave);

            for (Language lang : LocaleHelper.getLanguageList(mContext)) {

                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each language gets its own inflated row, and the row root, not the radio button,
                // is added to the group.
                final View layoutSpinner= layoutInflater.inflate(R.layout.inflate_language, null);

                RadioButton radioButtonLanguage = (RadioButton) layoutSpinner.findViewById(R.id.radioButtonLanguage);
                // A label such as " ENGLISH " becomes "English": trimmed, lowercased, then first
                // letter capitalized.
                radioButtonLanguage.setText(StringUtils.capitalize(lang.getLabel().toLowerCase().trim()));
                // The tag carries the language id read by findViewWithTag and by both listeners.
                radioButtonLanguage.setTag(lang.getId());

                // The language's icon is drawn at the right end of the button.
                radioButtonLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, lang.getIcon(), 0);

                //configura idioma padrão
                if(language.equals(lang.getId())) {
                    radioButtonLanguage.setChecked(true);
                }

                //change state radio listener
                radioButtonLanguage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        // Unchecking the old button fires its own listener, which writes the old
                        // id again; this call then overwrites it with its own tag, so the newly
                        // checked id wins.
                        RadioButton radioButton = radioGroupLanguage.findViewWithTag(language);
                        if(radioButton != null) {
                            radioButton.setChecked(false);
                        }

                        language = buttonView.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                //add inflated layout in radio group
                radioGroupLanguage.addView(layoutSpinner);
            }

            //atualiza idioma ao selecionar no radiogroup
            radioGroupLanguage = (RadioGroup) findViewById(R.id.radioGroupLanguage);
            // Also records the tag of the button the group reports as checked, so language follows
            // either path.
            radioGroupLanguage.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                Log.d(TAG, "==> TAG:" + radioButton.getTag().toString());
                language = radioButton.getTag().toString();
            });

            buttonSave.setOnClickListener(this);

        } catch (Exception e) {

            // Any setup failure is logged and the screen closes instead of showing a partial list.
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Only the save button is registered, but the check keeps other views from applying the
        // language.
        if(view.equals(buttonSave)) {
            changeLanguage();
        }
    }

    private void changeLanguage() {

        // Steps run in order: the chosen id goes to setLocale, the application context is updated,
        // and the restart comes last so the app reloads in the new language.
        AnalyticsTracker.sendEvent(mContext, "SettingsLanguage", "value", "btn save language - " +  language);
        LocaleHelper.setLocale(mContext, language);
        LocaleHelper.changeAppLocale(getApplicationContext());

        App.restartApp(mContext, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_language, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // The apply action does the same as the save button.
            case R.id.action_apply:
                changeLanguage();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide is set right after finish so it plays for this closing screen.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
