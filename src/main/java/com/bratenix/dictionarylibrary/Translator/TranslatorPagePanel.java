/*
 * Builds one translator page: a language-direction button above a scrolling area that holds a text
 * input with a clear button and a vertical panel of result views, plus app bar actions. Text
 * reaches the input by typing, by speech, or by sending a result back. From there translate()
 * hands it to TranslateDownloader, whose completion listener calls setResult to parse the JSON and
 * rebuild the result panel. mLastTranslate is shared between setResult and the save action. The
 * translate, listen and save items are switched on and off by text edits, direction changes,
 * clicks and finished downloads.
 */
package com.bratenix.dictionarylibrary.Translator;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Histories.HistoriesManager;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.SpeechDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.lang.reflect.Field;

public class TranslatorPagePanel extends PagePanel {
	private final Context mContext;
	private final EditText mTxtView;
	private final LanguagesButton languagesButton;
	private final FlatButton btnRemove;
	private final LinearLayout resultPanel;
	private final TranslateDownloader mTranslateDownloader;
	/**
	 * Created on the first permitted speech tap and reused afterwards, so its result listener is
	 * attached only once.
	 */
	private SpeechDialog mSpeechDialog;
	/**
	 * Latest parsed result. It is written by setResult, including null when parsing yields
	 * nothing, and read by the save action; save is enabled only while it is non-null.
	 */
	private Translate mLastTranslate;

	/**
	 * Everything else reads the current direction back through getFromLanguage and getToLanguage,
	 * so the button is the single holder of the language pair.
	 */
	private void setLanguages(Language fromLang, Language toLang) {
		languagesButton.setFromLanguage(fromLang);
		languagesButton.setToLanguage(toLang);
	}

	public TranslatorPagePanel(Activity activity, String pageName,
			Language fromLang, Language toLang) {
		super(activity, pageName);
		// Views and system services are built on the application context, while clipboard,
		// activity starts, permissions and focus go through mActivity.
		mContext = activity.getApplicationContext();

		RelativeLayout.LayoutParams langBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		langBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		languagesButton = new LanguagesButton(mContext);
		// A generated id is required because the scroll view's BELOW rule anchors to it; without
		// an id the scroll view would not be placed under the button.
		languagesButton.setId(View.generateViewId());
		languagesButton.setLayoutParams(langBtnParams);

		RelativeLayout mainLayout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams btnRemoveParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnRemoveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnRemoveParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnRemoveParams.setMargins(0, 0, 0, 0);

		btnRemove = new FlatButton(mContext);
		btnRemove.setSymbol(Symbols.Remove);
		btnRemove.setLayoutParams(btnRemoveParams);
		btnRemove.setSize(PixelHelper.getPixels(mContext, 36.0F));
		btnRemove.setPressedBackground(Color.argb(0, 0, 0, 0));
		btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));

		RelativeLayout.LayoutParams txtViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 36dp right margin matches btnRemove's size, so the text field does not run under the
		// clear button pinned at the top right.
		txtViewParams.setMargins(PixelHelper.getPixels(mContext, 10.0F), 0, PixelHelper.getPixels(mContext, 36.0F), 0);
		txtViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		mTxtView = new EditText(mContext);
		mTxtView.setLayoutParams(txtViewParams);
		// The result panel's BELOW rule refers to this id to sit under the input.
		mTxtView.setId(View.generateViewId());
		mTxtView.setTextColor(Settings.getFontColor());
		mTxtView.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
		mTxtView.setHighlightColor(ColorHelper.getAlphaColor(180, Settings.getThemeColor()));
		mTxtView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		// Clearing the cursor drawable makes the cursor follow the text colour
		try {
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(mTxtView, 0);
		} catch (Exception e) {
		}

		RelativeLayout.LayoutParams resultPanelParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		resultPanelParams.addRule(RelativeLayout.BELOW, mTxtView.getId());

		resultPanel = new LinearLayout(mContext);
		resultPanel.setOrientation(LinearLayout.VERTICAL);
		resultPanel.setLayoutParams(resultPanelParams);

		mainLayout.addView(mTxtView);
		mainLayout.addView(btnRemove);
		mainLayout.addView(resultPanel);

		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollViewParams.addRule(RelativeLayout.BELOW, languagesButton.getId());

		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.addView(mainLayout);

		// The languages button is added before the scroll view, which its layout rule places below
		// it.
		getContentPanel().addView(languagesButton);
		getContentPanel().addView(scrollView);
		
		getApplicationBar().addButton(Symbols.Translate, "Translate", "translate");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Microphone, LocalizingHelper.getNativeString(mContext, "speech"), "speech");
		getApplicationBar().addButton(Symbols.Save, LocalizingHelper.getNativeString(mContext, "save"), "save");
		getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");
		
        getApplicationBar().addMenuItem(Symbols.Save, "Saved Translations", "saved");

		getApplicationBar().setOnAppBarItemClickListener(appBarItemClickListener);
		// The input starts empty, so translate and listen begin disabled until afterTextChanged
		// sees text; save waits for a parsed result.
		getApplicationBar().getItem("translate").setEnabled(false);
		getApplicationBar().getItem("listen").setEnabled(false);
		getApplicationBar().getItem("save").setEnabled(false);

		mTranslateDownloader = new TranslateDownloader(mContext);
		mTranslateDownloader.setDownloadCompletedListener(onDownloadCompletedListener);

		// Returning false lets touches still reach the result views' buttons; only ACTION_DOWN
		// hides the keyboard.
		resultPanel.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							hideSoftKeyboard();
						}
						return false;
					}
				});
		languagesButton.setDirectionChangedListener(langsBtnDirectionChanged);

		mTxtView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Input is limited to 400 characters
				if (s.length() > 400) {
					// setText here fires afterTextChanged again with exactly 400 characters, which
					// then takes the else branch and updates the buttons. For example, pasting 450
					// characters keeps the first 400, puts the cursor at 400, and the second pass
					// enables translate.
					mTxtView.setText(s.subSequence(0, 400));
					mTxtView.setSelection(400);
				} else {
					getApplicationBar().getItem("translate").setEnabled(mTxtView.getText().length() != 0);
					// Listen needs both non-empty text and a source language that
					// MediaPlayerHelper reports as supported.
					getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(languagesButton.getFromLanguage().getCode()) && mTxtView.getText().length() > 0);
				}
			}
		});

		setLanguages(fromLang, toLang);

		btnRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTxtView.setText("");
			}
		});

		loadInterstitialAd();
	}

	private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
		@Override
		public void onChanged(Language fromLang, Language toLang) {
			// Support for listening depends on the source language, so a direction swap re-checks
			// the listen item even though the text is unchanged.
			getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(fromLang.getCode()) && mTxtView.getText().length() > 0);
		}
	};

	private OnButtonClickListener buttonClickedListener = new OnButtonClickListener() {
				@Override
				public void onClick(View clickedView, FlatButton sender,
						ButtonStates buttonState) {
					// The clicked view is cast to TextViewer before any null check, so only a null
					// view is skipped and any other view type throws here.
					TextViewer tv = (TextViewer) clickedView;
					if (tv != null) {
						if (buttonState == ButtonStates.Copy) {
			                final ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			                ClipData clip = ClipData.newPlainText("translation", tv.getText());
			                clipboard.setPrimaryClip(clip);
							ToastDialog.show(getAsView(), "Copied to clipboard : " + tv.getText(), Symbols.Copy);
						} else if (buttonState == ButtonStates.Spech) {
				            MediaPlayerHelper.speak(getContentPanel(), tv.getText(), tv.getSourceLanguage().getCulture());
						} else if (buttonState == ButtonStates.Share) {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.putExtra(Intent.EXTRA_TEXT,
									tv.getText());
							sendIntent.setType("text/plain");
							mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
						} else if (buttonState == ButtonStates.Translate) {
							// Sends a result back as new input. The direction is changed using the
							// viewer's source language code, the text is copied in with the cursor
							// at its end, and it is translated again.
							languagesButton.changeDirection(tv.getSourceLanguage().getCode());
							mTxtView.setText(tv.getText());
                            mTxtView.setSelection(tv.getText().length());
							translate();
						}
					}
				}
			};

	private void translate() {
		// Empty input starts no download, so setResult is not reached either.
		if (mTxtView.getText().length() > 0) {
			mTranslateDownloader.downloadTranslate(mTxtView.getText()
					.toString(), languagesButton.getFromLanguage(),
					languagesButton.getToLanguage());
		}
	}

	private void setResult(DownloadResult downloadResult) {
		// Old results are cleared first, and translate is re-enabled here to undo the disable
		// applied when it was clicked.
		resultPanel.removeAllViews();
		getApplicationBar().getItem("translate").setEnabled(true);

		// On an error only a dialog is shown; mLastTranslate and the save item keep their previous
		// state.
		if (downloadResult != null && downloadResult.getError() != null) {
			MessageDialog.display(getContentPanel(), "Error!", downloadResult
					.getError().toString());
		} else {
			try {
				// Any exception from parsing or view building is caught below and shown as a
				// dialog instead of the results.
				Translate translate = JsonHelper.readTranslate(downloadResult
						.getJson(), downloadResult.getFromLanguage(),
						downloadResult.getToLanguage());

				mLastTranslate = translate;
				getApplicationBar().getItem("save").setEnabled(mLastTranslate != null);

				if (translate != null) {
					// The 20dp top margin is converted once and reused for every result view.
					int pixels20dip = PixelHelper.getPixels(mContext, 20.0F);
					for (int i = 0; i < translate.getTranslations().size(); i++) {
						LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						tvParams.setMargins(0, pixels20dip, 0, 0);
						// The language arguments are passed in reverse order, target before
						// source, because the displayed text is the translation; the final
						// argument 2 is passed unchanged.
						TextViewer tv = new TextViewer(mContext,
								translate.getTranslations().get(i),
								translate.getToLanguage(),
								translate.getFromLanguage(), 2);
						tv.setLayoutParams(tvParams);
						tv.setButtonClickListener(buttonClickedListener);
						resultPanel.addView(tv);
					}
				}
			} catch (Exception e) {
				MessageDialog.display(getContentPanel(), "Error!", e.toString());
			}
		}
	}

	private TranslateDownloader.OnDownloadCompletedListener onDownloadCompletedListener = new TranslateDownloader.OnDownloadCompletedListener() {
		@Override
		public void onCompleted(DownloadResult downloadResult) {
			setResult(downloadResult);
		}
	};

	private void hideSoftKeyboard() {
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (mActivity.getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private OnAppBarItemClickListener appBarItemClickListener = new OnAppBarItemClickListener() {
		@Override
		public void onClick(IApplicationBarItem barItem, String id) {
			if (id.equals("translate")) {
				// Stays disabled until setResult re-enables it, which blocks repeated requests
				// while a download is running.
				barItem.setEnabled(false);
				translate();
			} else if (id.equals("listen")) {

		        if (mTxtView.getText().length() > 0) {
		            MediaPlayerHelper.speak(getContentPanel(), mTxtView.getText().toString(), languagesButton.getFromLanguage().getCulture());
		        }
			} else if (id.equals("changeDirection")) {

				// Swapping direction here fires langsBtnDirectionChanged only if LanguagesButton
				// notifies its listener on this call.
				languagesButton.changeDirection();

			} else if (id.equals("save")) {

		        // Disabled after one tap so the same translation is not saved twice; the next
		        // parsed result turns it back on.
		        barItem.setEnabled(false);
				if (mLastTranslate != null) {
					HistoriesManager.add(mContext, mLastTranslate);
					ToastDialog.show(getAsView(), "Saved : " + mLastTranslate.getFromSentence(), Symbols.Save);
				}
			} else if (id.equals("speech")) {
				// The runtime check applies only from Android M onward; on older versions this
				// branch is skipped and the dialog opens directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				    // When a rationale is due, an explanation dialog is shown in place of the
				    // system prompt. Otherwise the permission is requested with code 1, and the
				    // speech dialog opens only on a later tap once the permission is granted.
				    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO)) {
				        MessageDialog.display(getAsView(), "Ses tanıma servisinin, mikrofonu kullanabilmek için izine ihtiyacı var.", "Lütfen telefon ayarlarına gidin \nUygulamalar->Bu uygulamanın ayarları->İzinler->Mikrofon izni açık");
				    } else {
				        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
				    }
				} else {
					if (mSpeechDialog == null) {
						mSpeechDialog = new SpeechDialog(mActivity);
						mSpeechDialog.setOnResultListener(new SpeechDialog.OnResultListener() {
							@Override
							public void onResult(boolean success, String text) {
								// A successful recognition replaces the input and translates it at
								// once; a failure leaves the input untouched.
								if (success) {
									mTxtView.setText(text);
									translate();
								}
							}
						});
					}
					mSpeechDialog.show(getContentPanel(), languagesButton.getFromLanguage().getCode());
				}
			} else if (id.equals("saved")) {
				// Opens the saved list by starting the same activity class again with
				// MainMenu.HISTORIES as the pageId extra.
				Intent intent = new Intent(mContext, mActivity.getClass());
		        intent.putExtra("pageId", MainMenu.HISTORIES);
		        mActivity.startActivity(intent);
			}
		}
	};
}
