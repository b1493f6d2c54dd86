package com.mivorio.dev518376.app530762;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of both screens: content view, toolbar and Up, the detail toolbar style, analytics on
 * start and stop, and the banner reload when the screen comes back.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's theme, as IdResolver gives it, belongs to a theme family by its
     * resource name.
     */
    public static class ThemeHelper {
        public boolean isTheme(Activity activity, String family) {
            int themeId = IdResolver.resolveId(activity);
            return themeId != 0 && activity.getResources().getResourceEntryName(themeId)
                    .toLowerCase(Locale.ROOT).contains(family);
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** The detail toolbar style; the app's toolbar has no background image. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when the screen comes back to the foreground, to load its banner again. */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        setContentView();
        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray colors = obtainStyledAttributes(new int[] { R.attr.colorPrimaryDark });
            getWindow().setStatusBarColor(colors.getColor(0, 0));
            colors.recycle();
        }
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            if (isParentReachable() && getParentClassName() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /** The first class in getParentClassNamesArray() that is not this screen, or null. */
    private String getParentClassName() {
        for (String className : getParentClassNamesArray()) {
            if (!className.equals(getClass().getName())) {
                return className;
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parent = getParentClassName();
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent intent = new Intent().setClassName(this, parent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsHelper.onActivityStart(this, getActivityTitleForAnalytics());
        GoogleAnalyticsHelper.sendScreenName(getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsHelper.onActivityStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onDelayedAdLoad();
    }
}
