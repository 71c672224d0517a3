/*
 * Builds a dialog with a scrolling message, an optional percentage and close, confirm and cancel
 * controls, choosing at runtime between two layouts looked up by resource name. The constructor
 * runs setupViews once. If the first layout resolves, its views are rearranged according to a
 * stored mode value and the screen orientation, and the window is made full-screen and
 * transparent. Otherwise a second layout is shown in a centered wrap-content window. In both
 * paths, confirm and cancel clicks go through the confirmListener and cancelListener fields, which
 * are read at click time. setProgress and setTitle only touch views that the second path assigns.
 */
package app.core.carrier;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import ads.util.display.DensityUtils;
import app.util.Logger2;
import app.util.AppContextHolder;

import java.text.DecimalFormat;

public class MessageDialog extends Dialog {
	public TextView messageView;
	public TextView titleView;
	public TextView progressText;
	public TextView percentText;
	public View confirmButton;
	public View cancelButton;
	public ImageView closeButton;
	public ImageView iconView;
	public ImageView progressIcon;
	/**
	 * Listeners are stored here rather than attached directly, so the button handlers created in
	 * setupViews pick up whatever is set later. A null value means the click is ignored.
	 */
	public View.OnClickListener confirmListener = null;
	public View.OnClickListener cancelListener = null;
	/**
	 * Read from AppContextHolder with a default of 0. A value of 0 or 1 swaps the vertical order
	 * of secondaryLayout and footerLayout; any other value leaves the order the layout file
	 * defines.
	 */
	public int mode;
	public LinearLayout secondaryLayout;
	public LinearLayout contentLayout;
	public LinearLayout footerLayout;
	/**
	 * Resource ids of the two inner layouts, kept in fields because each one is used both to find
	 * its own view and as the anchor that the other view is placed below.
	 */
	public int topLayoutId;
	public int bottomLayoutId;

	/**
	 * All view lookup and wiring happens here, so the fields are populated once construction
	 * returns. paramString must not be null, because setupViews calls length() on it.
	 */
	public MessageDialog(Context paramContext, int paramInt, String paramString) {
		super(paramContext);
		setupViews(paramContext, paramInt, paramString);
	}

	/**
	 * Static accessors used by the anonymous click handlers in the first layout path. Each returns
	 * the field's current value at the moment of the click.
	 */
	public static TextView getMessageView(MessageDialog dialog) {
		return dialog.messageView;
	}

	public static View.OnClickListener getConfirmListener(MessageDialog dialog) {
		return dialog.confirmListener;
	}

	public static View.OnClickListener getCancelListener(MessageDialog dialog) {
		return dialog.cancelListener;
	}

	/**
	 * persentInt is divided by 100 before formatting, so 2550 becomes 25.5 before DecimalFormat
	 * applies its pattern. An empty titleStr leaves the message text untouched. Each resource id
	 * comes from Resources.getIdentifier, which returns 0 when no resource of that name and type
	 * exists.
	 */
	public void setupViews(Context context, int persentInt, String titleStr) {
		Resources resultResources = getContext().getResources();
		String resultPackageName = getContext().getPackageName();
		final int resultId = resultResources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 245),
				Base64DecryptUtils.decrypt(new byte[]{}, 216), resultPackageName);
		mode = AppContextHolder.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 121),
				HexDecryptUtils.decrypt(new byte[]{}, 70), 0);
		String description = HexDecryptUtils.decrypt(new byte[]{}, 124) + mode
				+ Base64DecryptUtils.decrypt(new byte[]{}, 152) + persentInt;
		Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 197), description);
		// A positive id means the primary layout exists; a 0 from getIdentifier sends control to
		// the fallback layout below.
		if (resultId > 0) {
			RelativeLayout.LayoutParams resultRelativeLayoutParams;
			LinearLayout resultLinearLayout;
			RelativeLayout localRelativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(resultId,
					null);
			Resources localMessageResources = getContext().getResources();
			String localMessagePackageName = getContext().getPackageName();
			final int localMessageId = localMessageResources.getIdentifier(
					HexDecryptUtils.decrypt(new byte[]{}, 122),
					HexDecryptUtils.decrypt(new byte[]{}, 16),
					localMessagePackageName);
			Resources localResources4 = getContext().getResources();
			String localPackageName4 = getContext().getPackageName();
			int id4 = localResources4.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 240),
					HexDecryptUtils.decrypt(new byte[]{}, 2), localPackageName4);
			contentLayout = (LinearLayout) localRelativeLayout.findViewById(localMessageId);
			iconView = (ImageView) localRelativeLayout.findViewById(id4);
			Resources localResources5 = getContext().getResources();
			String localPackageName5 = getContext().getPackageName();
			this.messageView = ((TextView) localRelativeLayout.findViewById(localResources5.getIdentifier(Base64DecryptUtils
					.decrypt(new byte[]{}, 43), Base64DecryptUtils
					.decrypt(new byte[]{}, 220),
					localPackageName5)));
			Resources localResources6 = getContext().getResources();
			String localPackageName6 = getContext().getPackageName();
			this.percentText = ((TextView) localRelativeLayout.findViewById(localResources6.getIdentifier(Base64DecryptUtils
					.decrypt(new byte[]{}, 110), HexDecryptUtils
					.decrypt(new byte[]{}, 39), localPackageName6)));
			Resources localResources7 = getContext().getResources();
			String localPackageName7 = getContext().getPackageName();
			this.confirmButton = localRelativeLayout.findViewById(localResources7.getIdentifier(Base64DecryptUtils
					.decrypt(new byte[]{}, 135), Base64DecryptUtils
					.decrypt(new byte[]{}, 217), localPackageName7));
			Resources localResources8 = getContext().getResources();
			String localPackageName8 = getContext().getPackageName();
			this.cancelButton = localRelativeLayout.findViewById(localResources8.getIdentifier(HexDecryptUtils
					.decrypt(new byte[]{}, 115),
					HexDecryptUtils.decrypt(new byte[]{}, 80), localPackageName8));
			Resources localResources9 = getContext().getResources();
			String localPackageName9 = getContext().getPackageName();
			this.closeButton = ((ImageView) localRelativeLayout.findViewById(localResources9.getIdentifier(HexDecryptUtils
					.decrypt(new byte[]{},
							136), Base64DecryptUtils.decrypt(new byte[]{},
							158), localPackageName9)));
			Resources localResources10 = getContext().getResources();
			String localPackageName10 = getContext().getPackageName();
			topLayoutId = localResources10.getIdentifier(
					HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils
							.decrypt(new byte[]{}, 147), localPackageName10);
			Resources localResources11 = getContext().getResources();
			String localPackageName11 = getContext().getPackageName();
			bottomLayoutId = localResources11.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 182),
					HexDecryptUtils.decrypt(new byte[]{}, 76), localPackageName11);
			// findViewById on the inflated root, not on the dialog, because setContentView has not
			// been called yet at this point.
			secondaryLayout = ((LinearLayout) localRelativeLayout.findViewById(topLayoutId));
			footerLayout = ((LinearLayout) localRelativeLayout.findViewById(bottomLayoutId));
			// Rule 3 is RelativeLayout.BELOW. Mode 0 puts footerLayout under secondaryLayout, and
			// mode 1 puts secondaryLayout under footerLayout, each with a 10 dp gap. Width -1 and
			// height -2 are MATCH_PARENT and WRAP_CONTENT.
			if (mode == 0) {
				resultRelativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
				resultRelativeLayoutParams.addRule(3, topLayoutId);
				resultRelativeLayoutParams.topMargin = DensityUtils.dpToPx(context, 10.0F);
				resultLinearLayout = footerLayout;
				resultLinearLayout.setLayoutParams(resultRelativeLayoutParams);
			} else if (mode == 1) {
				resultRelativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
				resultRelativeLayoutParams.addRule(3, bottomLayoutId);
				resultRelativeLayoutParams.topMargin = DensityUtils.dpToPx(context, 10.0F);
				resultLinearLayout = secondaryLayout;
				resultLinearLayout.setLayoutParams(resultRelativeLayoutParams);
			}
			// Zero or negative values leave percentText with its layout text. percentText is
			// null-checked because the lookup may find nothing.
			if (persentInt > 0) {
				String str1 = HexDecryptUtils.decrypt(new byte[]{}, 129);
				DecimalFormat decimalFormat = new DecimalFormat(str1);
				if (percentText != null) {
					String str2 = decimalFormat.format(persentInt / 100.0D)
							+ Base64DecryptUtils.decrypt(new byte[]{}, 215);
					percentText.setText(str2);
				}
			}
			// Horizontal scrolling, an unlimited marquee repeat (-1) and focus together let long
			// text scroll in a single line. The click handler requests focus again after the user
			// taps, so scrolling can resume once focus has moved elsewhere.
			if (titleStr.length() > 0) {
				if (this.messageView != null) {
					this.messageView.setText(titleStr);
					this.messageView.setHorizontallyScrolling(true);
					this.messageView.setMarqueeRepeatLimit(-1);
					this.messageView.setClickable(true);
					this.messageView.setFocusableInTouchMode(true);
					this.messageView.requestFocus();
					this.messageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View paramAnonymoussView) {
							MessageDialog.getMessageView(MessageDialog.this).setClickable(true);
							MessageDialog.getMessageView(MessageDialog.this).setFocusableInTouchMode(true);
							MessageDialog.getMessageView(MessageDialog.this).requestFocus();
						}
					});
				}
			}
			// closeButton, confirmButton and cancelButton are used without a null check, so the
			// primary layout must contain all three. Confirm and cancel delegate to the current
			// listener fields.
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
					MessageDialog.this.dismiss();
				}
			});
			confirmButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
					if (MessageDialog.getConfirmListener(MessageDialog.this) != null) {
						MessageDialog.getConfirmListener(MessageDialog.this).onClick(paramAnonymousView);
					}
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
					if (MessageDialog.getCancelListener(MessageDialog.this) != null) {
						MessageDialog.getCancelListener(MessageDialog.this).onClick(paramAnonymousView);
					}
				}
			});
			// i and j are the display's width and height in pixels. k is a 60 dp strip height and
			// m a 350 dp content size, both converted to pixels through DensityUtils.
			DisplayMetrics localDisplayMetrics2 = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics2);
			int i = localDisplayMetrics2.widthPixels;
			int j = localDisplayMetrics2.heightPixels;
			int k = DensityUtils.dpToPx(getContext(), 60.0F);
			int m = DensityUtils.dpToPx(getContext(), 350.0F);
			String str3 = Base64DecryptUtils.decrypt(new byte[]{}, 13) + m
					+ Base64DecryptUtils.decrypt(new byte[]{}, 155) + i
					+ Base64DecryptUtils.decrypt(new byte[]{}, 201) + j;
			Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 200), str3);
			RelativeLayout.LayoutParams localLayoutParams1;
			// Width greater than height is treated as landscape. m is capped at the screen height
			// so the content fits vertically.
			if (i > j) {
				if (m > j) {
					m = j;
				}
				// Suppose dpToPx maps 60, 350, 10 and 70 dp to 120, 700, 20 and 140 px. Then on a
				// 1920 by 1080 screen the content is 580 by 560 px, centered (rule 13,
				// CENTER_IN_PARENT), with a negative bottom margin of 120 px.
				RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(m - k,
						m - k - DensityUtils.dpToPx(getContext(), 10.0F));
				localLayoutParams2.bottomMargin = (k * -1);
				localLayoutParams2.addRule(13);
				contentLayout.setLayoutParams(localLayoutParams2);
				String str4 = HexDecryptUtils.decrypt(new byte[]{}, 47) + m;
				Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 76), str4);
				String str5 = Base64DecryptUtils.decrypt(new byte[]{},
						231) + k;
				Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 203), str5);
				// The icon strip is m - 2n wide, which is 420 px in the example above, and k tall.
				// It sits above the content (rule 2, ABOVE), centered horizontally (rule 14), and
				// its -34 dp bottom margin pulls it down to overlap the content's top edge.
				int n = DensityUtils.dpToPx(getContext(), 70.0F);
				RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(m - 2 * n, k);
				localLayoutParams3.bottomMargin = DensityUtils.dpToPx(getContext(), -34.0F);
				localLayoutParams3.topMargin = DensityUtils.dpToPx(getContext(), 10.0F);
				localLayoutParams3.addRule(2, localMessageId);
				localLayoutParams3.addRule(14);
				iconView.setLayoutParams(localLayoutParams3);
				int i1 = DensityUtils.dpToPx(getContext(), 40.0F);
				// A 40 dp square close button is placed to the right of the icon (rule 1,
				// RIGHT_OF) and offset 10 dp right and 18 dp down.
				localLayoutParams1 = new RelativeLayout.LayoutParams(i1, i1);
				localLayoutParams1.addRule(1, id4);
				localLayoutParams1.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
				localLayoutParams1.topMargin = DensityUtils.dpToPx(getContext(), 18.0F);
				closeButton.setLayoutParams(localLayoutParams1);
			} else {
				// Portrait case: the content fills the width minus 30 dp on each side and is m
				// tall. The icon strip spans the width minus 70 dp per side and overlaps the
				// content by 22 dp. The close button keeps its layout-file parameters.
				int i2 = DensityUtils.dpToPx(getContext(), 30.0F);
				RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, m);
				localLayoutParams4.rightMargin = i2;
				localLayoutParams4.leftMargin = i2;
				localLayoutParams4.addRule(13);
				contentLayout.setLayoutParams(localLayoutParams4);
				int i3 = DensityUtils.dpToPx(getContext(), 70.0F);
				localLayoutParams1 = new RelativeLayout.LayoutParams(-1, k);
				localLayoutParams1.rightMargin = i3;
				localLayoutParams1.leftMargin = i3;
				localLayoutParams1.bottomMargin = DensityUtils.dpToPx(getContext(), -22.0F);
				localLayoutParams1.addRule(2, localMessageId);
				localLayoutParams1.addRule(14);
				iconView.setLayoutParams(localLayoutParams1);
			}
			// Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
			// because Android rejects feature requests once content has been added.
			requestWindowFeature(1);
			setContentView(localRelativeLayout, new FrameLayout.LayoutParams(-1, -1));
			Window localWindow = getWindow();
			if (localWindow != null) {
				// Flag 2 is FLAG_DIM_BEHIND. Clearing it, along with the zero dim amount,
				// transparent background and MATCH_PARENT layout, makes the dialog window a
				// borderless, undimmed full-screen overlay, so the RelativeLayout positions above
				// decide what is seen.
				localWindow.clearFlags(2);
				localWindow.getDecorView().setPadding(0, 0, 0, 0);
				localWindow.setBackgroundDrawable(new ColorDrawable(0));
				localWindow.setLayout(-1, -1);
				localWindow.setDimAmount(0.0F);
			}

		} else {
			// Fallback path: the window is centered and sized to its content before the second
			// layout is inflated.
			String footerPackage = context.getPackageName();
			Window dialogWindow = getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			dialogWindow.setGravity(Gravity.CENTER);

			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			dialogWindow.setAttributes(lp);
			Resources ru = context.getResources();
			String rP = context.getPackageName();
			int id = ru.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 25),
					Base64DecryptUtils.decrypt(new byte[]{}, 14), rP);
			final ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(id, null);
			TextView title = (TextView) rootView.findViewById(R.id.un7);

			title.setText(HexDecryptUtils.decrypt(new byte[]{},
					148));

			// From here on, views are found through this.findViewById, which only searches content
			// that setContentView has already installed, so this call must come first.
			setContentView(rootView);

			int res = context.getResources()
					.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 190),
							HexDecryptUtils.decrypt(new byte[]{}, 109), footerPackage);
			getWindow().setBackgroundDrawableResource(res);
			// Same percentage formatting as the primary path, with its own pattern and suffix. The
			// target view is looked up by name and may be absent.
			if (persentInt > 0) {
				String str1 = Base64DecryptUtils
						.decrypt(new byte[]{}, 5);
				DecimalFormat decimalFormat = new DecimalFormat(str1);
				int id3 = context.getResources()
						.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 58),
								HexDecryptUtils.decrypt(new byte[]{}, 57), context.getPackageName());
				TextView percentView = (TextView) this.findViewById(id3);
				if (percentView != null) {
					String str2 = decimalFormat.format(persentInt / 100.0D)
							+ Base64DecryptUtils.decrypt(new byte[]{}, 235);
					percentView.setText(str2);
				}
			}
			if (titleStr.length() > 0) {
				int id2 = context.getResources()
						.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 252),
								Base64DecryptUtils.decrypt(new byte[]{}, 26),
								context.getPackageName());
				TextView text = (TextView) this.findViewById(id2);
				if (text != null) {
					text.setHorizontallyScrolling(true);
					text.setMarqueeRepeatLimit(-1);
					text.setClickable(true);
					text.setFocusableInTouchMode(true);
					text.requestFocus();
					text.setText(titleStr);
				}
			}
			int id4 = context.getResources()
					.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 76),
							Base64DecryptUtils.decrypt(new byte[]{}, 209),
							context.getPackageName());
			// progressText and progressIcon are assigned only in this path. setProgress checks
			// both for null, so it does nothing for the primary layout.
			progressText = (TextView) this.findViewById(id4);
			id4 = context.getResources().getIdentifier(
					Base64DecryptUtils.decrypt(new byte[]{}, 39),
					Base64DecryptUtils.decrypt(new byte[]{}, 54),
					context.getPackageName());
			progressIcon = (ImageView) this.findViewById(id4);
			id4 = context.getResources()
					.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 132),
							HexDecryptUtils.decrypt(new byte[]{}, 160),
							context.getPackageName());
			ImageButton closeButton = (ImageButton) this.findViewById(id4);
			if (closeButton != null) {
				closeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});
			}
			id4 = context.getResources()
					.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 59),
							HexDecryptUtils.decrypt(new byte[]{}, 120),
							context.getPackageName());
			// Confirm and cancel start hidden (GONE) and appear only when a non-null listener is
			// set. setVisibility is called outside the null check, so both views must exist in
			// this layout.
			confirmButton = this.findViewById(id4);
			if (confirmButton != null) {
				confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (confirmListener != null) {
							confirmListener.onClick(v);
						}
					}
				});
			}
			confirmButton.setVisibility(View.GONE);
			id4 = context.getResources().getIdentifier(
					HexDecryptUtils.decrypt(new byte[]{}, 142),
					Base64DecryptUtils.decrypt(new byte[]{}, 201),
					context.getPackageName());
			cancelButton = this.findViewById(id4);
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (cancelListener != null) {
							cancelListener.onClick(v);
						}
					}
				});
			}
			cancelButton.setVisibility(View.GONE);
			id4 = context.getResources().getIdentifier(
					Base64DecryptUtils.decrypt(new byte[]{},
							58),
					HexDecryptUtils.decrypt(new byte[]{}, 26),
					context.getPackageName());
			// titleView is assigned only here, so setTitle has no effect when the primary layout
			// was used.
			titleView = (TextView) this.findViewById(id4);
		}
	}

	/**
	 * Expects a fraction: the value is multiplied by 100 and truncated, so 0.257 shows as 25
	 * between the decrypted prefix and suffix. Zero or negative input changes nothing, and the
	 * views are never hidden again.
	 */
	public void setProgress(float paramFloat) {
		if (paramFloat > 0.0F && progressText != null && progressIcon != null) {
			String str = HexDecryptUtils
					.decrypt(new byte[]{}, 121)
					+ (int) (100.0F * paramFloat)
					+ Base64DecryptUtils.decrypt(new byte[]{}, 118);
			progressText.setText(str);
			progressText.setVisibility(View.VISIBLE);
			progressIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Visibility 8 is GONE and 0 is VISIBLE, so passing null hides the button as well as clearing
	 * the listener. confirmButton must already be non-null, which holds once setupViews has found
	 * it.
	 */
	public void setConfirmListener(View.OnClickListener paramOnClickListener) {
		int visibility = 8;
		if (paramOnClickListener != null) {
			visibility = 0;
		}
		confirmButton.setVisibility(visibility);
		this.confirmListener = paramOnClickListener;
	}

	/**
	 * Mirrors setConfirmListener for the cancel button: null hides it, and a non-null listener
	 * shows it and is invoked on click.
	 */
	public void setCancelListener(View.OnClickListener paramOnClickListener) {
		int visibility = 8;
		if (paramOnClickListener != null) {
			visibility = 0;
		}
		cancelButton.setVisibility(visibility);
		this.cancelListener = paramOnClickListener;
	}

	/**
	 * Overrides Dialog.setTitle to write into titleView instead of the window title. An empty
	 * sequence is ignored, and a null argument fails on length().
	 */
	@Override
	public void setTitle(CharSequence paramCharSequence) {
		if (paramCharSequence.length() > 0 && titleView != null) {
			titleView.setText(paramCharSequence);
		}
	}
}
