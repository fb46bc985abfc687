/*
 * Builds the launcher screen in code, with no layout resource: a scroll view that holds a
 * RandomViewer above a MainMenu. Menu taps go to onButtonClickListener, which starts AppsActivity
 * with the tapped page's id, so the ids MainMenu reports are the ones AppsActivity switches on.
 * onCreate prepares the same shared statics as AppsActivity, starts the training database install
 * on first run and may show a rating prompt. onRestart refreshes the views when the settings page
 * has flagged a change.
 */
package com.bratenix.litengfree;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.RandomViewer;
import com.bratenix.dictionarylibrary.Settings.SettingsPagePanel;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.RateAsker;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class MainActivity extends AppCompatActivity {
    private RelativeLayout mMainContent;
    private ScrollView mScrollView;
    private RelativeLayout mContentLayout;
    private RandomViewer mRandomViewer;
    private MainMenu mMainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.install(getApplicationContext());
        // The launch is counted before checkRate runs at the end of onCreate, so RateAsker.canAsk
        // includes this launch when it decides.
        RateAsker.addRunningCount();
        if(!Settings.isAutoRotate()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setBackgroundColor(Settings.getBackColor());
        mMainContent = new RelativeLayout(getApplicationContext());
        // mMainContent is set as content first; it holds the scroll view and is later the anchor
        // for the rating prompt.
        setContentView(mMainContent);

        setStatusBarColor();
        // This is the same lazy creation as in AppsActivity; language1 and language2 must exist
        // before RandomViewer and MainMenu are built below.
        if(StaticSources.constant == null) new StaticSources(getApplicationContext());
        PagePanel.mAdsDataFace = StaticSources.constant;

        MediaPlayerHelper.install(getApplicationContext(), StaticSources.constant.language1.getCulture());
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mScrollView = new ScrollView(getApplicationContext());
        mScrollView.setLayoutParams(scrollViewParams);
        mMainContent.addView(mScrollView);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 40-pixel bottom margin leaves space under the menu at the end of the scroll.
        contentLayoutParams.setMargins(0, 0, 0, 40);
        mContentLayout = new RelativeLayout(getApplicationContext());
        mContentLayout.setLayoutParams(contentLayoutParams);
        mScrollView.addView(mContentLayout);

        RelativeLayout.LayoutParams randomViewerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRandomViewer = new RandomViewer(getApplicationContext(), StaticSources.constant.language1, StaticSources.constant.language2);
        // A generated id lets mainMenuParams place the menu BELOW this view, because a
        // RelativeLayout rule can only refer to a view that has an id.
        mRandomViewer.setId(View.generateViewId());
        mRandomViewer.setLayoutParams(randomViewerParams);
        mContentLayout.addView(mRandomViewer);

        RelativeLayout.LayoutParams mainMenuParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mainMenuParams.setMargins(15, 0, 15, 0);
        mainMenuParams.addRule(RelativeLayout.BELOW, mRandomViewer.getId());

        // The first flag is true only when language1's code is exactly "en", which the codes set
        // in StaticSources always satisfy.
        mMainMenu = new MainMenu(getApplicationContext(), "en".equals(StaticSources.constant.language1.getCode()), true);

        mMainMenu.setLayoutParams(mainMenuParams);
        mMainMenu.setOnButtonClickListener(onButtonClickListener);

        mContentLayout.addView(mMainMenu);
        // On first run the dialog is set not to hide by itself, shown over the scroll view and
        // passed to installTrainingDB together with the context.
        if(!Settings.isTrainingDBInstalled()){
            MessageDialog md = MessageDialog.getToastBox(getApplicationContext(), "Please wait for installing database", "It takes about 30 seconds.\nWhen the database is installed, this dialog box will be closed.\nThis is an offline process.");
            md.setCanAutoHide(false);
            md.show(mScrollView);
            TrainingDBHelper.installTrainingDB(getApplicationContext(), md);
        }
        checkRate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // hasChanging is a static flag shared with the settings page; clearing it here means the
        // colors, data and menu refresh once per set of changes, when the user comes back to this
        // screen.
        if(SettingsPagePanel.hasChanging) {
            SettingsPagePanel.hasChanging = false;
            mRandomViewer.updateColor();
            mRandomViewer.updateData();
            getWindow().getDecorView().setBackgroundColor(Settings.getBackColor());
            mMainMenu.update();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(){
        // setStatusBarColor exists only from Lollipop, and the translucent flag must be cleared
        // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for the color to show; the bar uses the
        // theme color with its saturation shifted by -0.11.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.11f));
        }
    }

    /**
     * The page id is passed on unchanged under the "pageId" key that AppsActivity reads.
     */
    private MainMenu.OnButtonClickListener onButtonClickListener = new MainMenu.OnButtonClickListener() {
        @Override
        public void onClick(int pageId) {
            Intent intent = new Intent(getApplicationContext(), AppsActivity.class);
            intent.putExtra("pageId", pageId);
            startActivity(intent);
        }
    };

    private void checkRate(){
        // The prompt is anchored to the root layout rather than the scroll view.
        if(RateAsker.canAsk()) {
            RateAsker rateAsker = new RateAsker(this);
            rateAsker.ask(mMainContent);
        }
    }

}
