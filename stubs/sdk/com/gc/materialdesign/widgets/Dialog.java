// Stand-in for the material-design library's Dialog: a plain dialog with a title, a message and one accept button.
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only an accept button is built, while the library's Dialog can also add a cancel button with its
 * own click listener.
 */
public class Dialog extends android.app.Dialog {

    private final Button buttonAccept;
    private View.OnClickListener onAcceptButtonClickListener;

    public Dialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context themed = getContext();
        int padding = (int) (16 * themed.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(themed);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding / 2);

        // Framework ids, so a test finds the parts with findViewById.
        TextView titleView = new TextView(themed);
        titleView.setId(android.R.id.title);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(titleView);

        TextView messageView = new TextView(themed);
        messageView.setId(android.R.id.message);
        messageView.setText(message);
        messageView.setPadding(0, padding, 0, padding);
        layout.addView(messageView);

        buttonAccept = new Button(themed, null, android.R.attr.borderlessButtonStyle);
        buttonAccept.setId(android.R.id.button1);
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onAcceptButtonClickListener != null) {
                    onAcceptButtonClickListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        layout.addView(buttonAccept, params);
        setContentView(layout);
    }

    public void setAcceptButton(String text) {
        buttonAccept.setText(text);
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener onAcceptButtonClickListener) {
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;
    }
}
