/*
 * Builds its view in code, a centred row with a spinner and a text view; the private constructor
 * leaves the static show methods as the only way to make one, and each returns a dialog already
 * showing.
 */
package com.soldalin.game.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner with an optional line of text. Back cancels it only when asked.
 */
public class ProgressDialog extends Dialog {
    private final TextView text;

    private ProgressDialog(Activity activity, boolean isKeyBack) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(activity));
        // Visible but empty until setLoadingText runs; an empty or null message then hides it with
        // GONE so the spinner stands alone.
        text = new TextView(activity);
        content.addView(text);
        setContentView(content);
        setCancelable(isKeyBack);
        // Outside touches never cancel, whatever isKeyBack says.
        setCanceledOnTouchOutside(false);
    }

    public static ProgressDialog show(Activity activity) {
        return show(activity, false);
    }

    public static ProgressDialog show(Activity activity, boolean isKeyBack) {
        ProgressDialog dialog = new ProgressDialog(activity, isKeyBack);
        dialog.show();
        return dialog;
    }

    public void setLoadingText(String message) {
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }
}
