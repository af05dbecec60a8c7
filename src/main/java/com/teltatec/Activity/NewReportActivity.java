/*
 * Asks how the app is being used and what the user is looking for, restores earlier answers from
 * the current report, and stores new ones before opening the report input screen. Both answers are
 * kept as integers in Global.report.use and Global.report.iam.
 */
package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.R;

public class NewReportActivity extends BaseActivity
{
    @BindView( R.id.rgUse )
    RadioGroup rgUse;
    
    @BindView( R.id.rgIam )
    RadioGroup rgIam;
    
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_new_report );
        ButterKnife.bind( this );
        
        setupActionBar();
        setTitle( "NEW REPORT" );
        
        Global.report = Global.getCurrentReport();
        // A saved answer is restored as a child index of its group, while onNext stores the
        // button's tag, so each tag must equal its button's position. Negative values leave the
        // group unchecked.
        if( Global.report.use >= 0 )
        {
            RadioButton rb = (RadioButton) rgUse.getChildAt( Global.report.use );
            rb.setChecked( true );
        }
        
        if( Global.report.iam >= 0 )
        {
            RadioButton rb = (RadioButton) rgIam.getChildAt( Global.report.iam );
            rb.setChecked( true );
        }
    }
    
    
    public void onNext( View view )
    {
        int id = rgUse.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, which stops here with a
        // prompt.
        if( id < 0 )
        {
            Toast.makeText( this, "Please tell us - How are you using Creek Critters today?", Toast.LENGTH_LONG ).show();
            return;
        }
        RadioButton rb = findViewById( id );
        // The tag must be a numeric string, such as "2", or parseInt throws.
        Global.report.use = Integer.parseInt( (String) rb.getTag() );
        
        
        id = rgIam.getCheckedRadioButtonId();
        if( id < 0 )
        {
            Toast.makeText( this, "Please tell us - What you are looking for?", Toast.LENGTH_LONG ).show();
            return;
        }
        rb = findViewById( id );
        Global.report.iam = Integer.parseInt( (String) rb.getTag() );
        // A stream name equal to the sIam[2] label is cleared unless the new answer is 2.
        if( Global.report.iam != 2 && Global.report.streamname.equalsIgnoreCase( Report.sIam[2] ) )
        {
            Global.report.streamname = "";
        }
        
        Global.saveCurrentReport( Global.report );
        
        Intent intent = new Intent( this, NewReportInputActivity.class );
        startActivity( intent );
    }
}
