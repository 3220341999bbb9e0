/*
 * Gives every screen one onCreate sequence: apply the detail theme overrides, create, let the
 * subclass set its layout, colour the status bar, install the toolbar, enable Up, and then start
 * ad initialisation, whose callback runs onDelayedAdLoad. Subclasses override the hooks to choose
 * which steps apply, and the defaults switch each option off. Up returns to the first class named
 * by getParentClassNamesArray, which NavigationHelper resolves.
 */
package com.mivorio.dev733677.app831342;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import org.standin.ads.BannerView;

/**
 * Base of the app's screens. Subclasses give their layout and say whether they have a toolbar,
 * are detail screens and can go Up to a parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Finds the parent screen that Up returns to.
     */
    public static class NavigationHelper {

        /**
         * Ignores style, so the result is true exactly when parentClass resolves a class.
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            return parentClass(activity) != null;
        }

        /**
         * Returns null when there are no names or when the first name cannot be loaded, so callers
         * can fall back instead of failing; names after the first are never read.
         */
        static Class<?> parentClass(MivorioActivity activity) {
            String[] classNames = activity.getParentClassNamesArray();
            if (classNames == null || classNames.length == 0) {
                return null;
            }
            try {
                return Class.forName(classNames[0]);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected boolean isParentReachable() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Called once the ad network is ready, after the screen was created.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overrides are applied to the theme before super.onCreate and before any view is
        // inflated, so the views built from the layout pick them up.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window exists; the toolbar lookup below needs the
        // layout that this call sets.
        setContentView();
        // Window.setStatusBarColor exists only from Lollipop (API 21), hence the version check.
        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        ActionBar actionBar = getSupportActionBar();
        // Without a toolbar and with no window action bar this is null, and no Up arrow is shown.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The callback is skipped while the screen is finishing, so no banner is placed into a
        // screen that is being torn down.
        BannerView.initialize(this, new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Clear-top together with single-top brings back an existing parent instance instead
            // of stacking a new one, and finish closes this screen; with no resolvable parent, the
            // item falls through to the default handling.
            Class<?> parent = NavigationHelper.parentClass(this);
            if (parent != null) {
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
