/*
 * Builds a scrollable settings page whose controls read their starting values from the shared
 * Settings helper and write each user change straight back to it. The constructor stacks every
 * section top to bottom into one vertical layout inside a ScrollView: a header from getHeader, one
 * control, then a divider from getLineView. Several handlers also raise the static hasChanging
 * flag, and the theme and auto-rotate switches recreate the hosting activity so the new values are
 * read again when the page is rebuilt. A row of four link buttons at the bottom hands off to
 * email, the store, rating and sharing through intents.
 */
package com.bratenix.dictionarylibrary.Settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.IStaticSources;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.ImageButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.ColorDialog;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.BillingHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;
import com.bratenix.eflatoolkit.widget.NumericBox;

import java.util.ArrayList;

/**
 * A settings page panel; all of its views are created once in the constructor and none are added
 * or removed afterwards.
 */
public class SettingsPagePanel extends PagePanel {

  private final Context mContext;
  private final IStaticSources mStaticSources;
  private final ScrollView mScrollView;
  private final LinearLayout mLinearLayout;

  /**
   * Created on the first tap of the theme color button and reused on later taps, so its selection
   * listener is attached only once.
   */
  private ThemeColorDialog mThemeColorDialog;
  
  /**
   * Shared across instances and only ever set to true in this class, never cleared. It is raised
   * by the theme, random word, random phrase, auto question, auto rotate, menu style and theme
   * color handlers. Font, speech, language, test count and widget color changes do not raise it.
   */
  public static boolean hasChanging = false;

  /**
   * Views are added in the order they appear on screen. The content layout's margins must be set
   * before the first getLineView call, because that method reads them to size each divider.
   */
  public SettingsPagePanel(Activity activity, String pageName, IStaticSources staticSources) {
    super(activity, pageName);
    
    mContext = activity.getApplicationContext();
    mStaticSources = staticSources;

    final int pixels10Dpi = PixelHelper.getPixels(mContext, 10);

    // INVISIBLE hides the bar but still keeps the space it takes in the layout, unlike GONE.
    getApplicationBar().setVisibility(View.INVISIBLE);

    // scrollview
    RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mScrollView = new ScrollView(mContext);
    mScrollView.setLayoutParams(scrollParam);

    getContentPanel().addView(mScrollView);

    // linear layout
    FrameLayout.LayoutParams llParam = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The left and right margins are 20 dp each, and getLineView subtracts them from the screen
    // width.
    llParam.setMargins(pixels10Dpi * 2, 0, pixels10Dpi * 2, 0);

    mLinearLayout = new LinearLayout(mContext);
    mLinearLayout.setOrientation(LinearLayout.VERTICAL);
    mLinearLayout.setLayoutParams(llParam);

    mScrollView.addView(mLinearLayout);

    // font size
    mLinearLayout.addView(getHeader(LocalizingHelper.getNativeString(mContext, "fontSize")));

    SeekBar seekBar = new SeekBar(mContext);
    seekBar.setMax(20);
    // The bar covers font sizes 10 to 30, and progress is the font size minus 10. For example,
    // size 18 shows as progress 8, and dragging to 12 stores size 22.
    seekBar.setProgress((int) Settings.getFontSize() - 10);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are written back, so setting progress from code never
        // stores a value.
        if (fromUser) {
          Settings.setFontSize(progress + 10);
        }
      }
    });
    mLinearLayout.addView(seekBar);

    mLinearLayout.addView(getLineView());

    // Speech rate
    mLinearLayout.addView(getHeader("Speech rate"));
    SeekBar sbSpeechRate = new SeekBar(mContext);
    sbSpeechRate.setMax(15);
    // Maps speech rates 0.5 to 2.0 onto progress 0 to 15. A rate of 1.0 becomes 10 - 5 = 5. The
    // int cast truncates, so 1.25 becomes 12 - 5 = 7, which reads back as 1.2.
    sbSpeechRate.setProgress((int) (Settings.getSpeechRate() * 10) - 5);
    sbSpeechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Called only when the drag ends, so it runs once, after onProgressChanged has already put
        // the last value into Settings.
        MediaPlayerHelper.updateSpeechRate();
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          // The inverse of the mapping above: progress 5 gives (5 + 5) / 10 = 1.0, and progress 15
          // gives 2.0.
          Settings.setSpeechRate((progress + 5) / 10f);
        }
      }
    });
    mLinearLayout.addView(sbSpeechRate);

    mLinearLayout.addView(getLineView());

    // Speech Pitch
    mLinearLayout.addView(getHeader("Speech intonation"));
    SeekBar sbSpeechPitch = new SeekBar(mContext);
    sbSpeechPitch.setMax(10);
    // Maps pitches 0.2 to 2.2 onto progress 0 to 10. A pitch of 1.0 becomes 5 - 1 = 4, which (4 +
    // 1) / 5 turns back into 1.0.
    sbSpeechPitch.setProgress((int) (Settings.getSpeechPitch() * 5) - 1);
    sbSpeechPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // As with the rate bar, this runs once per drag, after the final pitch has been stored.
        MediaPlayerHelper.updateSpeechPitch();
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          Settings.setSpeechPitch((progress + 1) / 5f);
        }
      }
    });
    mLinearLayout.addView(sbSpeechPitch);

    mLinearLayout.addView(getLineView());

    // TTS Settings
    mLinearLayout.addView(getHeader("TTS Engine Settings"));

    Button btnTtsSettings = new Button(mContext);
    btnTtsSettings.setText("TTS Settings");
    btnTtsSettings.setTextColor(Settings.getFontColor());
    btnTtsSettings.setTextSize(18);
    btnTtsSettings.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
    btnTtsSettings.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent();
          // Opens the system text-to-speech settings screen through its action string. NEW_TASK is
          // set on the launch intent.
          intent.setAction("com.android.settings.TTS_SETTINGS");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          mActivity.startActivity(intent);
        } catch (Exception ex) {
          // Any failure to start the screen, such as no activity handling the action, shows a
          // message dialog instead of crashing.
          MessageDialog.display(getAsView(), "Opps!", "TTS settings cannot open.");
        }
      }
    });
    mLinearLayout.addView(btnTtsSettings);

    mLinearLayout.addView(getLineView());

    // Light theme
    mLinearLayout.addView(getHeader(LocalizingHelper.getNativeString(mContext, "lightTheme")));

    Switch themeSwitch = new Switch(mContext);
    themeSwitch.setChecked(Settings.isLightTheme());
    themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The theme is stored before recreate(), so the rebuilt activity and this panel's colors
        // pick up the new value.
        Settings.setIsLightTheme(isChecked);
        hasChanging = true;
        mActivity.recreate();
      }
    });

    mLinearLayout.addView(themeSwitch);

    mLinearLayout.addView(getLineView());

    // Show random word
    mLinearLayout.addView(getHeader("Show random word"));

    Switch rndWordSwitch = new Switch(mContext);
    // The random word setting is an int, where 1 means on and any other value means off.
    rndWordSwitch.setChecked(Settings.getRandomWordStatu() == 1);
    rndWordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Settings.setRandomWordStatu(isChecked ? 1 : 0);
        hasChanging = true;
      }
    });
    mLinearLayout.addView(rndWordSwitch);

    mLinearLayout.addView(getLineView());

    // The random phrase switch and its divider exist only when MainMenu.HASPHRASES is true.
    if (MainMenu.HASPHRASES) {
      // Show random phrase
      mLinearLayout.addView(getHeader("Show random phrase"));

      Switch rndPhraseSwitch = new Switch(mContext);
      rndPhraseSwitch.setChecked(Settings.getRandomPhraseStatu() == 1);
      rndPhraseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          Settings.setRandomPhraseStatu(isChecked ? 1 : 0);
          hasChanging = true;
        }
      });
      mLinearLayout.addView(rndPhraseSwitch);

      mLinearLayout.addView(getLineView());
    }

    // auto question changing
    mLinearLayout.addView(getHeader("Auto question changing"));

    Switch autoQuestionSwitch = new Switch(mContext);
    autoQuestionSwitch.setChecked(Settings.isAutoQuestionChanging());
    autoQuestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Settings.setIsAutoQuestionChanging(isChecked);
        hasChanging = true;
      }
    });

    mLinearLayout.addView(autoQuestionSwitch);

    mLinearLayout.addView(getLineView());

    // auto rotate
    mLinearLayout.addView(getHeader("Auto rotate"));

    Switch autoRotate = new Switch(mContext);
    autoRotate.setChecked(Settings.isAutoRotate());
    autoRotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Settings.setIsAutoRotate(isChecked);
        hasChanging = true;
        // As with the theme switch, the activity is recreated after the setting is stored so the
        // new rotation behavior takes effect.
        mActivity.recreate();
      }
    });

    mLinearLayout.addView(autoRotate);

    mLinearLayout.addView(getLineView());

    // native language
    mLinearLayout.addView(getHeader("Your Language"));

    Spinner nativeLangSpinner = new Spinner(mContext);
    nativeLangSpinner.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));

    // The adapter shows the two languages through their toString, with lang1 at position 0 and
    // lang2 at position 1.
    ArrayList<Language> langs = new ArrayList<Language>();
    langs.add(mStaticSources.getLang1());
    langs.add(mStaticSources.getLang2());

    ArrayAdapter<Language> spinnerAdapter = new ArrayAdapter<Language>(mContext,
        android.R.layout.simple_spinner_dropdown_item, langs);

    nativeLangSpinner.setAdapter(spinnerAdapter);

    // Compares references, not codes. Any native language object that is not the same instance as
    // lang1 selects position 1.
    if (mStaticSources.getLang1() == mStaticSources.getNativeLang())
      nativeLangSpinner.setSelection(0);
    else
      nativeLangSpinner.setSelection(1);

    nativeLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners also report their initial selection, so this writes the current choice once
        // when the page is laid out, as well as on user picks.
        Settings.setString("nativeLangCode",
            ((Language) parent.getAdapter().getItem(position)).getCode());
        // The chosen code goes both to Settings and to the static sources object, so the rest of
        // the app sees the change without reloading.
        mStaticSources.setNativeLang(((Language) parent.getAdapter().getItem(position)).getCode());

        // The selected view can be null or not a TextView. This check styles the shown item in the
        // font color at 22 sp only when it is a TextView.
        if (view instanceof TextView) {
          ((TextView) view).setTextColor(Settings.getFontColor());
          ((TextView) view).setTextSize(22f);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    mLinearLayout.addView(nativeLangSpinner);

    mLinearLayout.addView(getLineView());
    
    // Menu mode
    mLinearLayout.addView(getHeader("Menu Style"));
    
    Spinner menuModeSpinner = new Spinner(mContext);
    menuModeSpinner.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
    
    ArrayAdapter<String> menuSpinnerAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, MainMenu.MENU_MODES);
    menuModeSpinner.setAdapter(menuSpinnerAdapter);
    
    // The menu style is stored as an index into MainMenu.MENU_MODES, with 0 as the default.
    int indexofMode = Settings.getInt("MainMenuMode", 0);
    
    // A stored index past the end of the list falls back to the first mode. For example, a saved 3
    // with three modes selects 0.
    if (indexofMode >= MainMenu.MENU_MODES.length) indexofMode = 0;
    
    menuModeSpinner.setSelection(indexofMode);
    menuModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The stored index is the adapter position, so it matches MENU_MODES order.
        Settings.setInt("MainMenuMode", position);
        hasChanging = true;

        if (view instanceof TextView) {
          ((TextView) view).setTextColor(Settings.getFontColor());
          ((TextView) view).setTextSize(22f);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    
    mLinearLayout.addView(menuModeSpinner);
    
    mLinearLayout.addView(getLineView());
    
    // Test question count
    mLinearLayout.addView(getHeader("Test question count"));
    
    NumericBox numericBox = new NumericBox(mContext);
    numericBox.setOrientation(LinearLayout.HORIZONTAL);
    // The box limits test lengths to 10 through 50 questions. Each change is stored immediately,
    // with no other side effect.
    numericBox.setMinValue(10);
    numericBox.setMaxValue(50);
    numericBox.setValue(Settings.getTestQuestionsCount());
    numericBox.setOnValueChangedListener(new NumericBox.OnValueChangedListener() {

      @Override
      public void onValueChanged(int oldVal, int newVal) {
        Settings.setTestQuestionsCount(newVal);
      }
    });
    
    mLinearLayout.addView(numericBox);
    
    mLinearLayout.addView(getLineView());

    // theme color
    mLinearLayout.addView(getHeader(LocalizingHelper.getNativeString(mContext, "themeColor")));

    final Button btnThemeColor = new Button(mContext);
    // The button face itself shows the current theme color and is repainted whenever a new one is
    // chosen.
    btnThemeColor.setBackgroundColor(Settings.getThemeColor());
    btnThemeColor.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Lazy creation keeps one dialog for the panel's lifetime. Later taps only show it again
        // over the content panel.
        if (mThemeColorDialog == null) {
          mThemeColorDialog = new ThemeColorDialog(mContext);
          mThemeColorDialog.setOnSelectedListener(new ThemeColorDialog.OnSelectedListener() {

            @Override
            public void onSelected(ThemeColorDialog dialog, int color) {
              // Stores the color, repaints the button to match and flags the change in one step.
              Settings.setThemeColor(color);
              btnThemeColor.setBackgroundColor(color);
              hasChanging = true;
            }
          });
        }

        mThemeColorDialog.show(getContentPanel());
      }
    });

    btnThemeColor.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Shrinks the button to 93 percent and fades it to 90 percent alpha, following the touch
        // event.
        AnimationHelper.scaleXY(btnThemeColor, event, 0.93f, 0.93f);
        AnimationHelper.alpha(btnThemeColor, event, 0.90f);
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // press animation.
        return false;
      }
    });
    mLinearLayout.addView(btnThemeColor);

    mLinearLayout.addView(getLineView());

    // widget back color
    mLinearLayout.addView(getHeader("Widget Back Color"));

    final Button btnWidgetBackColor = new Button(mContext);
    // The default here must match the one used when the dialog opens, so the button and the dialog
    // start from the same color.
    btnWidgetBackColor.setBackgroundColor(Settings.getInt("widgetBackColor",
        Color.argb(255, 55, 66, 71)));
    btnWidgetBackColor.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A new dialog is built on every tap, unlike the theme color dialog, and it opens on the
        // currently stored widget color.
        final ColorDialog backColorDialog = new ColorDialog(mContext);
        backColorDialog.setOnColorChangedListener(new ColorDialog.OnColorChangedListener() {
          @Override
          public void onChanged(ColorDialog dialog, int color) {
            // Stored under its own key and not flagged in hasChanging.
            Settings.setInt("widgetBackColor", color);
            btnWidgetBackColor.setBackgroundColor(color);
          }
        });
        backColorDialog.show(getContentPanel(), Settings.getInt("widgetBackColor",
            Color.argb(255, 55, 66, 71)));
      }
    });

    btnWidgetBackColor.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        AnimationHelper.scaleXY(btnWidgetBackColor, event, 0.93f, 0.93f);
        AnimationHelper.alpha(btnWidgetBackColor, event, 0.90f);
        return false;
      }
    });

    mLinearLayout.addView(btnWidgetBackColor);

    mLinearLayout.addView(getLineView());

    // widget text color
    mLinearLayout.addView(getHeader("Widget Text Color"));

    final Button btnWidgetTextColor = new Button(mContext);
    // Defaults to opaque white, both here and when the dialog opens.
    btnWidgetTextColor.setBackgroundColor(Settings.getInt("widgetTextColor",
        Color.argb(255, 255, 255, 255)));
    btnWidgetTextColor.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        final ColorDialog textColorDialog = new ColorDialog(mContext);
        textColorDialog.setOnColorChangedListener(new ColorDialog.OnColorChangedListener() {
          @Override
          public void onChanged(ColorDialog dialog, int color) {
            Settings.setInt("widgetTextColor", color);
            btnWidgetTextColor.setBackgroundColor(color);
          }
        });
        textColorDialog.show(getContentPanel(), Settings.getInt("widgetTextColor",
            Color.argb(255, 255, 255, 255)));
      }
    });

    btnWidgetTextColor.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        AnimationHelper.scaleXY(btnWidgetTextColor, event, 0.93f, 0.93f);
        AnimationHelper.alpha(btnWidgetTextColor, event, 0.90f);
        return false;
      }
    });

    mLinearLayout.addView(btnWidgetTextColor);

    mLinearLayout.addView(getLineView());

    // The upgrade section appears only for non-premium users, and it is decided once, when the
    // panel is built.
    if (!Settings.isPremium()) {
      // Premium
      mLinearLayout.addView(getHeader("Premium Upgrade"));

      // Makes sure a BillingHelper instance exists before the click handler below calls
      // getConstant on it.
      if(BillingHelper.getConstant() == null)
        new BillingHelper(mActivity);
      
      IconicTextButton btnRemoveAds = new IconicTextButton(mContext);
      btnRemoveAds.setSymbol(Symbols.Like);
      btnRemoveAds.setText("Remove Ads");
      btnRemoveAds.setTextSize(19f);
      // Sets a green face with white text, and the pressed state swaps to green text on the page
      // background color.
      btnRemoveAds.setBackground(Color.argb(255, 0, 178, 0));
      btnRemoveAds.setTextColor(Color.argb(255, 255, 255, 255));
      btnRemoveAds.setPressedForeground(Color.argb(255, 0, 178, 0));
      btnRemoveAds.setPressedBackground(Settings.getBackColor());
      btnRemoveAds.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Goes through the shared BillingHelper instance rather than keeping a local reference.
          BillingHelper.getConstant().showPurchaseScreen(mActivity);
        }
      });

      mLinearLayout.addView(btnRemoveAds);
      mLinearLayout.addView(getLineView());
    }

    // social buttons
    LinearLayout.LayoutParams socialBtnParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // All four link buttons share this one params object. With weight 1 each and a weight sum of
    // 4, each button gets a quarter of the row.
    socialBtnParams.weight = 1;
    socialBtnParams.setMargins(pixels10Dpi, 0, pixels10Dpi, 0);

    ImageButton btnSupport = new ImageButton(mContext);
    btnSupport.setImageSource(R.drawable.support);
    btnSupport.setText("Support");
    btnSupport.setLayoutParams(socialBtnParams);
    btnSupport.setTextSize(12f);
    btnSupport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          // A mailto SENDTO intent limits the chooser to email apps, and the app's localized name
          // becomes the subject.
          Intent intentMail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
              "support@mail.example", null));
          intentMail.putExtra(Intent.EXTRA_SUBJECT,
              LocalizingHelper.getNativeString(mContext, "app_name"));
          // Any failure here, such as no app handling the intent, is ignored without feedback.
          mActivity.startActivity(Intent.createChooser(intentMail, "Send email..."));
        } catch (Exception ex) {
        }
      }
    });

    ImageButton btnPlayStore = new ImageButton(mContext);
    btnPlayStore.setImageSource(R.drawable.googleplay);
    btnPlayStore.setText("Our apps");
    btnPlayStore.setLayoutParams(socialBtnParams);
    btnPlayStore.setTextSize(12f);
    btnPlayStore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          // Opens the developer's store listing in whatever app handles the web link. Failures are
          // ignored.
          mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper")));
        } catch (Exception ex) {
        }
      }
    });

    ImageButton btnRate = new ImageButton(mContext);
    btnRate.setImageSource(R.drawable.bluestar);
    btnRate.setText("Rate app");
    btnRate.setLayoutParams(socialBtnParams);
    btnRate.setTextSize(12f);
    btnRate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The market scheme targets the store app directly, using this app's own package name.
          activity.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
          ToastDialog.show(getAsView(), "No Play Store installed on device", Symbols.Exclamation);
        }
      }
    });

    ImageButton btnShare = new ImageButton(mContext);
    btnShare.setImageSource(R.drawable.share);
    btnShare.setText("Share app");
    btnShare.setLayoutParams(socialBtnParams);
    btnShare.setTextSize(12f);
    btnShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          // The shared text is the app name, a newline, then the store web link built from the
          // package name.
          String shareText = LocalizingHelper.getNativeString(mContext, "app_name");
          shareText = shareText + "\n";
          shareText = shareText + ("https://play.google.com/store/apps/details?id="
              + mContext.getPackageName());

          Intent sendIntent = new Intent();
          sendIntent.setAction(Intent.ACTION_SEND);
          sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
          // The plain text type plus a chooser lets the user pick any app that accepts shared
          // text.
          sendIntent.setType("text/plain");
          mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
        } catch (Exception ex) {
        }

      }
    });

    LinearLayout.LayoutParams socialParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // These margins are raw pixels, not dp, so the gap around the row varies with screen density.
    socialParams.setMargins(0, 40, 0, 30);
    socialParams.gravity = Gravity.CENTER_HORIZONTAL;

    LinearLayout socialLayout = new LinearLayout(mContext);
    socialLayout.setOrientation(LinearLayout.HORIZONTAL);
    socialLayout.setWeightSum(4f);
    socialLayout.setLayoutParams(socialParams);

    socialLayout.addView(btnSupport);
    socialLayout.addView(btnPlayStore);
    socialLayout.addView(btnRate);
    socialLayout.addView(btnShare);

    mLinearLayout.addView(socialLayout);

  }

  /**
   * Builds one section title in the current font color at 80 percent opacity. Its margins are raw
   * pixels, unlike the dp-based spacing elsewhere.
   */
  private TextView getHeader(String header) {
    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvParams.setMargins(10, 20, 0, 10);

    TextView tv = new TextView(mContext);
    tv.setTextSize(18);
    tv.setAlpha(0.8f);
    tv.setText(header);
    tv.setTextColor(Settings.getFontColor());
    tv.setLayoutParams(tvParams);

    return tv;
  }

  /**
   * Builds a divider that spans the visible content width. Because it reads mLinearLayout's layout
   * params, it must be called only after those params are set in the constructor.
   */
  private LineView getLineView() {
    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lineParams.height = PixelHelper.getPixels(mContext, 3);
    // screen width minus the horizontal margins of the content layout
    lineParams.width = mContext.getResources().getDisplayMetrics().widthPixels
        - (((ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams) mLinearLayout
            .getLayoutParams()).rightMargin);
    lineParams.setMargins(0, 5, 0, 5);

    LineView lineView = new LineView(mContext);
    lineView.setColor(ColorHelper.getAlphaColor(150, Settings.getFontColor()));
    lineView.setStrokeWidth(PixelHelper.getPixels(mContext, 2));
    // The line runs from (0,0) to (width,0), a horizontal stroke 2 dp thick drawn in the font
    // color at alpha 150.
    lineView.setCoordinate(new Coordinate(0, 0, lineParams.width, 0));
    lineView.setLayoutParams(lineParams);

    return lineView;
  }
}
