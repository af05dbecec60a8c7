/*
 * Gives subclasses shared screen behaviour. A subclass must call setupActionBar for the arrow to
 * appear. onOptionsItemSelected then turns a tap on that arrow into finish(). showAlert and
 * hideKeyboard stand alone and need no setup.
 */
package com.teltatec.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of every screen: the action bar's up button, a plain alert, and hiding the soft
 * keyboard.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the up button; tapping it closes the screen.
     */
    void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home id is handled here; any other item goes to the superclass, so menus a
        // subclass adds still reach their own handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no view focused, the decor view's window token is used so the keyboard is still
        // hidden for this window.
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
