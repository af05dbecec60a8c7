/*
 * Finds the two required radio groups of NewReportActivity in its window's views and assigns them
 * to the activity's fields, clearing them again on unbind.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class NewReportActivity_ViewBinding implements Unbinder
{
    private NewReportActivity target;
    
    public NewReportActivity_ViewBinding( NewReportActivity target )
    {
        this( target,target.getWindow().getDecorView() );
    }
    
    
    public NewReportActivity_ViewBinding( NewReportActivity target,View source )
    {
        this.target = target;
        
        target.rgUse = Utils.findRequiredViewAsType( source,R.id.rgUse,"field 'rgUse'",RadioGroup.class );
        target.rgIam = Utils.findRequiredViewAsType( source,R.id.rgIam,"field 'rgIam'",RadioGroup.class );
    }
    
    
    @Override
    public void unbind()
    {
        NewReportActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;
        
        target.rgUse = null;
        target.rgIam = null;
    }
}
