/*
 * Base screen for dashboard activities. On creation it either hides the action bar or finds which
 * entry of getActivityClasses() matches the concrete subclass, then may load a content ad and
 * always notifies AdHelper. The options menu joins an inflated dashboard menu with a share item.
 * Selection handles share here and passes other items to MenuActionHandler first and then to the
 * superclass. Subclasses set the ad and action bar behaviour through the two abstract methods.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoActivity {

    /**
     * Checked on every onCreate, after the action bar handling, to decide whether AdLoader is
     * asked for a content ad.
     */
    protected abstract boolean shouldShowContentAd();

    /**
     * When true, onCreate hides the support action bar if there is one and skips the
     * activity-class lookup entirely.
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * Position of this class in getActivityClasses(). It stays -1 when the action bar is hidden or
     * when no entry matches.
     */
    int activeIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // The lookup runs only while activeIndex is still -1, so a value already set before
            // onCreate is kept.
            if (activeIndex == -1) {
                // find which of the known activity names this class is
                final String[] activityClasses = getActivityClasses();
                String className = this.getClass().getName();
                // Entries in getActivityClasses() are names relative to the package, so each one
                // gets this prefix before it is compared with the full class name; with package p
                // and entry Home, the class must be p.Home.
                String fullPrefix = this.getPackageName() + ".";
                int pos = -1;
                for (int i = 0, max = activityClasses.length; i < max; ++i) {
                    if (className.equals(fullPrefix + activityClasses[i])) {
                        pos = i;
                        // The first match wins, so if an entry is listed twice the lower index is
                        // used.
                        break;
                    }
                }
                activeIndex = pos;
            }
        }
        // The result of findViewById goes to AdLoader unchecked, so layouts that enable the ad are
        // expected to contain contentAdLayout.
        if (shouldShowContentAd()) {
            AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSize.Placement.CONTENT);
        }
        // This runs whether or not an ad was requested above.
        AdHelper.notifyActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added after the inflated menu. It sits in the action bar when space
        // allows.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        // The framework uses the superclass result to decide whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release background memory
        if (backgroundImage != null) {
            // The image drawable and the background are both cleared and the field is dropped, so
            // after destruction the view no longer keeps a bitmap through this activity.
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Returning true means one step used the item: either the share case, MenuActionHandler,
        // or the superclass as the last fallback.
        switch (item.getItemId()) {
            case R.id.share: {
                // The share intent comes from ShareHelper and is started directly, with no chooser
                // added here.
                startActivity(ShareHelper.createShareIntent(DashboardActivity.this));
                result = true;
                break;
            }
            default: {
                result = false;
                if (!MenuActionHandler.handleOptionsItem(this, item)) {
                    if (super.onOptionsItemSelected(item)) {
                        result = true;
                    }
                } else {
                    result = true;
                }
                break;
            }
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
