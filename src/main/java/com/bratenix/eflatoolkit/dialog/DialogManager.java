/*
 * Base for overlay dialogs. A full-size clickable RelativeLayout is added into a high ancestor of
 * an anchor view by show() and removed by hide(). After each change the status listener gets the
 * new open state. Subclasses put their content into getMainContent(). On attach, a cancelable
 * dialog hooks the back key onto the currently focused view, or onto a hidden EditText if nothing
 * is focused. A back key release then goes to onBackPressed, which hides the dialog when auto-hide
 * is allowed.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

public abstract class DialogManager implements DialogPanelBase {
	
	private final Context mContext;
	private final RelativeLayout mMainContent;
	
	/**
	 * Default scrim is a translucent grey that covers whatever lies beneath the dialog.
	 */
	private int mBackBackgroundColor = Color.argb(100, 110, 110, 110);
	
	private EditText mFocusView;
	private FlatButton mCloseButton;
	
	private boolean mIsOpened = false;
	
	private boolean mIsCancelable = true;
	private boolean mCanAutoHide = true;
	
	public int getBackBackgroundColor() {
		return mBackBackgroundColor;
	}
	
	public void setBackBackgroundColor(int color) {
		this.mBackBackgroundColor = color;
		// Applied at once, so the scrim can be changed while the dialog is open.
		mMainContent.setBackgroundColor(color);
	}
	
	protected RelativeLayout getMainContent() {
		return mMainContent;
	}
	
	protected Context getContext() {
		return mContext;
	}
	
	public boolean isOpened() {
		return mIsOpened;
	}
	
	public boolean isCancelable() {
		return mIsCancelable;
	}
	
	public void setCancelable(boolean isCancelable) {
		this.mIsCancelable = isCancelable;
	}
	
	public void setCanAutoHide(boolean canAutoHide) {
		this.mCanAutoHide = canAutoHide;
	}
	
	private OnDialogStatuChangedListener mOnDialogStatuChangedListener;
	
	public void setOnDialogStatuChangedListener(OnDialogStatuChangedListener onDialogStatuChangedListener) {
		mOnDialogStatuChangedListener = onDialogStatuChangedListener;
	}
	
	/**
	 * The button is created once and reused. The parent check stops repeated calls from adding it
	 * twice, since addView throws for a view that already has a parent.
	 */
	public void addCloseButton() {
		if (mCloseButton == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			mCloseButton = new FlatButton(mContext);
			mCloseButton.setSymbol(Symbols.CancelSharp);
			mCloseButton.setSize(PixelHelper.getPixels(mContext, 50f));
			mCloseButton.setLayoutParams(params);
			mCloseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hide();
				}
			});
		}
		if (mCloseButton.getParent() == null)
			mMainContent.addView(mCloseButton);
	}
	
	public void show(View anchorView) {
		// Both flags are checked, so a second show() leaves the open dialog as it is.
		if (mIsOpened || mMainContent.getParent() != null)
			return;
		
		ViewGroup containerParent = findSuitableParent(anchorView);
		// With no usable ancestor the dialog is silently not shown: mIsOpened stays false and no
		// status callback fires.
		if (containerParent == null)
			return;
		
		containerParent.addView(mMainContent);	
		mIsOpened = true;	
		
		onOpenChanged();
	}
	
	public void hide() {
		if (!mIsOpened || mMainContent.getParent() == null)
			return;

		ViewGroup parent = (ViewGroup) mMainContent.getParent();
		parent.removeView(mMainContent);
		mIsOpened = false;
		
		onOpenChanged();
	}
	
	public DialogManager(Context context) {
		mContext = context;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		mMainContent = new RelativeLayout(context);
		mMainContent.setBackgroundColor(mBackBackgroundColor);
		mMainContent.setLayoutParams(layoutParams);
		// Being clickable makes the overlay consume touches, so views underneath get no taps while
		// it is open.
		mMainContent.setClickable(true);
		
		mMainContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View view) {
				// mIsCancelable is read when the dialog is attached, and read again on each key
				// event. Setting it to true after attaching installs no listener.
				if (mIsCancelable) {
					ViewGroup actualParent = (ViewGroup) mMainContent.getParent();
					// The search covers only the ancestor that received the dialog.
					// setOnKeyListener replaces any key listener the focused view already had.
					View focusedView = findFocusedView(actualParent);
					if (focusedView == null)
						focusedView = DialogManager.this.addFocusView();
					if (focusedView != null)
						focusedView.setOnKeyListener(new View.OnKeyListener() {
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								// The dialog reacts once per release of the back key.
								if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
									// Returning true consumes the back key only when the dialog is
									// open and cancelable; otherwise the key passes on.
									if (mIsOpened && mIsCancelable) {
										DialogManager.this.onBackPressed(DialogManager.this);
										return true;
									} else {
										return false;
									}
								} else {
									return false;
								}
							}
						});
					
				}
			}
			
			public void onViewDetachedFromWindow(View view) {
				
			}
		});
	}
	
	/**
	 * Walks up from the view and remembers the last ViewGroup it passes. It stops at a parent
	 * whose toString contains "ContentFrameLayout" or at a parent that is not a View. Example: a
	 * Button inside a LinearLayout inside the content frame gives that LinearLayout. A non-group
	 * view placed directly in the frame gives null.
	 */
	public static ViewGroup findSuitableParent(View view) {
		ViewGroup fallback = view instanceof ViewGroup ? (ViewGroup) view : null;
		// climb to the highest view group below the activity's content frame
		while (view != null) {
			ViewParent parent = view.getParent();
			view = parent instanceof View ? (View) parent : null;
			if (view == null || view.toString().contains("ContentFrameLayout"))
				break;
			if (view instanceof ViewGroup)
				fallback = (ViewGroup) view;
		}
		return fallback;
	}

	/**
	 * Follows getFocusedChild downward and returns the deepest view reached. This may be a
	 * ViewGroup with no focused child; the result is null if parent is null or has no focused
	 * child.
	 */
	public static View findFocusedView(ViewGroup parent) {
		View ref = null;
		while ((parent != null) && (parent.getFocusedChild() != null)) {
			ref = parent.getFocusedChild();
			if (ref instanceof ViewGroup) {
				parent = (ViewGroup) ref;
			}
			else {
				parent = null;
			}
		}
		return ref;
	}
	
	/**
	 * Depth-first search for the first child that has something focusable, is in touch mode and
	 * accepts requestFocus. Its requestFocus call also moves focus as a side effect.
	 */
	public static View findFocusableView(ViewGroup viewGroup) {
	    View found = null;
	    for (int i = 0; i < viewGroup.getChildCount(); i++) {
	      View child = viewGroup.getChildAt(i);
	      if ((child.hasFocusable()) && (child.isInTouchMode()) && (child.requestFocus())) {
	        found = child;
	      } else if ((child instanceof ViewGroup)) {
	        View result = findFocusableView((ViewGroup)child);
	        if (result != null) {
	        	found = result;
	        }
	      }
	      if (found != null) {
	    	  break;
	      }
	    }
	    return found;
	  }
	
	/**
	 * The 1x1, nearly transparent EditText is built once. It is inserted at index 0, behind the
	 * dialog content, and then focused so that key events reach its listener.
	 */
	private View addFocusView() {
		if (mFocusView == null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.width = 1;
			params.height = 1;
			mFocusView = new EditText(mContext);
			mFocusView.setLayoutParams(params);
			mFocusView.setAlpha(0.01f);
		}
			
		if (mFocusView.getParent() == null)
			mMainContent.addView(mFocusView, 0);
		
		mFocusView.requestFocus();
		
		return mFocusView;
	}
	
	/**
	 * Subclasses may override this; by default the dialog hides only when auto-hide is enabled.
	 */
	protected void onBackPressed(DialogManager sender) {
		if (mCanAutoHide) {
			hide();
		}
	}
	
	private void onOpenChanged() {
		if (mOnDialogStatuChangedListener != null)
			mOnDialogStatuChangedListener.changed(this, mIsOpened);		
	}
}
