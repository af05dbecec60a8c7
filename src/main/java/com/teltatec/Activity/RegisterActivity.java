/*
 * Registers the surveyor before a report. onCreate prefills the first name, last name and email,
 * taking each value from the current report if it has text and from saved preferences if not. It
 * also sets the under-18 box and shows the release text as HTML. onAgree validates the three
 * fields in order, copies them into Global.report and into preferences, saves the report, and
 * opens NewReportActivity. Until every check passes, nothing is stored.
 */
package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edFirstname) EditText edFirstname;
    @BindView(R.id.edLastname) EditText edLastname;
    @BindView(R.id.edEmail) EditText edEmail;

    /**
     * Its checked state becomes report.bUnder18, which is later posted as Under18.
     */
    @BindView(R.id.checkAge) CheckBox checkAge;

    @BindView(R.id.edWaiver) EditText edWaiver;


    //Email Validation pattern
    private Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        setupActionBar();
        setTitle("REGISTER");

        // Replaces Global.report with the stored current report, so the fields below start from
        // the saved values.
        Global.report = Global.getCurrentReport();

        // The report's value wins whenever Global.hasString accepts it, and the saved preference
        // is used otherwise, with "" as the default. For example, an empty report first name with
        // a saved preference shows the preference.
        edFirstname.setText(  Global.hasString(Global.report.firstName) ? Global.report.firstName : Global.readPreference(Global.PREF_NAME_FIRST, "") );
        edLastname.setText(   Global.hasString(Global.report.lastName) ? Global.report.lastName : Global.readPreference(Global.PREF_NAME_LAST, "") );
        edEmail.setText(      Global.hasString(Global.report.email) ? Global.report.email : Global.readPreference(Global.PREF_EMAIL, "") );

        // The box starts from the report's stored bUnder18 value.
        checkAge.setChecked(Global.report.bUnder18);

        // The single-argument Html.fromHtml renders the b and br tags as bold text and line breaks
        // in the EditText.
        edWaiver.setText(Html.fromHtml("<div style=\"text-align:center;\"><b>DISCLAIMER AND LIABILITY RELEASE</b></div>" +
                "Thank you for downloading Riverbank Trust\u2019s (formerly the Valley Wildlife Club) " +
                "<b>\"Creek Critters&reg;\"</b> mobile application! We hope you enjoy exploring your local environment with the Creek Critters&reg; app. Before you do, please " +
                "read this notice carefully, as it provides important information about the proper use of the App. <b>BY USING THE APP, YOU AGREE THAT YOU HAVE READ AND UNDERSTAND THE TERMS " +
                "OF THIS DISCLAIMER AND LIABILITY RELEASE (\"RELEASE\") AND THAT YOU EXPRESSLY AGREE TO BE BOUND BY THE RELEASE. IF YOU DO NOT AGREE WITH ANY OF THESE TERMS, " +
                "PLEASE DO NOT USE THE APP.</b>" +
                "<br><br>" +
                "The App is provided for informational and educational purposes only. It is provided on an <b>\"as is\"</b> basis. Riverbank Trust makes no general or specific " +
                "warranties regarding the reliability, performance or other functionality of the App." +
                "<br><br>" +
                "UNDER NO CIRCUMSTANCES SHALL RIVERBANK TRUST OR ITS SUBSIDIARIES OR AFFILIATES (INCLUDING ALL OF THEIR RESPECTIVE PRESENT AND FORMER OFFICERS, " +
                "DIRECTORS, SHAREHOLDERS, TRUSTEES, EMPLOYEES, AGENTS, SERVANTS, SUCCESSORS AND ASSIGNS) (COLLECTIVELY, THE \u201cRELEASED PARTIES\u201d) BE LIABLE FOR AND " +
                "YOU HEREBY AGREE TO RELEASE THE RELEASED PARTIES FROM ANY AND ALL DAMAGES OR HARM THAT RESULTS FROM, OR IS IN ANY WAY CONNECTED TO, YOUR USE OF THE APP, " +
                "INCLUDING, BUT NOT LIMITED TO, ANY DAMAGES RELATED TO PERSONAL INJURY AND PROPERTY DAMAGE (INCLUDING WATER DAMAGE TO YOUR PHONE OR MOBILE DEVICE)." +
                "<br><br>" +
                "By using the App and clicking on the <b>\"I AGREE\"</b> button below, you agree to indemnify and hold harmless Riverbank Trust, its subsidiaries and affiliates, from " +
                "any claim, liability, loss, damages, cost, or expense (including without limitation reasonable attorney's fees) arising out of or related to your use of the App." +
                "<br><br>" +
                "Always exercise caution when using the App, particularly around creeks, streams and other waterways. The App is not intended for use in water more than 12 inches " +
                "deep and we strongly discourage use of the App around slippery surfaces or fast currents. Use of the App while trespassing is strictly prohibited. You must have " +
                "permission to enter any stream before using the App. If you are under the age of majority, you should always use the App under the supervision of an adult." +
                "<br><br>" +
                "YOU UNDERSTAND THAT USE OF THE APP IS DONE SOLELY AT YOUR OWN RISK. RIVERBANK TRUST MAKES NO REPRESENTATIONS REGARDING THE SAFETY OF ANY POTENTIAL USE OF " +
                "THE APP. YOU REPRESENT THAT YOU HAVE READ AND ACKNOWLEDGE THIS RELEASE.  BY AGREEING TO THIS RELEASE, YOU EXPRESSLY ACCEPT THE RISKS ASSOCIATED WITH USE OF THE APP." +
                "<br><br>" +
                "Our <b>PRIVACY POLICY</b> governing our data collection, use, and sharing is available at https://riverbank-trust.example/cc-privacy/ and can be downloaded at " +
                "https://riverbank-trust.example/creek-critters/." +
                "<br><br>" +
                "BY CLICKING <b>\"I AGREE\"</b> YOU AGREE TO BE BOUND BY THESE TERMS. IF YOU ARE UNDER THE AGE OF MAJORITY, YOU REPRESENT THAT YOU HAVE REVIEWED THIS RELEASE " +
                "WITH A PARENT OR LEGAL GUARDIAN."));

        // Keeps the soft keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Each failed check shows a toast and returns, in this order: first name, last name, email
     * present, email format.
     */
    public void onAgree(View view) {

        String first = edFirstname.getText().toString();
        String last = edLastname.getText().toString();
        String email = edEmail.getText().toString();

        // Only an empty field is rejected. Whitespace alone passes.
        if (first.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Enter Your First Name", Toast.LENGTH_SHORT).show();
            return;
        }

        if (last.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Enter Last Name", Toast.LENGTH_SHORT).show();
            return;
        }

        if (email.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Enter Email Address", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!checkEmail(email)) {
            Toast.makeText(getApplicationContext(), "Please Enter Valid Email Address", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when every check has passed.
        Global.report.firstName = first;
        Global.report.lastName = last;
        Global.report.email = email;

        // These preferences prefill the form the next time the report holds no names or email.
        Global.writeIntoPreferences(Global.PREF_NAME_FIRST, first);
        Global.writeIntoPreferences(Global.PREF_NAME_LAST, last);
        Global.writeIntoPreferences(Global.PREF_EMAIL, email);

        Global.report.bUnder18 = checkAge.isChecked();
        // The report is marked as no longer new before it is saved.
        Global.report.isNewReport = false;

        // Saved before the next screen starts, so that screen's getCurrentReport returns these
        // values.
        Global.saveCurrentReport(Global.report);

        // This activity is not finished, so Back returns to this form.
        Intent intent = new Intent(this, NewReportActivity.class);
        startActivity(intent);
    }

    public void onTouch(View view) {
        // Hides the soft keyboard through BaseActivity.
        super.hideKeyboard();
    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

}
