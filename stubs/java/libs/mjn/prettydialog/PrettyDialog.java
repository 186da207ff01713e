/*
 * Stand-in for PrettyDialog (libs.mjn.prettydialog): no registry serves it. A small dialog whose
 * views are built in code, so it needs nothing from res/: an icon, a title, a message and one
 * button per addButton, each running its callback when clicked.
 */
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the whole dialog in code: the constructor stacks an icon, a bold title and a message in a
 * vertical layout padded by 16 dp, and each addButton call appends a full-width button below them,
 * spaced by half that padding, that runs its callback when clicked.
 */
public class PrettyDialog extends Dialog {

    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final int padding;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        content.addView(icon);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, 0);
        content.addView(title);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(message);
        setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog setIcon(Integer drawableRes) {
        icon.setImageResource(drawableRes);
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundColorRes,
            final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getColor(textColorRes));
        button.setBackgroundColor(getContext().getColor(backgroundColorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        content.addView(button, params);
        return this;
    }
}
