/*
 * Shows a report's location on a Google map with a draggable marker and posts the report, with the
 * chosen position, to the server's CritterSurveyFromMobile endpoint. onCreate picks a starting
 * position and a report. With a report UID extra it works on that saved report in mapping mode;
 * otherwise it works on the current report. setupMap places the marker once both the map and a
 * position exist, and it runs again from onResume, onMapReady and a permission grant. Dragging the
 * marker rewrites lat and lng, which the next, finish and back handlers copy into the report.
 * Reports that cannot be sent go on the unsubmitted list kept by Global.
 */
package com.teltatec.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.GPSTracker;
import com.teltatec.Helper.Global;
import com.teltatec.Helper.NetworkUtil;
import com.teltatec.Helper.PermissionUtils;
import com.teltatec.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map callback and the PermissionUtils grant interface, so both the asynchronous
 * map load and the location permission result lead back to setupMap.
 */
public class MapActivity extends BaseActivity implements OnMapReadyCallback,PermissionUtils.PermissionGrantInterface
{
    /**
     * Log tag used by setupMap and by the request callbacks.
     */
    String TAG = "MAP";
    private GoogleMap googleMap;
    /**
     * Current marker position. setupMap treats 0 in either coordinate as no position, so a point
     * exactly on the equator or the prime meridian is replaced by a GPS fix.
     */
    private double lat = 0, lng = 0;
    /**
     * The report being located: a saved report looked up by UID in mapping mode, otherwise the
     * same object as Global.report.
     */
    private Report report;
    
    /**
     * Last alert built by showNoInternetDialog or showSettingsDialog; each call overwrites it.
     */
    private AlertDialog mDialog;
    /**
     * Close-report dialog built in onCreate. onNext shows it outside mapping mode, and onFinish
     * and onBack dismiss it.
     */
    Dialog dialog;
    /**
     * Recreated on every setupMap call and stopped at the end of that call.
     */
    GPSTracker gps_tracker;
    
    
    /**
     * True when the screen was opened with a report UID. It makes onNext choose submitMapReport
     * over the close dialog, and makes the no-internet dialog's OK close the screen.
     */
    private boolean bFromMapping = false;
    
    /**
     * Only fine location is requested, although both submit methods also accept a coarse location
     * grant.
     */
    private String requiredPermissions[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private List<String> requestedPermissionList;
    /**
     * Returns true when PermissionUtils returns an empty list. The list is kept because
     * onRequestPermissionsResult passes it back to PermissionUtils.
     */
    public boolean checkAndRequestPermissions(){
        requestedPermissionList = PermissionUtils.checkAndRequestPermissions(this,requiredPermissions);
        return requestedPermissionList.isEmpty();
    }
    
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_map );
        
        setupActionBar();
        setTitle( "SHOW LOCATION" );
        
        // Global's saved position is taken first and any non-zero value there wins; for example,
        // 0,0 from Global with a report stored at 45.5,-122.6 starts the map at 45.5,-122.6.
        Pair<Double, Double> latlng = Global.getlatLng();
        lat = latlng.first;
        lng = latlng.second;
        
        // use Report saved GPS
        if( lat == 0 && lng == 0 && (Global.report.lat != 0 || Global.report.lng != 0) )
        {
            lat = Global.report.lat;
            lng = Global.report.lng;
        }
        
        // A UID extra means mapping mode on a stored report; an unknown UID closes the screen
        // before the map or the dialog is set up.
        String uid = getIntent().getStringExtra( Global.kReportUID );
        if( Global.hasString(uid) )
        {
            report = Global.getReportFromUID( uid );
            bFromMapping = true;
            
            if( report == null )
            {
                Toast.makeText( this,"Invalid Report",Toast.LENGTH_LONG ).show();
                finish();
                return;
            }
        }
        else
        {
            // Without a UID the current report is edited and published as Global.report, so report
            // and Global.report are the same object here; this is why onFinish and onBack can set
            // coordinates on report and then save Global.report.
            report = Global.getCurrentReport();
            Global.report = report;
            bFromMapping = false;
        }
    
        // The map loads asynchronously and onMapReady receives it later, so googleMap stays null
        // until then.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById( R.id.mapView );
        mapFragment.getMapAsync( this );
    
        // Missing network only produces a warning here; each submit method checks again and queues
        // the report when offline.
        if( !NetworkUtil.checkInternetConnection( MapActivity.this ) )
        {
            showNoInternetDialog( "No network detected." );
        }
        
        dialog = new Dialog(this);
        dialog.setContentView( R.layout.layout_close_report );
    
        // The boolean result is not used here; the outcome arrives through the PermissionUtils
        // callbacks at the end of the class.
        checkAndRequestPermissions();

    }
    
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, for example after the user returns from system settings; before
        // onMapReady has run it only logs.
        setupMap();
    }
    
    
    @Override
    public void onMapReady( GoogleMap googleMap )
    {
        // Stored for setupMap, which skips all map work while this field is null.
        this.googleMap = googleMap;
        setupMap();
    }
    
    
    /**
     * In mapping mode this saves the dragged position into the stored report and sends it straight
     * away; otherwise it lets the user choose, through the close dialog, between finishing and
     * going back.
     */
    public void onNext( View view )
    {
        if( bFromMapping )
        {
            report.lat = lat;
            report.lng = lng;
            
            Global.saveReport( report );
    
            submitMapReport();
        }
        else
        {
            dialog.show();
        }
    }
    
    
    /**
     * Marks the current report closed, saves it, adds it to the report list, stores the position
     * and sends it with ClosedAndSubmitted true, then opens the thanks screen without waiting for
     * the reply.
     */
    public void onFinish( View view )
    {
        Global.report.isClosed = true;
        report.lat = lat;
        report.lng = lng;
        
        Global.saveCurrentReport( Global.report );
        Global.addReportToList( Global.report );
        
        saveNewLocation();
        
        submitReport( true );
        
        dialog.dismiss();
        goNext( true );
    }
    
    
    /**
     * Keeps the report open: saves the position and the report, sends it with ClosedAndSubmitted
     * false and returns to the root identify node.
     */
    public void onBack( View view )
    {
        report.lat = lat;
        report.lng = lng;
        saveNewLocation();
        
        Global.saveCurrentReport( Global.report );
        
        submitReport( false );
        
        dialog.dismiss();
        goNext( false );
    }
    
    
    /**
     * Sends Global.report in the background, so the reply or error arrives after goNext has
     * already started the next screen. When offline, or with neither fine nor coarse location
     * granted, the uid is only queued as unsubmitted.
     */
    void submitReport( boolean closedAndSubmitted )
    {
        Global.report.lat = lat;
        Global.report.lng = lng;
        
        if( !NetworkUtil.checkInternetConnection( this ) || (
        ActivityCompat.checkSelfPermission( this,Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( this,Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) )
        {
            Global.addToUnsubmitted( Global.report.uid );
            return;
        }
    
        // The uid leaves the unsubmitted list as soon as the request is built; an error puts it
        // back.
        String uid = Global.report.uid;
        Global.removeFromUnsubmitted( uid );
        
        
        String url = Global.baseURL+"/CritterSurveyFromMobile";
        
        // The app's queue is shared, and its cache is cleared so a cached reply is never reused.
        RequestQueue requestQueue = Global.getRequestQueue();
        requestQueue.getCache().clear();
        
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("CritterSurveyImportName", Global.report.streamname);
            jsonBody.put("email", Global.report.email);
            jsonBody.put("CritterIDs", Global.report.getCritterString());
            // Id is added only after an earlier reply has stored one.
            if( Global.hasString( Global.report.id ) )
            {
                jsonBody.put( "Id", Global.report.id );
            }
            jsonBody.put("SensitivityScore", String.valueOf(Global.report.value));
            jsonBody.put("Site", Global.report.streamname);
            
            // Coordinates are left out while both are 0, so an unknown position is not sent as
            // 0,0.
            if( Global.report.lat != 0 || Global.report.lng != 0 )
            {
                jsonBody.put( "SurveyLat", String.valueOf( Global.report.lat ) );
                jsonBody.put( "SurveyLng", String.valueOf( Global.report.lng ) );
            }
            jsonBody.put("Under18", Global.report.bUnder18);
            jsonBody.put( "SurveyorName",Global.report.firstName + " " + Global.report.lastName );
            jsonBody.put( "SurveyDateTimeLocal",Report.dateToString( Global.report.date ) );
            jsonBody.put( "SurveyDateTimeUTC",Report.dateToStringUTC( Global.report.date ) );
            jsonBody.put( "SurveyorFirstName",Global.report.firstName);
            jsonBody.put( "SurveyorLastName",Global.report.lastName);
            jsonBody.put( "OS",Report.deviceOSString());
            jsonBody.put( "Version",Report.versionString());
            jsonBody.put( "DeviceId",Report.deviceID());
    
            // use and iam index the label arrays and must be in range; NewReportActivity stores
            // them from the radio buttons' tags.
            jsonBody.put( "HowUsing",Report.sUse[Global.report.use]);
            jsonBody.put( "LookingFor",Report.sIam[Global.report.iam]);
            jsonBody.put( "GroupYoureWith",Global.report.group);
            jsonBody.put( "TeamSize",Global.report.people);
            jsonBody.put( "LocationWasMapped",true);
            jsonBody.put( "ClosedAndSubmitted",closedAndSubmitted);
            jsonBody.put( "DoNotMap",Global.report.donotmap);
            
            // Serialized once, so getBody returns the same bytes each time Volley asks for them.
            final String requestBody = jsonBody.toString();
            
            
            StringRequest stringRequest = new StringRequest( Request.Method.POST,url,new Response.Listener<String>()
            {
                @Override
                public void onResponse( String response )
                {
                    Log.d( TAG,"Response: "+response );
                    
                    // An empty body, which parseNetworkResponse also produces when there is no
                    // response, is reported as already up to date.
                    if( response.length() == 0 )
                    {
                        Toast.makeText( MapActivity.this,"Already up-to-date",Toast.LENGTH_LONG ).show();
                    }
                    else
                    {
                        // For example, a reply ending in Created:"57" splits on the colon into two
                        // parts, and removing the quotes from the second part gives id 57. A reply
                        // containing more than one colon leaves the id unchanged.
                        if( response.contains( "New CritterSurveyFromMobile Created" ) || response.contains( "CritterSurveyFromMobile Updated" ) )
                        {
                            String arr[] = response.split( ":" );
                            
                            if( arr.length == 2 )
                            {
                                Global.report.id = arr[1].replace( "\"","" );
                                Global.saveCurrentReport( Global.report );
                            }
                        }
                    }
                }
            },new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse( VolleyError error )
                {
                    // Puts the uid back on the unsubmitted list it left when the request was
                    // built.
                    Global.addToUnsubmitted( uid );
                    Toast.makeText( MapActivity.this,"Network Error",Toast.LENGTH_LONG ).show();
                }
            } )
            {
                @Override
                public byte[] getBody()
                {
                    return requestBody.getBytes( StandardCharsets.UTF_8 );
                }
                
                
                @Override
                protected Response<String> parseNetworkResponse( NetworkResponse response )
                {
                    String responseString = "";
                    if( response != null )
                    {
                        responseString = new String( response.data );
                    }
                    return Response.success( responseString,HttpHeaderParser.parseCacheHeaders( response ) );
                }
                
                
                @Override
                public String getBodyContentType()
                {
                    return "application/json; charset=utf-8";
                }
            };
            
            
            requestQueue.add( stringRequest );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Mapping-mode send of the stored report with ClosedAndSubmitted true, behind a progress
     * overlay. Unlike submitReport, it always sends SurveyLat and SurveyLng and removes the uid
     * from the unsubmitted list only after a reply that carries an id. It closes the screen on an
     * error or on any non-empty reply; an empty reply only shows a toast and leaves the screen
     * open.
     */
    void submitMapReport()
    {
        // When offline or without location permission, the report is queued and the screen closes
        // at once.
        if( !NetworkUtil.checkInternetConnection( this ) || (
        ActivityCompat.checkSelfPermission( this,Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( this,Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) )
        {
            Global.addToUnsubmitted( report.uid );
            finish();
            return;
        }
        
        report.lat = lat;
        report.lng = lng;
        
        // The dimmed overlay is dismissed in both callbacks.
        KProgressHUD hud = KProgressHUD.create( MapActivity.this )
        .setLabel( "Submitting Report" ).setDimAmount( 0.5f ).show();
        
        String url = Global.baseURL+"/CritterSurveyFromMobile";
        
        RequestQueue requestQueue = Global.getRequestQueue();
        requestQueue.getCache().clear();
        
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("CritterSurveyImportName", report.streamname);
            jsonBody.put("email", report.email);
            jsonBody.put("CritterIDs", report.getCritterString());
            if( Global.hasString( report.id) )
            {
                jsonBody.put( "Id", report.id );
            }
            
            
            jsonBody.put("SensitivityScore", String.valueOf(report.value));
            jsonBody.put("Site", report.streamname);
            
            jsonBody.put( "SurveyLat", String.valueOf( report.lat ) );
            jsonBody.put( "SurveyLng", String.valueOf( report.lng ) );
            
            jsonBody.put("Under18", report.bUnder18);
            jsonBody.put( "SurveyorName",report.firstName + " " + report.lastName );
            jsonBody.put( "SurveyDateTimeLocal",Report.dateToString( report.date ) );
            jsonBody.put( "SurveyDateTimeUTC",Report.dateToStringUTC( report.date ) );
            jsonBody.put( "SurveyorFirstName",report.firstName);
            jsonBody.put( "SurveyorLastName",report.lastName);
            
            jsonBody.put( "OS",Report.deviceOSString());
            jsonBody.put( "Version",Report.versionString());
            
            jsonBody.put( "HowUsing",Report.sUse[report.use]);
            jsonBody.put( "LookingFor",Report.sIam[report.iam]);
            jsonBody.put( "GroupYoureWith",report.group);
            jsonBody.put( "TeamSize",report.people);
            
            jsonBody.put( "LocationWasMapped",true);
            jsonBody.put( "ClosedAndSubmitted",true);
            jsonBody.put( "DoNotMap",report.donotmap);
            
            final String requestBody = jsonBody.toString();
            
            
            StringRequest stringRequest = new StringRequest( Request.Method.POST,url,new Response.Listener<String>()
            {
                @Override
                public void onResponse( String response )
                {
                    Log.d( TAG,"Response: "+response );
    
                    hud.dismiss();
                    if( response.length() == 0 )
                    {
                        Toast.makeText( MapActivity.this,"Already up-to-date",Toast.LENGTH_LONG ).show();
                    }
                    else
                    {
                        if( response.contains( "New CritterSurveyFromMobile Created" ) || response.contains( "CritterSurveyFromMobile Updated" ) )
                        {
                            String arr[] = response.split( ":" );
    
                            if( arr.length == 2 )
                            {
                                report.id = arr[1].replace( "\"","" );
                                Global.saveReport( report );
                                
                                // This is the only place where a mapping-mode report leaves the
                                // unsubmitted list.
                                Global.removeFromUnsubmitted( report.uid );
                            }
                        }
                        finish();
                    }
                }
            },new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse( VolleyError error )
                {
                    hud.dismiss();
                    Toast.makeText( MapActivity.this,"Network Error",Toast.LENGTH_LONG ).show();
                    // The unsubmitted list is not changed on this error path.
                    finish();
                }
            } )
            {
                @Override
                public byte[] getBody()
                {
                    return requestBody.getBytes( StandardCharsets.UTF_8 );
                }
                
                
                @Override
                protected Response<String> parseNetworkResponse( NetworkResponse response )
                {
                    String responseString = "";
                    if( response != null )
                    {
                        responseString = new String( response.data );
                    }
                    return Response.success( responseString,HttpHeaderParser.parseCacheHeaders( response ) );
                }
                
                
                @Override
                public String getBodyContentType()
                {
                    return "application/json; charset=utf-8";
                }
            };
            
            
            requestQueue.add( stringRequest );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * true opens the thanks screen and clears activities above an existing instance of it; false
     * opens the root node of the identify tree under its title.
     */
    void goNext( boolean toThanks )
    {
        if( toThanks )
        {
            Intent intent = new Intent( this,ThanksActivity.class );
            // setFlags replaces all flags, and addFlags then adds the second one, so both flags
            // end up set.
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            intent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
            startActivity( intent );
        }
        else
        {
            Intent intent = new Intent( this,NodeActivity.class );
            intent.putExtra( Global.kNodeTitle,getString( R.string.title_activity_identify ) );
            intent.putExtra( Global.kNodeIndex,Global.nRootNodeIndex );
            startActivity( intent );
        }
    }
    
    
    private void saveNewLocation()
    {
        // Stores both coordinates as decimal strings in the two report preference keys; for
        // example, 45.5 becomes "45.5".
        Global.writeIntoPreferences( new String[]{Global.PREF_REPORT_LAT,Global.PREF_REPORT_LNG},new String[]{lat+"",lng+""} );
    }
    
    
    /**
     * Places the marker only once the map is ready. With no usable position and GPS off, it hides
     * the map, shows the no-GPS text and offers the settings screen.
     */
    void setupMap()
    {
        gps_tracker = new GPSTracker( this );
        
        if( googleMap == null )
        {
            Log.d( TAG,"## --> google map not initialised." );
        }
        else
        {
            Log.d( TAG,"## --> google map initialised." );
            // Either coordinate at 0 triggers a fresh GPS read; when there is no fix, both are
            // reset to 0 so the next check sees no position.
            if( lat == 0 || lng == 0 )
            {
                if( gps_tracker.getLocation() != null )
                {
                    lat = gps_tracker.getLatitude();
                    lng = gps_tracker.getLongitude();
                }
                else
                {
                    lat = 0;
                    lng = 0;
                }
            }
            
            // With no position but GPS on, the map is left as it is and nothing else is shown.
            if( lat == 0 || lng == 0 )
            {
                if( !gps_tracker.isGPSEnabled )
                {
                    findViewById( R.id.txtNoGPS ).setVisibility( View.VISIBLE );
                    Fragment mFragment = getFragmentManager().findFragmentById( R.id.mapView );
                    // The fragment is hidden rather than removed, so a later setupMap call can
                    // show it again.
                    getFragmentManager().beginTransaction().hide( mFragment ).commit();
                    showSettingsDialog();
                }
            }
            else
            {
                findViewById( R.id.txtNoGPS ).setVisibility( View.INVISIBLE );
                Fragment mFragment = getFragmentManager().findFragmentById( R.id.mapView );
                getFragmentManager().beginTransaction().show( mFragment ).commit();
                
                // An anchor of (0, 1) pins the bottom-left corner of the marker icon to the
                // position. Zoom 16 is street level. The earlier marker goes first.
                googleMap.clear();
                googleMap.addMarker( new MarkerOptions().anchor( 0.0f,1.0f ).position( new LatLng( lat,lng ) ).draggable( true ) );
                googleMap.moveCamera( CameraUpdateFactory.newLatLngZoom( new LatLng( lat,lng ),16 ) );
                // The listener is replaced on every call, and only the drag end does any work.
                googleMap.setOnMarkerDragListener( new GoogleMap.OnMarkerDragListener()
                {
                    @Override
                    public void onMarkerDragStart( Marker marker )
                    {
                    }
                    
                    
                    @Override
                    public void onMarkerDrag( Marker marker )
                    {
                    }
                    
                    
                    @Override
                    public void onMarkerDragEnd( Marker marker )
                    {
                        // The dropped position becomes lat and lng, which the next, finish and
                        // back handlers then store in the report.
                        lat = marker.getPosition().latitude;
                        lng = marker.getPosition().longitude;
                    }
                } );
            }
        }
        
        // GPS updates stop after every call, which is why the next call builds a new tracker.
        gps_tracker.stopUsingGPS();
    }
    
    
    /**
     * Also shown, with its own cause, when permission is denied or GPS is refused. In mapping mode,
     * OK closes the screen, since there is nothing to submit.
     */
    private void showNoInternetDialog( String cause )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( MapActivity.this );
        
        builder.setMessage( cause + " We will prompt you for the location later." );
        builder.setCancelable( false );
        
        builder.setPositiveButton( "OK",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog,int which )
            {
                dialog.dismiss();
                
                if( bFromMapping )
                {
                    finish();
                }
            }
        } );
        
        builder.setCancelable( false );
        mDialog = builder.create();
        mDialog.show();
    }
    
    
    /**
     * Yes opens the system location settings and closes this screen; No falls back to the
     * no-location message.
     */
    private void showSettingsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( MapActivity.this );
        builder.setTitle( "Turn On GPS" );
        
        builder.setMessage( "Your GPS seems to be disabled, do you want to enable it?" );
        builder.setCancelable( false );
        
        builder.setPositiveButton( "Yes",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog,int which )
            {
                startActivityForResult( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ), 1 );
                finish();
            }
        } );
        
        builder.setNegativeButton( "No",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog,int which )
            {
                dialog.dismiss();
                // The no-location message also closes the screen in mapping mode.
                showNoInternetDialog( "No location detected." );
            }
        } );
        
        
        mDialog = builder.create();
        mDialog.show();
    }
    
    /**
     * Permission was granted, so placing the marker is tried again with a GPS read.
     */
    @Override
    public void doSomethingOnPermissionGrant() {
        setupMap();
    }

    @Override
    public void doSomethingOnPermissionPermanentlyDenied() {
        showSettingsDialog();
    }

    @Override
    public void doSomethingOnPermissionDenied() {
        showNoInternetDialog( "No location detected." );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestedPermissionList, requiredPermissions, requestCode, grantResults);
    }
}
